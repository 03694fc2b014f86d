package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import javax.crypto.Cipher;

/** Fingerprint pay of the cashier: switch it on or off, check a fingerprint, show the guide. */
public interface ICJPayFingerprintService extends ICJPayService {

    /** Fingerprint pay is usable here for the user: sensor, stored token and, if asked, the failure limit. */
    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkFailedTimes);

    /** Prompts for a fingerprint that unlocks a new keystore key for enabling. */
    void auth(Activity activity, ICJPayFingerprintAuthCallback callback);

    /** Enables fingerprint pay without password, with the cipher of a passed prompt (during or after a payment). */
    void requestOpenFingerprint(Activity activity, Cipher cipher, JSONObject processInfo, String uid, JSONObject hostInfo, String tradeNo);

    /** Enables fingerprint pay with an already checked password key. */
    void requestOpenFingerprint(Activity activity, Cipher cipher, String key, String uid, JSONObject hostInfo, String memberBizOrderNo);

    /** Checks a fingerprint without UI and answers with the decrypted token. */
    void verifyFingerprint(String uid, ICJPayFingerprintVerifyCallback callback);

    void cancelFingerprintVerify();

    /** Opens the enable-by-password pages. */
    void openFingerprint(Context context, String uid, ICJPayFingerprintSwitchCallback callback, JSONObject hostInfo,
                         String memberBizOrderNo, String verifyType, JSONObject verifyInfo, String source);

    void closeFingerprint(Context context, String uid, JSONObject hostInfo, ICJPayFingerprintSwitchCallback callback);

    void queryFingerprintState(Context context, String uid, ICJPayFingerprintStateCallback callback, JSONObject hostInfo);

    /** The callback of the open or close in progress, or null. */
    ICJPayFingerprintSwitchCallback getSwitchCallback();

    void showFingerprintGuide(Context context, String title, String fingerIconUrl, String fingerDialogSubTitle, int themeResId,
                              boolean isSingleBtn, boolean isFingerprintIconWithGrayCircle, JSONObject processInfo, String uid,
                              JSONObject hostInfo, String tradeNo, IFingerprintGuideCallback callback);

    void releaseFingerprintGuide();

    void setIsShowToastWhenAuthError(boolean isShow);
}
