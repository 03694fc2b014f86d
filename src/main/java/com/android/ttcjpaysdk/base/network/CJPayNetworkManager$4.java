/*
 * Receives the outcome of a CJPayHSINetRequest and delivers it to an optional ICJPayCallback. A
 * failure is posted to CJPayNetworkManager.handler and reported with failure info built from the
 * base URL alone. A response is handed to CJPayNetworkManager.access$200 as two Runnables. The
 * first parses the body text and forwards the JSON through access$500, falling back to access$600
 * when parsing fails. The second reports a generic failure. Which Runnable runs, and where, is
 * left to access$200.
 */
package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CJPayNetworkManager$4 extends CJPayHSINetCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;

    CJPayNetworkManager$4(ICJPayCallback callback, String baseUrl) {
        super();
        this.callback = ((ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union"));
        this.baseUrl = baseUrl;
    }

    @Override
    public void handleFailure(CJPayHSINetRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "b23baa6bc0076e5dfb9e0e855bd6eb69") != null) {
            return;
        }
        request = ((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union"));
        // Posting moves the callback onto the handler's thread rather than the thread that
        // reported the failure. The callback is checked for null when the Runnable runs.
        CJPayNetworkManager.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "763fca240bcbe7a221bb2d17bd6b9687") != null) {
                    return;
                }
                if (CJPayNetworkManager$4.this.callback != null) {
                    CJPayNetworkManager$4.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManager$4.this.baseUrl));
                }
            }
        });
    }

    @Override
    public void handleResponse(String content, CJPayHSINetRequest request, Response response) {
        if (PatchProxy.proxy(new Object[]{content, request, response}, this, changeQuickRedirect, false, "a60db4581486a0b8cf0c1e1c78e23053") != null) {
            return;
        }
        request = ((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union"));
        // With no callback, the response is dropped without parsing or calling access$200.
        if (this.callback != null) {
            CJPayNetworkManager.access$200(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8c2bb455b85a874c4ab6ab24ae7e3f80") != null) {
                        return;
                    }
                    try {
                        // The body text is parsed only inside the Runnable, so parsing happens
                        // wherever access$200 runs it.
                        JSONObject object = new JSONObject(content);
                        CJPayNetworkManager.access$500(CJPayNetworkManager$4.this.baseUrl, CJPayNetworkManager$4.this.callback, object);
                    } catch (JSONException e) {
                        // On a parse error, access$600 gets null in place of the JSON object along
                        // with the raw okhttp Response, instead of the base-URL-only failure used
                        // elsewhere.
                        CJPayNetworkManager.access$600(CJPayNetworkManager$4.this.baseUrl, CJPayNetworkManager$4.this.callback, null, response);
                    }
                }
            }, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f13afb16a00d5facbd13f37d4943326e") != null) {
                        return;
                    }
                    // Builds the same generic failure as handleFailure, but calls the callback
                    // directly instead of posting to the handler.
                    if (CJPayNetworkManager$4.this.callback != null) {
                        CJPayNetworkManager$4.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManager$4.this.baseUrl));
                    }
                }
            });
        }
    }
}
