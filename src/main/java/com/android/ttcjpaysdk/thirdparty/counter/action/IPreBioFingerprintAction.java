package com.android.ttcjpaysdk.thirdparty.counter.action;

/** The counter's fingerprint page shown before paying (pre-authorisation or degrade guide). */
public interface IPreBioFingerprintAction {
    void showGuide(int fromPage);

    void closeGuide();
}
