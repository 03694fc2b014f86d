/*
 * Host hook that runs a face liveness check for an activity and returns the JSON result through
 * its callback.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host's face liveness check.
 */
public interface TTCJPayDoFaceLive {
    void doFaceLive(Activity activity, Map<String, String> params, TTCJPayFaceLiveCallback callback);

    interface TTCJPayFaceLiveCallback {
        void onResult(JSONObject result);
    }
}
