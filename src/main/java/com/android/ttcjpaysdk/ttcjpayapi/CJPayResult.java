package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

import java.util.Map;

/**
 * A cashier result: the result code and the extra info handed back to the host.
 */
public class CJPayResult {
    public int code;
    public Map<String, String> callBackInfo;

    public int getCode() {
        return code;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public JSONObject toData() {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            if (callBackInfo != null) {
                data.put("callback_info", new JSONObject(callBackInfo));
            }
        } catch (Exception ignored) {
        }
        return data;
    }
}
