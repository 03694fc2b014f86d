/*
 * Wraps an ICJPayInterceptor as an OkHttp Interceptor. The request is sent down the chain
 * unchanged. The response, together with the chain, is then handed to the ICJPayInterceptor, and
 * that same response object is returned.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CJPayNetworkManager$13 implements Interceptor {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ICJPayInterceptor interceptor;

	CJPayNetworkManager$13(ICJPayInterceptor interceptor) {
		super();
		this.interceptor = ((ICJPayInterceptor) ZeusTransformUtils
				.wrapperContextForParams(interceptor, ICJPayInterceptor.class,
						"jaldalix.plugin.union"));
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { chain }, this,
				CJPayNetworkManager$13.changeQuickRedirect, false,
				"f5c31bb9ff13956f13e79346d9b69223");

		// When PatchProxy.proxy returns a result, that result stands in for the response and the
		// chain is never called.
		if (result != null) {
			return ((Response) result.result);
		}

		Chain wrappedChain = (Chain) ZeusTransformUtils.wrapperContextForParams(chain,
				Chain.class, "jaldalix.plugin.union");
		// The inner interceptor runs only after proceed returns, so it sees the finished response
		// and cannot change the outgoing request. An IOException from proceed propagates before
		// the inner interceptor is called.
		Response response = wrappedChain.proceed(wrappedChain.request());
		interceptor
				.intercept(new CJPayNetworkManager$13$1(this, response, wrappedChain));
		return response;
	}
}
