package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Binds a UnionPay card: the sign order of the binding, the SMS step, and the face check the binding asks for.
 */
public interface IUnionPayBindCardService extends ICJPayService {
    void createUnionPaySignOrderForBindCard(Activity activity, ICJPayServiceCallBack callback, JSONObject hostInfo);

    void createUnionPaySignOrder(Activity activity, JSONObject signCardMap, JSONObject busiAuthorizeInfo,
                                 JSONObject unionPayVoucher, int delayFinishMillis, ICJPayServiceCallBack callback,
                                 JSONObject hostInfo);

    void startUnionPaySmsBindCard(Activity activity, JSONObject cardInfo);

    void handleUnionPayFaceCheck(Activity activity, JSONObject faceData, ICJPayServiceCallBack callback);
}
