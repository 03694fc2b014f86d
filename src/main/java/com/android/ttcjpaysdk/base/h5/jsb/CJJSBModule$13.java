/*
 * Bridges a network request's outcome to the web page. A successful response object is passed
 * through unchanged as the bridge success payload, and a failure is reported as a bare bridge
 * failure.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$13 implements ITTCJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$13(CJJSBModule this$0, BridgeContext bridgeContext) {
        // Both callbacks reply through the ZeusTransformUtils-wrapped context stored here rather
        // than the argument itself.
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "5b84dd08ebb1165ae6988be35016f3fc") == null) {
            // The server JSON is forwarded as-is, so the page sees exactly the fields the response
            // carried.
            this.val$bridgeContext.callback(BridgeResponse.Result.success(response));
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "870f711f3d4971bcf94c28e400cb7861") == null) {
            // The failure response object is not forwarded, so the page only learns that the call
            // failed.
            this.val$bridgeContext.callback(BridgeResponse.Result.failure());
        }
    }
}
