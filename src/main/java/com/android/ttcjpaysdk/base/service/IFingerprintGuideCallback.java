package com.android.ttcjpaysdk.base.service;

/** Events of the "enable fingerprint pay" guide dialog, for the page that shows it. */
public interface IFingerprintGuideCallback {
    void onFingerprintDialogCancelClickEvent();

    void onFingerprintDialogImpEvent();

    default void onFingerprintDialogTapEvent(String buttonName) {
    }

    /** True when the page applied the dialog style itself after the show animation. */
    default boolean onFingerprintDialogAnimationEnd() {
        return false;
    }

    void onAuthSucceededEvent();

    void onAuthFailedEvent();

    void onAuthErrorEvent();

    void onHandleVerifyFingerprintErrorEvent();

    void onEnableSucceededEvent();

    void onEnableFailedEvent(String msg);

    default void resetFingerprintGuideForgetPwd() {
    }
}
