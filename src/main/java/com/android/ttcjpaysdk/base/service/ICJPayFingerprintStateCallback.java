package com.android.ttcjpaysdk.base.service;

/** Whether fingerprint pay is on for a user on this device. */
public interface ICJPayFingerprintStateCallback {
    void onGetState(boolean isOpen);
}
