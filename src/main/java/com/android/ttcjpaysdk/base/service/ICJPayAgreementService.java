package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * The agreement module: shows the protocols of a group (each a JSON object) in a page, as a
 * full page or as a panel of the given height.
 */
public interface ICJPayAgreementService extends ICJPayService {
    void startCJPayAgreementActivity(Context context, List<JSONObject> protocols, boolean showNextBtn,
                                     ICJPayServiceCallBack callBack);

    void startCJPayAgreementActivityWithHeight(Context context, List<JSONObject> protocols, int height,
                                               boolean showNextBtn, boolean isFullScreen,
                                               ICJPayServiceCallBack callBack);
}
