package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Tells the host how the password step of real-name verification ended.
 */
public interface TTCJPayRealNamePasswordCallback {
    enum PasswordResult {
        SET_PASSWORD_SUCCESS, SET_PASSWORD_CANCEL
    }

    void onSetPasswordResult(PasswordResult result);
}
