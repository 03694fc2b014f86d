/*
 * Forwards a network call's result to the web page. onResponse hands the response JSON over
 * untouched as a bridge success. onFailure drops the response and sends a failure with no payload.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.network.ITTCJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$14 implements ITTCJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$14(CJJSBModule this$0, BridgeContext bridgeContext) {
        // The wrapped context returned by ZeusTransformUtils is kept, and both callbacks below use
        // it.
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "a6a9c13d5e2e0b8cff41196a3cfa87b5") == null) {
            // No fields are added or removed, so the page receives the server object exactly as
            // delivered.
            this.val$bridgeContext.callback(BridgeResponse.Result.success(response));
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "72e7d5063e3428bdd5ec1b4472d37027") == null) {
            // Whatever the failure JSON contains is discarded here.
            this.val$bridgeContext.callback(BridgeResponse.Result.failure());
        }
    }
}
