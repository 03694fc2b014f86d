package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens the wallet's bank card list from a cashier page.
 */
public interface ICJPayFrontMyBankCardService extends ICJPayService {
    void startFrontMyBankCard(Activity activity, JSONObject hostInfo);
}
