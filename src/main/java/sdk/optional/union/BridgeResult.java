package sdk.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one bridge call: code 0 success, 1 failure (or the caller's own code), a message and data.
 * a(), b() and c() are the short names of code, msg and the data object.
 */
public class BridgeResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
    public static final Default DEFAULT = new Default();

    private int code;
    private String msg;
    private Object data;

    public BridgeResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public int a() {
        return code;
    }

    public String b() {
        return msg;
    }

    public JSONObject c() {
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /**
     * {"code": ..., "msg": ..., "data": ...} as the page receives it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static final Companion Companion = new Companion();

    /**
     * Success and error answers carrying a data object.
     */
    public static class Companion {
        public BridgeResult createSuccessResult(JSONObject data, String msg) {
            return new BridgeResult(CODE_SUCCESS, msg, data);
        }

        public BridgeResult createErrorResult(String msg, JSONObject data) {
            return new BridgeResult(CODE_FAILURE, msg, data);
        }
    }

    public static class Default {
        public BridgeResult success() {
            return new BridgeResult(CODE_SUCCESS, "success", null);
        }

        public BridgeResult success(Object data) {
            return new BridgeResult(CODE_SUCCESS, "success", data);
        }

        public BridgeResult success(JSONObject data, int code, String msg) {
            return new BridgeResult(code, msg, data);
        }

        public BridgeResult failure() {
            return new BridgeResult(CODE_FAILURE, "failure", null);
        }

        public BridgeResult failure(int code, String msg) {
            return new BridgeResult(code, msg, null);
        }
    }
}
