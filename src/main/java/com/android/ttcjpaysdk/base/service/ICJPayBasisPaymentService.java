/*
 * Groups the callbacks that third-party pay code reports through. The service itself declares no
 * methods.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Callbacks of a third-party payment (WeChat, Alipay, CMB) run by the cashier.
 */
public interface ICJPayBasisPaymentService extends ICJPayService {

    interface OnPayResultCallback {
        void onShowErrorInfo(Context context, String msg);

        void onSuccess(int code);

        void onCancel(int code);

        /**
         * CJPayThirdPartyPaymentProvider sends 102 here when the pay data names a way other than
         * 2.
         */
        void onFailure(int code);

        /**
         * ThirdPartyPayLogUtils.uploadPayResult sends eventDesc here as JSON text.
         */
        void onEvent(String eventName, String eventDesc);

        void onDisplayCMBEnterToast(Context context, String msg);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
