package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Result of asking for the masked phone number, with an error code when it failed.
 */
public interface OnTTCJPayMaskedPhoneResult {
    void onResult(String maskedPhone, String errorCode, String errorMsg);
}
