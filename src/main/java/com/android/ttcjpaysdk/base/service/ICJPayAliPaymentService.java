/*
 * The two independentSign overloads differ only in their callback type, so passing a bare null
 * callback needs a cast to pick one.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

/**
 * Alipay agreements signed from a cashier page.
 */
public interface ICJPayAliPaymentService extends ICJPayService {
    void independentSign(Activity activity, String signParams, String appId, String merchantId, OnSignResultCallback callback);

    void independentSign(Activity activity, String signParams, String appId, String merchantId, CJPayFrontSignAlipayCallback callback);

    interface OnSignResultCallback {
        /**
         * Unlike CJPayFrontSignAlipayCallback, which gets only the code, this callback also
         * receives a message.
         */
        void onResult(int code, String msg);
    }
}
