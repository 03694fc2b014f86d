/*
 * OkHttp counterpart of the retrofit response view: wraps a Response and its interceptor chain as
 * ICJPayResponse. headers() makes one positional header view per entry. getPath() returns the
 * encoded path of the request URL, or an empty string on any exception.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

public class CJPayNetworkManager$13$1 implements ICJPayResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Interceptor.Chain chain;
    final Response response;
    final CJPayNetworkManager$13 owner;

    CJPayNetworkManager$13$1(CJPayNetworkManager$13 owner, Response response, Interceptor.Chain chain) {
        this.owner = owner;
        this.response = response;
        this.chain = (Interceptor.Chain) ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain.class, "jaldalix.plugin.union");
    }

    public List<ICJPayHeader> headers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d812f01836f6cb4418bcc8e60c5d54fc");
        if (result != null) {
            return (List) result.result;
        }
        // A new list on each call; an empty Headers gives an empty list.
        List<ICJPayHeader> list = new ArrayList<>();
        Headers headers = this.response.headers();
        // One view per index, so two Set-Cookie headers give two entries in their original order.
        for (int i = 0; i < headers.size(); i++) {
            list.add(new CJPayNetworkManager$13$1$1(this, headers, i));
        }
        return list;
    }

    public String getPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f78264303316f62801905b3919d71fa2");
        if (result != null) {
            return (String) result.result;
        }
        try {
            return this.chain.request().url().encodedPath();
        } catch (Exception e) {
            return "";
        }
    }
}
