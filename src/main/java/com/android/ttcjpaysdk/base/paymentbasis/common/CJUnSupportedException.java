package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * The request is of a pay type the session manager does not handle.
 */
public class CJUnSupportedException extends CJPayException {
    public CJUnSupportedException() {
        super(0);
    }
}
