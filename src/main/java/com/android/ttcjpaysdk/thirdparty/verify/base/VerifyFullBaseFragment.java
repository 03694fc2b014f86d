package com.android.ttcjpaysdk.thirdparty.verify.base;

/** A verify page that covers the whole screen (the full-screen SMS step) instead of a half panel. */
public abstract class VerifyFullBaseFragment extends VerifyBaseFragment {
    private boolean enableSwipe = true;

    /** Whether a swipe may close the full-screen page. */
    protected void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }
}
