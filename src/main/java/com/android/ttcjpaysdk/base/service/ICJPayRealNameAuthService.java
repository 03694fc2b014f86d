package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens real-name verification; payInfo is {merchantId, appId, theme, scene, style}.
 */
public interface ICJPayRealNameAuthService extends ICJPayService {
    void startCJPayRealNameAuthActivity(Activity activity, String payInfo, String logData,
                                        ICJPayRealNameAuthResultCallback callback, JSONObject hostInfo);
}
