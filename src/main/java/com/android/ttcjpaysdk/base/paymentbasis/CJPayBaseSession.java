package com.android.ttcjpaysdk.base.paymentbasis;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

/**
 * Keeps the request and callbacks of a session; start sends the request, notifyResult hands the SDK's
 * raw result to onPayResult and ends the session at its manager.
 */
public abstract class CJPayBaseSession extends CJPaySession {
    public CJPayRequest mRequest;
    public CJPayCallback mCallback;
    public CJPayBaseSessionManager mSessionManager;
    public ICJPayBasisPaymentService.OnPayResultCallback mOnPayResultCallback;

    public CJPayBaseSession(CJPayRequest request, CJPayCallback callback, CJPayBaseSessionManager sessionManager, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        this.mRequest = request;
        this.mCallback = callback;
        this.mSessionManager = sessionManager;
        this.mOnPayResultCallback = onPayResultCallback;
    }

    @Override
    public void start() {
        sendRequest();
    }

    public void notifyResult(String result) {
        onPayResult(result, this.mCallback);
        if (this.mSessionManager != null) {
            this.mSessionManager.endSession(this);
        }
    }
}
