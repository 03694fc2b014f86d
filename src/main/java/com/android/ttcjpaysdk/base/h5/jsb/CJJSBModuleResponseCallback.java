/*
 * Passes a network response to the bridge caller unchanged. onResponse and onFailure both send the
 * received JSON through BridgeResult.Factory.fromJson. Success and failure therefore differ only
 * in the content the network layer supplies.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeResult;
import sdk.optional.union.BridgeContext;

import org.json.JSONObject;

public class CJJSBModuleResponseCallback implements ICJPayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CJJSBModule jsbModule;
    final BridgeContext bridgeContext;

    CJJSBModuleResponseCallback(CJJSBModule jsbModule, BridgeContext bridgeContext) {
        this.jsbModule = jsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "993d24d6c2f0192a646b19c8629ca41c") != null) {
            return;
        }
        bridgeContext.callback(BridgeResult.Factory.fromJson(json));
    }

    @Override
    public void onFailure(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "f88d1739bf52751dd9ae0bd08ee4cd86") != null) {
            return;
        }
        // No failure marker is added here; the JSON alone tells the page what happened.
        bridgeContext.callback(BridgeResult.Factory.fromJson(json));
    }
}
