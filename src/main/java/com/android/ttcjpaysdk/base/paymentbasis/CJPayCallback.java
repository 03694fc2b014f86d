package com.android.ttcjpaysdk.base.paymentbasis;

/**
 * Result of one third-party payment: 0 paid, 1 failed, 2 cancelled; rawCode is the SDK's own code.
 */
public interface CJPayCallback {
    void onPayResult(int resultCode, String rawCode);
}
