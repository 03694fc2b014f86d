/*
 * Starts the supplementary-sign flow for a card. It stores the parsed host info in a static field
 * and the host's callback on this instance, then asks CJPaySSPresenter to send the signing SMS. On
 * a good reply it opens CJPaySSSmsVerifyActivity with the card info, the SMS token and the
 * exception button turned on. On a failed or not-OK reply it reports a null result through
 * CJPaySSParamsBuildUtils and opens no page. hostInfo is static, so it can be read without an
 * instance; getCallBack returns what the latest start on this instance stored.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSendSignSmsBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;

import org.json.JSONObject;

/**
 * ICJPaySupplementarySignService: sends the card's first SMS code, then opens the SMS step
 * (CJPaySSSmsVerifyActivity) with its token; keeps the host's callback and host info for the pages.
 * Registered through
 * ICJPaySupplementarySignService$$CJPayService$$Index.
 */
public class CJPaySupplementarySignProvider implements ICJPaySupplementarySignService {
    /** Host of the flow in progress: app, merchant, risk fields of its requests. */
    public static CJPayHostInfo hostInfo;

    private CallBack callBack;

    @Override
    public void startSupplementarySign(Context context, JSONObject hostInfo, JSONObject updateCardInfo, CallBack callBack) {
        // Both stores happen before the context check, so even a call with a null context replaces
        // the host info and the callback.
        CJPaySupplementarySignProvider.hostInfo = CJPayHostInfo.toBean(hostInfo);
        this.callBack = callBack;
        if (context == null) {
            return;
        }
        // When parsing gives null, an empty bean is used so the SMS request still goes out.
        final CJPaySSUpdateCardInfoBean info = CJPayJsonParser.fromJson(updateCardInfo, CJPaySSUpdateCardInfoBean.class) != null
                ? CJPayJsonParser.fromJson(updateCardInfo, CJPaySSUpdateCardInfoBean.class) : new CJPaySSUpdateCardInfoBean();
        final Context starter = context;
        // The first code goes out before the SMS step opens; its token comes with the page.
        new CJPaySSPresenter().sendSignSms(info, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                CJPaySSSendSignSmsBean bean = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(json), CJPaySSSendSignSmsBean.class);
                // A reply that does not parse or is not OK opens no page; the null result goes to
                // notifyUpdateCardInfoResult instead.
                if (bean == null || !bean.isResponseOK()) {
                    CJPaySSParamsBuildUtils.notifyUpdateCardInfoResult(starter, null);
                    return;
                }
                Intent intent = new Intent(starter, CJPaySSSmsVerifyActivity.class);
                intent.putExtra(CJPaySSSmsVerifyActivity.PARAM_UPDATE_CARD_INFO, info);
                intent.putExtra(CJPaySSSmsVerifyActivity.PARAM_SHOW_SMS_EXCEPTION_BTN, true);
                intent.putExtra(CJPaySSSmsVerifyActivity.PARAM_SMS_TOKEN, bean.sms_token);
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity, or it refuses the start.
                if (!(starter instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                starter.startActivity(intent);
            }

            @Override
            public void onFailure(JSONObject json) {
                CJPaySSParamsBuildUtils.notifyUpdateCardInfoResult(starter, null);
            }
        });
    }

    @Override
    public CallBack getCallBack() {
        // Null until startSupplementarySign has run on this instance.
        return callBack;
    }
}
