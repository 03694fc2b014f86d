package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * Turns the switch and state results into the JSON a page bridge answers with: switch results as
 * code ("0" success), bioPaymentState ("1" on), msg and style; state results as open ("1"/"0").
 */
public abstract class CJPayFingerprintCallBackSimpleImpl implements ICJPayFingerprintSwitchCallback, ICJPayFingerprintStateCallback {

    public abstract void onResponse(JSONObject result);

    @Override
    public void onResult(boolean status, boolean bioSwitch, String msg, int style) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", status ? "0" : "1");
            result.put("bioPaymentState", bioSwitch ? "1" : "0");
            result.put("msg", msg != null ? msg : "");
            result.put("style", style);
        } catch (Exception e) {
        }
        onResponse(result);
    }

    @Override
    public void onGetState(boolean isOpen) {
        JSONObject result = new JSONObject();
        try {
            result.put("open", isOpen ? "1" : "0");
        } catch (Exception e) {
        }
        onResponse(result);
    }
}
