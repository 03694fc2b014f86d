/*
 * Retrofit string callback that forwards results to an ICJPayCallback. On a response it can first
 * record monitoring data through access$300: the response, the time elapsed since firstTime and
 * the header map. It then parses the body, passes its response sub-object with baseUrl to
 * access$000, and gives the full JSON to callback.onResponse. Body parse errors and transport
 * errors both become generateFailureInfo results carrying baseUrl, a code and a message.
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

public final class CJPayNetworkManager$11 implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;
    /**
     * Subtracted from System.currentTimeMillis(), so it must be in the same unit; a start 1000 ms
     * earlier yields an elapsed value of 1000.
     */
    final long firstTime;
    final Map headerMap;
    final boolean needMonitor;

    CJPayNetworkManager$11(boolean needMonitor, long firstTime, Map headerMap, ICJPayCallback callback, String baseUrl) {
        this.needMonitor = needMonitor;
        this.firstTime = firstTime;
        this.headerMap = (Map) ZeusTransformUtils.wrapperContextForParams(headerMap, Map.class, "jaldalix.plugin.union");
        this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.baseUrl = baseUrl;
    }

    public void onResponse(Call<String> call, SsResponse<String> ssResponse) {
        if (PatchProxy.proxy(new Object[]{call, ssResponse}, this, changeQuickRedirect, false, "f42c6518e4d9c61053c8dfff41f7c9a2") == null) {
            ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
            if (this.needMonitor) {
                // Runs before the callback null check, so monitoring happens even when no callback
                // is set.
                CJPayNetworkManager.access$300(ssResponse, System.currentTimeMillis() - this.firstTime, this.headerMap);
            }
            if (this.callback != null) {
                try {
                    JSONObject responseJson = new JSONObject((String) ZeusTransformUtils.preCheckCast(ssResponse.body(), String.class, "jaldalix.plugin.union"));
                    // optJSONObject returns null when the body has no response object, and
                    // access$000 then receives null.
                    CJPayNetworkManager.access$000(responseJson.optJSONObject("response"), this.baseUrl);
                    // The whole body is forwarded, not only the response sub-object.
                    this.callback.onResponse(responseJson);
                } catch (JSONException e) {
                    // The HTTP status code and the raw body text go into the failure info, so a
                    // 200 with a non-JSON body still reaches onFailure.
                    this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, ssResponse.code(), (String) ZeusTransformUtils.preCheckCast(ssResponse.body(), String.class, "jaldalix.plugin.union")));
                }
            }
        }
    }

    public void onFailure(Call<String> call, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, "5f86a31992b99cf9f0e7d70c99bab98b") != null) {
            return;
        }
        ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        if (this.callback != null) {
            if (throwable != null) {
                // The numeric code comes from access$400 applied to the throwable, and the message
                // from getMessage(), which may be null.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, CJPayNetworkManager.access$400(throwable), throwable.getMessage()));
            } else {
                // A null throwable still produces a failure, with code -99 and an empty message.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -99, ""));
            }
        }
    }
}
