package sdk.optional.union;

/**
 * Failure answers with a message only.
 */
public class BridgeResultFactory {
    public static BridgeResult createFailure(String msg) {
        return new BridgeResult(BridgeResult.CODE_FAILURE, msg, null);
    }
}
