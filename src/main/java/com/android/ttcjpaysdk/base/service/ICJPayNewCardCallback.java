package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * What a card binding started to pay with the new card asks of the payment: its settings, and to show a loading.
 */
public interface ICJPayNewCardCallback {
    JSONObject getPayNewCardConfigs();

    void showLoading(boolean show, String hint);
}
