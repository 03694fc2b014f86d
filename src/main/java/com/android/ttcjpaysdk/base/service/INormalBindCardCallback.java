package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * What a card binding reports: that its entrance page opened (or why not), and its final result.
 */
public interface INormalBindCardCallback {
    void onEntranceResult(String result);

    default void onBindCardResult(JSONObject result) {
    }

    /** Whether the caller wants the result by onBindCardResult too (besides its own events). */
    default boolean needNotifyBindCardResult() {
        return false;
    }
}
