package com.android.ttcjpaysdk.base.service;

/** Result of opening or closing fingerprint pay: status is success, bioSwitch the new state. */
public interface ICJPayFingerprintSwitchCallback {
    void onResult(boolean status, boolean bioSwitch, String msg, int style);
}
