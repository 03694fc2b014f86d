package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

/**
 * Alipay authorization from a cashier page; the Alipay service implements it beside ICJPayAliPaymentService.
 */
public interface ICJPayAlipayAuthService {
    void authAlipay(Activity activity, String infoStr, boolean isFront, AlipayFrontAuthCallback callback);

    void authAlipay(Activity activity, String infoStr, boolean isFront, TTCJPayAlipayAuthCallback callback);
}
