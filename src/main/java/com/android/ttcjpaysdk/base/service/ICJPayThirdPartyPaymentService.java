package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Runs a third-party payment from a cashier page's pay data ({"data": {"sdk_info", "trade_info", ...}}).
 */
public interface ICJPayThirdPartyPaymentService extends ICJPayService {
    void executePay(Context context, String appId, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback, ICJPayFrontBindCardCallback frontBindCardCallback);
}
