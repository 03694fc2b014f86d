package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/** Supplementary sign: re-sign a bound card with the bank's SMS code. */
public interface ICJPaySupplementarySignService extends ICJPayService {

    /** What the SS pages report back to the page that started them. */
    interface CallBack {
        /** The card was re-signed (card info), or the flow ended without it (null). */
        void onUpdateCardInfoResult(JSONObject cardInfo);

        /** "Next" on the agreement page (1). */
        void onFragmentNextBtnClick(int step);
    }

    /** Opens the SMS step for the card described by updateCardInfo (a CJPaySSUpdateCardInfoBean as JSON). */
    void startSupplementarySign(Context context, JSONObject hostInfo, JSONObject updateCardInfo, CallBack callBack);

    /** The callback of the flow in progress, or null. */
    CallBack getCallBack();
}
