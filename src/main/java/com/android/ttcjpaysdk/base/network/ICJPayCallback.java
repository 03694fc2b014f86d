package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

/**
 * Raw JSON result of a cashier request.
 */
public interface ICJPayCallback {
    void onResponse(JSONObject json);

    void onFailure(JSONObject json);
}
