package com.android.ttcjpaysdk.thirdparty.verify.params;

/** State of fingerprint pay within one verify session. */
public class VerifyFingerprintPayParams {
    /** The user closed the prompt (not the system). */
    public boolean isActiveCancelFinger;
    public boolean isFingerprintAdded;
    /** Why fingerprint fell back to the password, for the reports. */
    public String fingerDegradeReason = "";
}
