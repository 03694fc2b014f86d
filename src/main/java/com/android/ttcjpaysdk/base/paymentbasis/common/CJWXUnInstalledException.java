package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * The payment app the request needs is not installed.
 */
public class CJWXUnInstalledException extends CJPayException {
    public CJWXUnInstalledException() {
        super(0);
    }
}
