/*
 * Keeps one lazily created CJAliPayManager and tracks at most one live Alipay session in
 * mCurrentSession. The public newSession parses the parameter string into a CJPayRequest and
 * rejects requests without Alipay fields. It then hands the request to the private overload, which
 * checks the request type and builds a CJAliPaySession tied to this manager. endSession clears the
 * tracked session only when that same session ends. Both creation paths clear mCurrentSession
 * first, so a rejected attempt leaves no earlier session tracked.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public final class CJAliPayManager extends CJPayBaseSessionManager
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CJAliPayManager sInstance;

    public static CJAliPayManager inst()
    {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "51c18f158bce953e177f52818f637f67");
        if (proxy != null) {
            return (CJAliPayManager)proxy.result;
        }
        // The instance is created on the first call, and every later call returns that same
        // object; sessions are also handed this object through inst().
        if (CJAliPayManager.sInstance == null) {
            CJAliPayManager.sInstance = new CJAliPayManager();
        }
        return CJAliPayManager.sInstance;
    }

    private CJPaySession newSession(Activity activity,
            CJPayRequest wxRequest, CJPayCallback callback,
                                   ICJPayBasisPaymentService.OnPayResultCallback payResultCallback) {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, wxRequest, callback, payResultCallback}, this, changeQuickRedirect, false, "a8113e799ffeae4dae5c4adc5aad3da3");
            if (proxy != null) {
                return (CJPaySession)proxy.result;
            }
            Activity activity2 =
            ((Activity)ZeusTransformUtils.wrapperContextForParams(activity,
            Activity.class, "jaldalix.plugin.union"));
            CJPayCallback callback2 =
            ((CJPayCallback)ZeusTransformUtils.wrapperContextForParams(callback,
            CJPayCallback.class, "jaldalix.plugin.union"));
            ICJPayBasisPaymentService.OnPayResultCallback payResultCallback2 =
            ((ICJPayBasisPaymentService.OnPayResultCallback)ZeusTransformUtils.wrapperContextForParams(payResultCallback,
            ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union"));
            // Cleared before any check, so a null request, a wrong type or a missing activity all
            // end with no current session.
            this.mCurrentSession = null;
            if (wxRequest == null) {
                return null;
            }
            // Only type 2 is accepted, which is the value CJAliPayExecute passes to its base
            // class; any other type raises CJUnSupportedException to the caller.
            if (wxRequest.type != 2) {
                throw new CJUnSupportedException();
            }
            // A null activity creates no session, so null is returned just as for a null request.
            if (activity2 != null) {
                this.mCurrentSession = new CJAliPaySession(activity2, wxRequest, callback2, inst(), payResultCallback2);
            }
            return this.mCurrentSession;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void endSession(CJPaySession session)
    {
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "8bc9e049bd1050cf3b757d23d155c792") != null) {
            return;
        }
        // The wrapped session is compared by identity, so ending an older session does not drop a
        // newer current one.
        if (((CJPaySession)ZeusTransformUtils.wrapperContextForParams(session, CJPaySession.class, "jaldalix.plugin.union")) == this.mCurrentSession) {
            this.mCurrentSession = null;
        }
    }

    @Override
    public CJPaySession newSession(Activity activity, String str, String str2, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback)
    {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, str, str2, callback, payResultCallback}, this, changeQuickRedirect, false, "239b72f3a7e1b998f1691734799708be");
            if (proxy != null) {
                return (CJPaySession)proxy.result;
            }
            Activity activity2 =
            ((Activity)ZeusTransformUtils.wrapperContextForParams(activity,
            Activity.class, "jaldalix.plugin.union"));
            CJPayCallback callback2 =
            ((CJPayCallback)ZeusTransformUtils.wrapperContextForParams(callback,
            CJPayCallback.class, "jaldalix.plugin.union"));
            ICJPayBasisPaymentService.OnPayResultCallback payResultCallback2 =
            ((ICJPayBasisPaymentService.OnPayResultCallback)ZeusTransformUtils.wrapperContextForParams(payResultCallback,
            ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union"));
            this.mCurrentSession = null;
            // str2 is the serialized parameter object that CJAliPayExecute.getSession passes in.
            CJPayRequest parse = CJPayRequest.parse(str2);
            // Missing Alipay fields fail early with a CJPayException whose message is the
            // cj_pay_params_empty string resource, resolved through ZeusTransformUtils.mapRes.
            if (parse.isAliParamsEmpty()) {
                throw new CJPayException(ZeusTransformUtils.mapRes(R.string.cj_pay_params_empty,
                        "string", "cj_pay_params_empty"));
            }
            return newSession(activity2, parse, callback2, payResultCallback2);
        } catch (Throwable throwable) {
            // Any throwable, including the checked CJPayException above, leaves this method
            // unchanged. sneakyThrow never returns; the throw keyword is there only so the
            // compiler sees the branch end.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, whatever
        // its type.
        throw (T) throwable;
    }
}
