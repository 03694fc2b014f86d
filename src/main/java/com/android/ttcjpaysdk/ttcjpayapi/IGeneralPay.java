package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/**
 * The host's general pay entry: opens the pay flow that the params name and reports its result.
 */
public interface IGeneralPay {
    void pay(Activity activity, String params, int service, String subWay, String referer, String ext,
             String source, CJPayHostInfo hostInfo, IGeneralPayCallback callback);

    interface IGeneralPayCallback {
        void onResult(int code, String msg, String data);
    }
}
