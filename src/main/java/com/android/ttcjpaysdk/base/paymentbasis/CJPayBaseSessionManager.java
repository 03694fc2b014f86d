/*
 * Holds at most one current payment session, while subclasses decide how sessions are created and
 * ended; releaseCurrentPaySession releases that session, if there is one, and clears the field so
 * currentSession then returns null.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CJPayBaseSessionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and never assigned in this class; only releaseCurrentPaySession clears it.
     */
    public CJPaySession mCurrentSession;

    public abstract void endSession(CJPaySession session);

    public CJPaySession currentSession() {
        return this.mCurrentSession;
    }

    public void releaseCurrentPaySession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "049ba8d70acce1b5e0f97e1a58d03d95") != null) {
            return;
        }
        CJPaySession cJPaySession = this.mCurrentSession;
        if (cJPaySession != null) {
            cJPaySession.release();
        }
        this.mCurrentSession = null;
    }

    public abstract CJPaySession newSession(Activity activity, String params, String method, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback);
}
