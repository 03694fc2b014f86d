package com.android.ttcjpaysdk.thirdparty.fingerprint.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** Reply of verify_live_detection_result (face check while turning on fingerprint pay). */
public class CJPayFingerprintVerifyLiveDetectBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    /** The server asks for another face check. */
    public boolean need_retry;

    public boolean isVerifySuccess() {
        return "MP000000".equals(code);
    }

    public boolean isNeedRetry() {
        return !isVerifySuccess() && need_retry;
    }
}
