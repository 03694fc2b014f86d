package sdk.optional.union;

/**
 * Result of paying an order that already exists: a PayResultCodes code and its message.
 */
public interface PayOrderCallback {
    void onResult(int code, String msg);
}
