package com.android.ttcjpaysdk.thirdparty.fingerprint;

import javax.crypto.Cipher;

/** What CJPayFingerprintManager reports from the sensor; success carries the unlocked cipher. */
public interface CJPayFingerprintAuthCallback {
    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceeded(Cipher cipher);

    void onAuthenticationFailed();
}
