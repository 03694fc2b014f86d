package com.android.ttcjpaysdk.thirdparty.verify.params;

/** The host's colours for the verify panels. */
public interface VerifyThemeParams {
    String getButtonColor();
}
