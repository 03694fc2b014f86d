/*
 * Receives the outcome of a form request made through CJPayHSINetRequest and delivers it to an
 * optional ICJPayCallback. A failure is logged, posted to CJPayNetworkManager.handler, and
 * reported with failure info built from the base URL alone. A response is handed to
 * CJPayNetworkManager.access$200 as two Runnables. The first parses the body text and forwards the
 * result through access$500. The second reports a generic failure. A body that fails to parse is
 * still passed to access$500, as a null object rather than an error.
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

public final class CJPayNetworkManager$9 extends CJPayHSINetCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayCallback callback;
    /**
     * Public counter initialised to 0. Nothing in this class changes or reads it.
     */
    public int retryCount;

    CJPayNetworkManager$9(ICJPayCallback callback, String baseUrl) {
        super();
        this.retryCount = 0;
        this.callback = ((ICJPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, ICJPayCallback.class, "jaldalix.plugin.union"));
        this.baseUrl = baseUrl;
    }

    @Override
    public void handleFailure(CJPayHSINetRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "8b1547230004bf397c7781f57cbc984a") != null) {
            return;
        }
        request = ((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union"));
        // Posting moves the callback onto the handler's thread. The callback is checked for null
        // when the Runnable runs, and the log line is written only when it is present.
        CJPayNetworkManager.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9f71a112429cdb96c2414c2f0e9de0e3") != null) {
                    return;
                }
                if (CJPayNetworkManager$9.this.callback != null) {
                    Log.e("CJPayNetworkManager", "postFormOKHttp, onFailure");
                    CJPayNetworkManager$9.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManager$9.this.baseUrl));
                }
            }
        });
    }

    @Override
    public void handleResponse(String content, CJPayHSINetRequest request, Response response) {
        if (PatchProxy.proxy(new Object[]{content, request, response}, this, changeQuickRedirect, false, "055bd6fb21a7cc4b01f8abff02a6263b") != null) {
            return;
        }
        request = ((CJPayHSINetRequest) ZeusTransformUtils.wrapperContextForParams(request, CJPayHSINetRequest.class, "jaldalix.plugin.union"));
        // With no callback the response is dropped without parsing or calling access$200.
        if (this.callback != null) {
            CJPayNetworkManager.access$200(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e527be6ea452eb4a14904220fcaaf84e") != null) {
                        return;
                    }
                    try {
                        // Parsing happens inside the Runnable, so it runs wherever access$200
                        // chooses to run it.
                        JSONObject object = new JSONObject(content);
                        CJPayNetworkManager.access$500(CJPayNetworkManager$9.this.baseUrl, CJPayNetworkManager$9.this.callback, object);
                    } catch (JSONException e) {
                        // A parse error sends null through the same access$500 path used for
                        // success, so that method receives both outcomes.
                        CJPayNetworkManager.access$500(CJPayNetworkManager$9.this.baseUrl, CJPayNetworkManager$9.this.callback, null);
                    }
                }
            }, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "858089f2f979b929881236d16c692604") != null) {
                        return;
                    }
                    // Builds the same generic failure as handleFailure, but calls the callback
                    // directly instead of posting it and without the log line.
                    if (CJPayNetworkManager$9.this.callback != null) {
                        CJPayNetworkManager$9.this.callback.onFailure(CJPayNetworkManager.generateFailureInfo(CJPayNetworkManager$9.this.baseUrl));
                    }
                }
            });
        }
    }
}
