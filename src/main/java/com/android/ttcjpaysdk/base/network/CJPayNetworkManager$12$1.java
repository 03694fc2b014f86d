/*
 * Presents a retrofit SsResponse and its interceptor chain as ICJPayResponse. headers() wraps each
 * header in a new CJPayNetworkManager$12$1$1 in the order the response lists them. getPath() reads
 * the path of the chain's current request.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class CJPayNetworkManager$12$1 implements ICJPayResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Interceptor.Chain chain;
    final SsResponse response;
    final CJPayNetworkManager$12 owner;

    CJPayNetworkManager$12$1(CJPayNetworkManager$12 owner, SsResponse ssResponse, Interceptor.Chain chain) {
        this.owner = owner;
        this.response = ssResponse;
        this.chain = (Interceptor.Chain) ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain.class, "jaldalix.plugin.union");
    }

    public List<ICJPayHeader> headers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6cc00cbfb584924f721c10dd892e5d03");
        if (result != null) {
            return (List) result.result;
        }
        // A new list on each call, so callers may modify it without touching the response; no
        // headers gives an empty list and repeated names stay as separate entries.
        List<ICJPayHeader> headers = new ArrayList();
        for (Object item : this.response.headers()) {
            Header header = (Header) ZeusTransformUtils.preCheckCast(item, Header.class, "jaldalix.plugin.union");
            headers.add(new CJPayNetworkManager$12$1$1(this, header));
        }
        return headers;
    }

    public String getPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8a8c40c0a2690f4df2fc19634eb6b088");
        if (result != null) {
            return (String) result.result;
        }
        // Any exception, e.g. a missing request, yields "" rather than propagating into the
        // interceptor.
        try {
            return this.chain.request().getPath();
        } catch (Exception e) {
            return "";
        }
    }
}
