/*
 * Shared int constants for the pay type, pay mode and order status values.
 */
package sdk.optional.union;

/**
 * 所有支付结果的通知码
 *
 */
public interface PayStatusCodes {

    int TYPE_NONE = 0;
    int TYPE_ALIPAY = 1;

    int MODE_NORMAL = 0;
    int MODE_FAST = 1;

    int STATUS_PENDING = 1;
    int STATUS_DONE = 2;

}
