/*
 * Sends one exposure event through CJPayCallBackCenter with a parameter object holding just the
 * key; a null or empty key sends nothing.
 */
package com.android.ttcjpaysdk.base.settings.abtest;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

/**
 * Reports that the user saw the variant of an experiment.
 */
public class CJPayABExperimentUtils {
    public static void exposureWithKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        JSONObject params = new JSONObject();
        // A literal name and a String value keep put from throwing, so the key is always sent.
        try {
            params.put("libra_key", key);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_ab_exposure", params);
    }
}
