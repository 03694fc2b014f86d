/*
 * Bridges a CJPayHSINetCallback to an ICJPayCallback. handleResponse builds a task that parses the
 * body text and passes the result, with baseUrl and callback, to CJPayNetworkManager.access$500;
 * when the text is not valid JSON it passes null instead. That task and a fallback failure task go
 * together to access$200. handleFailure posts a task to CJPayNetworkManager.handler that logs and
 * reports generateFailureInfo(baseUrl).
 */
package com.android.ttcjpaysdk.base.network;

import android.util.Log;

import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CJPayNetworkManager$10 extends CJPayHSINetCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;
    private int retryCount;

    CJPayNetworkManager$10(ICJPayCallback callback, String baseUrl) {
        this.retryCount = 0;
        this.callback = (ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union");
        this.baseUrl = baseUrl;
    }

    public void handleResponse(final String content, CJPayHSINetRequest request, Response response) {
        if (PatchProxy.proxy(new Object[]{content, request, response}, this, changeQuickRedirect, false, "0fd302b42e6e1cd26a314ade8c622aac") != null) {
            return;
        }
        ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
        // With no callback nothing is scheduled, not even parsing.
        if (this.callback != null) {
            Runnable parseTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a574ff610db1574b984fd60bf2e02d5c") != null) {
                        return;
                    }
                    try {
                        // Invalid text, e.g. an HTML error page or an empty string, throws
                        // JSONException here and still reaches access$500, just with null as the
                        // object.
                        JSONObject obj = new JSONObject(content);
                        CJPayNetworkManager.access$500(CJPayNetworkManager$10.this.baseUrl, CJPayNetworkManager$10.this.callback, obj);
                    } catch (JSONException e) {
                        CJPayNetworkManager.access$500(CJPayNetworkManager$10.this.baseUrl, CJPayNetworkManager$10.this.callback, null);
                    }
                }
            };
            // The second task reports a failure built only from baseUrl, with no code or body.
            CJPayNetworkManager.access$200(parseTask, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    // Reports only when the patch proxy declines and a callback exists.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1e502198d663bbb66b5b2f3c546d4048") == null && CJPayNetworkManager$10.this.callback != null) {
                        CJPayNetworkManager$10.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManager$10.this.baseUrl));
                    }
                }
            });
        }
    }

    public void handleFailure(CJPayHSINetRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "bf87fb415f55beafd5b590622b3393b1") == null) {
            ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union");
            // The post happens even without a callback; the null check runs inside the posted
            // task.
            CJPayNetworkManager.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ae7037f22e8a4c47634a7d0edc48e656") != null) {
                        return;
                    }
                    if (CJPayNetworkManager$10.this.callback != null) {
                        Log.e("CJPayNetworkManager", "postFormOKHttp, onFailure");
                        CJPayNetworkManager$10.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManager$10.this.baseUrl));
                    }
                }
            });
        }
    }
}
