package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * A third-party payment that cannot start; errResId names the message shown to the user (0: none).
 */
public class CJPayException extends RuntimeException {
    private final int errResId;

    public CJPayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return this.errResId;
    }
}
