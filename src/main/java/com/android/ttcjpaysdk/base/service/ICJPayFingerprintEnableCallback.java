package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/** Result of turning fingerprint pay on at the server. */
public interface ICJPayFingerprintEnableCallback {
    void onEnableSucceeded();

    void onEnableFailed(String msg, String errorCode, JSONObject fullResponse);
}
