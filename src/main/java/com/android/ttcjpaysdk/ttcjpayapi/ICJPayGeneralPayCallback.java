package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a general pay started from a cashier page, as the page receives it:
 * {"code": ..., "msg": ..., "data": ...}.
 */
public interface ICJPayGeneralPayCallback extends IGeneralPay.IGeneralPayCallback {
    void onResponse(JSONObject result);

    @Override
    default void onResult(int code, String msg, String data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
        } catch (JSONException ignored) {
        }
        onResponse(result);
    }
}
