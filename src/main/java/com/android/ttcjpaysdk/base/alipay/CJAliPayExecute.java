/*
 * Adapts the generic payment entry point to Alipay: the constructor stores the context, request
 * parameters and callbacks in the base class, and getSession later asks the CJAliPayManager
 * singleton for a session built from those stored fields. Objects crossing into this code are
 * first wrapped with ZeusTransformUtils for "jaldalix.plugin.union". Each overridable method first
 * lets PatchProxy supply its result. The session returned may be null, for example when the
 * manager gets no usable activity.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseExecute;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJAliPayExecute extends CJPayBaseExecute
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public CJAliPayExecute(Context context, String str, JSONObject jSONObject, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback, ICJPayBasisPaymentService.OnResultCallback resultCallback)
    {
        // Context and both callbacks are wrapped for "jaldalix.plugin.union" before they reach the
        // base class. The trailing 2 goes to the base constructor, and CJAliPayManager accepts
        // only requests whose type is 2.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), str, jSONObject, (ICJPayBasisPaymentService.OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(payResultCallback, ICJPayBasisPaymentService.OnPayResultCallback.class, "jaldalix.plugin.union"), (ICJPayBasisPaymentService.OnResultCallback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ICJPayBasisPaymentService.OnResultCallback.class, "jaldalix.plugin.union"), 2);
    }

    @Override
    public CJPaySession getSession(Activity activity, String str, CJPayCallback callback)
    {
        // A non-null PatchProxyResult replaces the whole method: its result is returned as is, and
        // the manager is never consulted.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, str, callback}, this, changeQuickRedirect, false, "9915b62ad5cc73306baf692d05347ca9");
        if (proxy != null) {
            return (CJPaySession)proxy.result;
        }
        Activity activity2 =
        ((Activity)ZeusTransformUtils.wrapperContextForParams(activity,
        Activity.class, "jaldalix.plugin.union"));
        CJPayCallback callback2 =
        ((CJPayCallback)ZeusTransformUtils.wrapperContextForParams(callback,
        CJPayCallback.class, "jaldalix.plugin.union"));
        // The session is built from the fields kept by the base constructor: mWxAppId, the
        // parameter object serialized back to a JSON string, mPayCallback and
        // mOnPayResultCallback. The manager parses that string again, so mParams must carry the
        // Alipay fields or session creation throws.
        CJPaySession session = CJAliPayManager.inst().newSession(
                        activity2,
                        this.mWxAppId,
                        this.mParams.toString(),
                        this.mPayCallback,
                        this.mOnPayResultCallback);
        return session;
    }
}
