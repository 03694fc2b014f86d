/*
 * Callback that takes a pay result code and a message.
 */
package sdk.optional.union;

public interface PayCallback2 {
    void onResult(int payCode, String msg);
}
