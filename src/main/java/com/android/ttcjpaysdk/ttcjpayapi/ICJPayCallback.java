package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Receives a cashier result.
 */
public interface ICJPayCallback {
    void onResult(CJPayResult result);
}
