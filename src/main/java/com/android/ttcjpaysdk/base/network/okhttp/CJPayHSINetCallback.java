/*
 * Turns OkHttp's Callback into two abstract hooks that get the request object carried in the
 * OkHttp request tag. onResponse reads the whole body as a string and passes it, with the tagged
 * request and the raw response, to handleResponse. onFailure prints the IOException and passes
 * only the tagged request to handleFailure. getErrorObj builds a JSON object holding the network
 * error code and a message. Each method first offers the call to the patch proxy and returns early
 * when the proxy handles it.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CJPayHSINetCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getErrorObj writes the literal -99 rather than this constant, so a change here must be made
     * there as well; the same holds for NET_ERROR_MESSAGE.
     */
    public static final int NET_ERROR_CODE = -99;
    public static final String NET_ERROR_MESSAGE = "Weak connection, please check";

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-null proxy result means a patch handled the call, so the default body is skipped.
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "6435a24870a5c649b2a41deff9db6266") != null) {
            return;
        }
        Call call2 = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        // string() consumes the body stream, so subclasses get the body only through responseBody
        // and must not read response.body() again.
        handleResponse(response.body().string(), getRequest(response.request()), response);
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        if (PatchProxy.proxy(new Object[]{call, iOException}, this, changeQuickRedirect, false, "3c886705ae791f14518ce5f2a6572ea0") != null) {
            return;
        }
        Call call2 = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
        iOException.printStackTrace();
        // With no response on failure, the request object comes from the call itself; it may be
        // null.
        handleFailure(getRequest(call2.request()));
    }

    /**
     * Returns the tag only when it is a CJPayHSINetRequest, otherwise null; a null request also
     * yields null, so both handlers must accept a null request.
     */
    public CJPayHSINetRequest getRequest(Request request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "fbee882deed030133d753585b08b487c");
        if (result != null) {
            return (CJPayHSINetRequest) result.result;
        }
        if (request != null) {
            Object tag = request.tag();
            if (ZeusTransformUtils.instanceOf(tag, CJPayHSINetRequest.class)) {
                return (CJPayHSINetRequest) ZeusTransformUtils.preCheckCast(tag, CJPayHSINetRequest.class, "jaldalix.plugin.union");
            }
        }
        return null;
    }

    public JSONObject getErrorObj() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "011fa4df159b11449198081b0e814ce5");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("error_code", -99);
            String str = "Weak connection, please check";
            // Starts from the built-in English text and swaps in the localized
            // cj_pay_network_exception string only when the host application context has been set.
            if (CJPayHostInfo.applicationContext != null) {
                str = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception"));
            }
            jSONObject.put("error_msg", str);
        } catch (JSONException e) {
            // A failed put is only printed; the possibly partly filled object is still returned.
            e.printStackTrace();
        }
        return jSONObject;
    }

    public abstract void handleFailure(CJPayHSINetRequest request);

    public abstract void handleResponse(String responseBody, CJPayHSINetRequest request, Response response);
}
