package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * Worker thread of a payment session.
 */
public class CJPayThreadIncubator extends Thread {
    public CJPayThreadIncubator() {
        super("CJPayThreadIncubator");
    }
}
