package com.android.ttcjpaysdk.base.service;

/** What a verify session asks of the page that hosts its panels. */
public interface ICJPayVerifyStackStateCallback {
    /** Height of the host's own panel, for fragments that don't say theirs. */
    int getUnknownFragmentHeight();

    void performPageHeightAnimation(int height, boolean isRemove, boolean isDoLayerAnimation, boolean setHeightDirectly);
}
