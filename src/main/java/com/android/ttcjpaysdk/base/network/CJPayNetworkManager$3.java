/*
 * Receives the result of a string request, reports timing, and forwards parsed JSON or detailed
 * failure info to an optional ICJPayCallback. Network failures carry the code
 * CJPayNetworkManager.access$400 derives from the Throwable, plus its message. A parse failure
 * carries the HTTP status code and the raw body text. Before a successful result reaches the
 * callback, the "response" sub-object is passed with the base URL to access$000.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CJPayNetworkManager$3 implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;
    final long firstTime;
    final Map queryMap;

    CJPayNetworkManager$3(long firstTime, Map queryMap, ICJPayCallback callback, String baseUrl) {
        super();
        Map wrappedMap = ((Map) ZeusTransformUtils.wrapperContextForParams(queryMap, Map.class, "jaldalix.plugin.union"));
        ICJPayCallback wrappedCallback = ((ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union"));
        this.firstTime = firstTime;
        this.queryMap = wrappedMap;
        this.callback = wrappedCallback;
        this.baseUrl = baseUrl;
    }

    public void onFailure(Call<String> call, Throwable e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, "81f830249e21f0610396650aad08abfb") != null) {
            return;
        }
        call = ((Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union"));
        if (this.callback != null) {
            // Without a Throwable there is no code or message to report, so only the base URL is
            // used.
            if (e != null) {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, CJPayNetworkManager.access$400(e), e.getMessage()));
            } else {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
            }
        }
    }

    public void onResponse(Call<String> call, SsResponse<String> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "956a32e8d04842ab845cfdfddc486432") != null) {
            return;
        }
        call = ((Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union"));
        // Timing and the query map are reported for every response, including ones whose body
        // later fails to parse.
        CJPayNetworkManager.access$300(response, System.currentTimeMillis() - this.firstTime, this.queryMap);
        if (this.callback != null) {
            try {
                JSONObject object = new JSONObject(((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union")));
                // optJSONObject yields null when "response" is missing or not an object, so
                // access$000 can receive null. It always runs before the caller's onResponse.
                CJPayNetworkManager.access$000(object.optJSONObject("response"), this.baseUrl);
                this.callback.onResponse(object);
            } catch (JSONException e) {
                // The status code and the unparsed body text go into the failure, so the caller
                // still sees what the server returned.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, response.code(), ((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union"))));
            }
        }
    }
}
