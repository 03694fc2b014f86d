package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/**
 * Result of asking for the masked phone number.
 */
public interface ITTCJPayPhoneInfoCallback {
    void onSuccess(String maskedPhone);

    void onFailure(JSONObject failJsonObj);
}
