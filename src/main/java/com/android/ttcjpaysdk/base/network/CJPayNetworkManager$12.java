/*
 * Retrofit Interceptor that lets an ICJPayInterceptor observe each response. intercept first
 * proceeds with the unchanged request. It then passes a CJPayNetworkManager$12$1 view of the
 * response and chain to the observer and returns the original response.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class CJPayNetworkManager$12 implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ICJPayInterceptor interceptor;

    CJPayNetworkManager$12(ICJPayInterceptor interceptor) {
        this.interceptor = (ICJPayInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, ICJPayInterceptor.class, "jaldalix.plugin.union");
    }

    public SsResponse intercept(Chain chain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, "c5a022d56d52b1f350ea58436aebac79");
        if (result != null) {
            return (SsResponse) result.result;
        }
        Chain wrappedChain = (Chain) ZeusTransformUtils.wrapperContextForParams(chain, Chain.class, "jaldalix.plugin.union");
        // Proceeding first means the observer only sees completed responses; if proceed throws,
        // the observer is never called.
        SsResponse response = wrappedChain.proceed(wrappedChain.request());
        // The observer cannot replace the response, and an exception it throws propagates out of
        // this interceptor instead of the response.
        this.interceptor.intercept(new CJPayNetworkManager$12$1(this, response, wrappedChain));
        return response;
    }
}
