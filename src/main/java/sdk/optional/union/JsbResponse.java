package sdk.optional.union;

/**
 * Failure answers carrying a message; the caller may set its own code.
 */
public class JsbResponse {
    public static BridgeResult create(String msg) {
        return new BridgeResult(BridgeResult.CODE_FAILURE, msg, null);
    }
}
