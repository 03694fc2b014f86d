package com.android.ttcjpaysdk.base.paymentbasis;

/**
 * One third-party payment in progress, held by its session manager.
 */
public abstract class CJPaySession {
    public abstract void start();

    public abstract void sendRequest();

    public abstract void onPayResult(String result, CJPayCallback callback);

    public abstract void release();
}
