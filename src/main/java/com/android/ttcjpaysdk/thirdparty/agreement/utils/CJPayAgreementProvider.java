/*
 * Opens CJPayAgreementActivity, passing the protocols as a JSON array string, along with the
 * next-button flag and the panel height. It stores the caller's callback in a static field that
 * the page reads when "next" is pressed.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * ICJPayAgreementService: opens CJPayAgreementActivity with the protocols of a group; keeps the
 * caller's callback for the page's "next" button. Registered through
 * ICJPayAgreementService$$CJPayService$$Index.
 */
public class CJPayAgreementProvider implements ICJPayAgreementService {
    /** Callback of the page last opened; the page answers it on "next". */
    public static ICJPayServiceCallBack callBack;

    @Override
    public void startCJPayAgreementActivity(Context context, List<JSONObject> protocols, boolean showNextBtn,
                                            ICJPayServiceCallBack callBack) {
        // The full-screen flag makes the height 0.
        startCJPayAgreementActivityWithHeight(context, protocols, 0, showNextBtn, true, callBack);
    }

    @Override
    public void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height,
                                                      boolean showNextBtn, boolean isFullScreen,
                                                      ICJPayServiceCallBack callBack) {
        // A null context returns before the callback is stored.
        if (context == null) {
            return;
        }
        // Each open replaces the stored callback, so "next" answers whichever caller opened a page
        // last.
        CJPayAgreementProvider.callBack = callBack;
        Intent intent = new Intent(context, CJPayAgreementActivity.class);
        // Null protocols become "[]", so the page lists nothing.
        intent.putExtra(CJPayAgreementActivity.PARAM_PROTOCOLS, protocols == null ? "[]" : new JSONArray(protocols).toString());
        intent.putExtra(CJPayAgreementActivity.PARAM_SHOW_NEXT_BTN, showNextBtn);
        // With isFullScreen false and a height of 600, the page is a 600-pixel bottom panel. With
        // isFullScreen true, the height is ignored.
        intent.putExtra(CJPayAgreementActivity.PARAM_HEIGHT, isFullScreen ? 0 : height);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
