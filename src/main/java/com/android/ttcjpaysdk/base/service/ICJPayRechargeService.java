package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens the wallet's top-up page from a cashier page.
 */
public interface ICJPayRechargeService extends ICJPayService {
    void startCJPayRechargeActivity(Activity activity, JSONObject hostInfo);
}
