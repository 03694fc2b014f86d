/*
 * Declares the camera scans a cashier page can start. Each call carries the merchant and app ids,
 * tracking and risk text and the host's info. Each call hands its result to one of two callback
 * kinds: a parsed JSONObject, or text plus optional bytes.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Scans a bank card (startOCR), an ID card (startOCRForIdCard) or the ID card's front (startOCRForIdentity)
 * with the camera.
 */
public interface ICJPayOCRService extends ICJPayService {
    /**
     * Bank-card scan whose result arrives already parsed as a JSONObject.
     */
    void startOCR(Context context, String merchantId, String appId, String rule, String trackParams,
                  String riskInfo, JSONObject hostInfo, ICJPayOCRResultCallback callback);

    void startOCR(Context context, String merchantId, String appId, String rule, String trackParams,
                  String riskInfo, JSONObject hostInfo, ICJPayServiceRetCallBack callback);

    void startOCRForIdCard(Context context, String merchantId, String appId, int compressSize, String trackParams,
                           JSONObject extParams, String riskInfo, JSONObject hostInfo, ICJPayOCRResultCallback callback);

    void startOCRForIdCard(Context context, String merchantId, String appId, int compressSize, String trackParams,
                           JSONObject extParams, String riskInfo, JSONObject hostInfo, ICJPayServiceRetCallBack callback);

    /**
     * Has only the text-plus-bytes form and, unlike startOCRForIdCard, takes no extParams.
     */
    void startOCRForIdentity(Context context, String merchantId, String appId, int compressSize, String trackParams,
                             String riskInfo, JSONObject hostInfo, ICJPayServiceRetCallBack callback);
}
