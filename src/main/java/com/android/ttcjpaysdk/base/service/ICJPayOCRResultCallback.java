package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * Result of a card or ID-card scan.
 */
public interface ICJPayOCRResultCallback {
    void onResult(JSONObject result);
}
