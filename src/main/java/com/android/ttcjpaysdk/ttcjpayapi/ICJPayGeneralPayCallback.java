package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/**
 * Result of a general pay started from a cashier page, as the page receives it.
 */
public interface ICJPayGeneralPayCallback {
    void onResponse(JSONObject result);
}
