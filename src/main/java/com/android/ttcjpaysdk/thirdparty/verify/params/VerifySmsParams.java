package com.android.ttcjpaysdk.thirdparty.verify.params;

/** What the SMS step needs to know of the chosen card. */
public interface VerifySmsParams {
    boolean isCardInactive();
}
