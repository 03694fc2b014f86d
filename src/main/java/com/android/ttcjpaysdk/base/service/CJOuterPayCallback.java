package com.android.ttcjpaysdk.base.service;

/**
 * Receives the result of a pay started from outside (a deep link), as JSON text.
 */
public interface CJOuterPayCallback {
    void onPayResult(String result);
}
