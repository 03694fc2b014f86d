package sdk.optional.union;

import org.json.JSONObject;

/**
 * Success answers for callbacks kept past the call that made them.
 */
public class JsResponses {
    public static final JsResponses shared = new JsResponses();

    public BridgeResult success() {
        return BridgeResult.DEFAULT.success();
    }

    public BridgeResult success(JSONObject data) {
        return BridgeResult.DEFAULT.success(data);
    }
}
