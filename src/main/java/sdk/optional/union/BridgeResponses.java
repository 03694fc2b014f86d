package sdk.optional.union;

import org.json.JSONObject;

/**
 * Answers of the title bridges: empty (the page may not call it), success and error.
 */
public class BridgeResponses {
    public static final BridgeResponses instance = new BridgeResponses();

    public BridgeResult buildEmpty() {
        return new BridgeResult(BridgeResult.CODE_FAILURE, "", new JSONObject());
    }

    public BridgeResult buildSuccess(JSONObject data, String msg) {
        return new BridgeResult(BridgeResult.CODE_SUCCESS, msg, data);
    }

    public BridgeResult buildError(String msg, JSONObject data) {
        return new BridgeResult(BridgeResult.CODE_FAILURE, msg, data);
    }
}
