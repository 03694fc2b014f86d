/*
 * Builds the view wrappers and adapters for a pay counter's confirm and method screens behind the
 * service interface. Each getter first asks the Robust PatchProxy whether a patch takes the call
 * and, if so, returns that result; otherwise it builds a new object. The confirm wrapper is chosen
 * from ShareData flags read at call time, while both adapters get a context passed through
 * ZeusTransformUtils. Results are typed as Object, so callers must cast them.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.provider;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.dypay.adapter.ConfirmDyPayAdapter;
import com.android.ttcjpaysdk.integrated.counter.dypay.adapter.MethodDyPayAdapter;
import com.android.ttcjpaysdk.integrated.counter.dypay.wrapper.ConfirmDyPayGameWrapper;
import com.android.ttcjpaysdk.integrated.counter.dypay.wrapper.ConfirmDyPayWrapper;
import com.android.ttcjpaysdk.integrated.counter.dypay.wrapper.ConfirmOuterPayWrapper;
import com.android.ttcjpaysdk.integrated.counter.dypay.wrapper.MethodDyPayWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Holds no state except the static patch redirect, so the outcome of each call depends only on its
 * argument, the ShareData flags and any patch.
 */
public class CJPayIntegratedDyPayProvider implements ICJPayIntegratedDyPayService {
    // Hot-patch redirect; a non-null proxy result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getConfirmWrapper(View contentView) {
        // The argument array and the fixed key identify this method to PatchProxy; a null result
        // means no patch applies and the normal body runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, "fc560f718a5832e80b34e89ef21be9fb");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        // The outer-pay check comes first, so when both flags are true an outer-pay wrapper is
        // returned; with neither flag set, the default wrapper is used.
        if (ShareData.isOuterPay()) {
            return new ConfirmOuterPayWrapper(contentView);
        } else if (ShareData.isGameNewCounterStyle()) {
            return new ConfirmDyPayGameWrapper(contentView);
        } else {
            return new ConfirmDyPayWrapper(contentView);
        }
    }

    @Override
    public Object getConfirmAdapter(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "16c65eb6e4b78ee2f010bfe12e91dfa3");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        // The adapter gets the context returned by ZeusTransformUtils for "jaldalix.plugin.union",
        // not the caller's one. The wrappers receive their view unchanged.
        context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        return new ConfirmDyPayAdapter(context);
    }

    @Override
    public Object getMethodWrapper(View contentView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, "f0e35a0b2a71589fcce873d5967e9be3");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        // Unlike the confirm screen, the method screen has a single wrapper and checks no
        // ShareData flag.
        return new MethodDyPayWrapper(contentView);
    }

    @Override
    public Object getMethodAdapter(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "510e9a11921d5d8f8e2a76a6bfeb0c2c");
        if (proxyResult != null) {
            return (Object) proxyResult.result;
        }
        // The context is wrapped the same way as in getConfirmAdapter before the adapter is built.
        context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        return new MethodDyPayAdapter(context);
    }

    @Override
    public String getPackageName() {
        // Always returns null; this provider reports no package name.
        return null;
    }

}
