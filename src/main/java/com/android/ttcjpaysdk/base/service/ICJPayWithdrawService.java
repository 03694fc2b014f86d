package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens the wallet's withdrawal page from a cashier page.
 */
public interface ICJPayWithdrawService extends ICJPayService {
    void startCJPayWithdrawActivity(Activity activity, JSONObject hostInfo);
}
