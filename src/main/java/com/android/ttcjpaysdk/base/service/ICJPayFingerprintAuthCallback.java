package com.android.ttcjpaysdk.base.service;

import javax.crypto.Cipher;

/** Result of a fingerprint prompt that unlocks the keystore key (enable flow). */
public interface ICJPayFingerprintAuthCallback {
    void onAuthSucceeded(Cipher cipher);

    void onAuthFailed();

    void onAuthError();
}
