/*
 * Receives the result of a string request and reports it to an optional ICJPayCallback. On a
 * response it first reports the elapsed time and query map through CJPayNetworkManager.access$300,
 * then parses the body as JSON and passes the object on. A network failure or unparseable body is
 * reported as failure info built from the base URL alone. The constructor fixes the start time,
 * map, callback and URL that both methods read.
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

public final class CJPayNetworkManager$2 implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;
    /**
     * Start time in milliseconds; a request started at 1000 and answered at 1350 reports 350.
     */
    final long firstTime;
    final Map queryMap;

    CJPayNetworkManager$2(long firstTime, Map queryMap, ICJPayCallback callback, String baseUrl) {
        super();
        Map wrappedMap = ((Map) ZeusTransformUtils.wrapperContextForParams(queryMap, Map.class, "jaldalix.plugin.union"));
        ICJPayCallback wrappedCallback = ((ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union"));
        this.firstTime = firstTime;
        this.queryMap = wrappedMap;
        this.callback = wrappedCallback;
        this.baseUrl = baseUrl;
    }

    public void onFailure(Call<String> call, Throwable e) {
        // A non-null patch result means the call was handled elsewhere, so nothing below runs.
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, "ef576895462eead2aa0d823d35da05d1") != null) {
            return;
        }
        call = ((Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union"));
        // The Throwable is not used, so the failure info holds only baseUrl. With a null callback
        // the failure is silent.
        if (this.callback != null) {
            this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
        }
    }

    public void onResponse(Call<String> call, SsResponse<String> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "37821a92fa21ef7a4e8f4e88e622fedb") != null) {
            return;
        }
        call = ((Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union"));
        // Runs before the callback check, so timing is reported even when no callback was given.
        CJPayNetworkManager.access$300(response, System.currentTimeMillis() - this.firstTime, this.queryMap);
        if (this.callback != null) {
            try {
                JSONObject object = new JSONObject(((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union")));
                this.callback.onResponse(object);
            } catch (JSONException e) {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl));
            }
        }
    }
}
