/*
 * Forwards a basis payment service result straight to the web page. The JSON object it receives
 * becomes the bridge success payload without change, and this class never sends a failure.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResponse;

import org.json.JSONObject;

public class CJJSBModule$2 implements ICJPayBasisPaymentService.OnResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CJJSBModule jsbModule;
    final /* synthetic */ BridgeContext val$bridgeContext;

    CJJSBModule$2(CJJSBModule this$0, BridgeContext bridgeContext) {
        // The stored context is the ZeusTransformUtils wrapper of the argument, so the reply goes
        // through that wrapper.
        BridgeContext bridgeContext2 = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.jsbModule = this$0;
        this.val$bridgeContext = bridgeContext2;
    }

    @Override
    public void onResult(JSONObject result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "2d27de14583ca2df7ee403303809303b") == null) {
            // The object is sent without checks or added fields, so its shape is whatever the
            // payment service produced.
            this.val$bridgeContext.callback(BridgeResponse.Result.success(result));
        }
    }
}
