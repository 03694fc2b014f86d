package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Result of asking for the carrier's auth token.
 */
public interface OnTTCJPayAuthTokenResult {
    void onResult(String token, String fromTelecomCarrierType, String errorCode, String errorMsg);
}
