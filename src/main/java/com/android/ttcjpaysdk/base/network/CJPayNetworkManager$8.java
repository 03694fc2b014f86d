/*
 * Receives the result of a string request sent with form fields, reports timing, and forwards
 * parsed JSON or failure info to an optional ICJPayCallback. A network failure carries the code
 * from CJPayNetworkManager.access$400 and the Throwable's message, or -99 with an empty message
 * when there is no Throwable. On a response, access$300 gets the response, elapsed time and field
 * map. The body is then parsed, its "response" sub-object goes to access$000, and the whole object
 * goes to the callback. A parse failure reports the HTTP status code and raw body.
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

public final class CJPayNetworkManager$8 implements Callback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;
    /**
     * Form fields of the request, passed with the elapsed time to access$300 on every response.
     */
    final Map fieldMap;
    final long firstTime;

    CJPayNetworkManager$8(long firstTime, Map fieldMap, ICJPayCallback callback, String baseUrl) {
        super();
        Map wrappedMap = ((Map) ZeusTransformUtils.wrapperContextForParams(fieldMap, Map.class, "jaldalix.plugin.union"));
        ICJPayCallback wrappedCallback = ((ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union"));
        this.firstTime = firstTime;
        this.fieldMap = wrappedMap;
        this.callback = wrappedCallback;
        this.baseUrl = baseUrl;
    }

    public void onFailure(Call<String> call, Throwable e) {
        // A non-null patch result means the call was handled elsewhere, so nothing below runs.
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, "c2d53d08bea9625c3d07595d5cf82841") != null) {
            return;
        }
        call = ((Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union"));
        if (this.callback != null) {
            if (e != null) {
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, CJPayNetworkManager.access$400(e), e.getMessage()));
            } else {
                // Without a Throwable the failure still carries a code, -99, and an empty message,
                // rather than the base-URL-only form.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, -99, ""));
            }
        }
    }

    public void onResponse(Call<String> call, SsResponse<String> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "f3ac73bcbf996c45923c8c1feaf9ea46") != null) {
            return;
        }
        call = ((Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union"));
        // Runs before the callback check, so timing is reported even when there is no callback.
        CJPayNetworkManager.access$300(response, System.currentTimeMillis() - this.firstTime, this.fieldMap);
        if (this.callback != null) {
            try {
                JSONObject object = new JSONObject(((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union")));
                // optJSONObject gives null when "response" is absent or not an object, so
                // access$000 may receive null. It always runs before the caller's onResponse.
                CJPayNetworkManager.access$000(object.optJSONObject("response"), this.baseUrl);
                this.callback.onResponse(object);
            } catch (JSONException e) {
                // The status code and unparsed body text reach the caller, so a non-JSON answer is
                // not lost.
                this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(this.baseUrl, response.code(), ((String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union"))));
            }
        }
    }
}
