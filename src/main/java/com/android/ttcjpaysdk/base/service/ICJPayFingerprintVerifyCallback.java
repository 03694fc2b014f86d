package com.android.ttcjpaysdk.base.service;

/** Result of a fingerprint check without UI: the decrypted token, or an error code. */
public interface ICJPayFingerprintVerifyCallback {
    void onVerifySucceeded(String result);

    void onVerifyFailed(int errorCode, String errorMsg);
}
