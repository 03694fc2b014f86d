package sdk.optional.union;

/**
 * Receives the answer of one bridge call.
 */
public interface JsBridgeCallback {
    void callback(BridgeResult result);
}
