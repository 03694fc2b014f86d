/*
 * Relays data fetched for a request path back to the bridge caller. A null result becomes the
 * failure JSON that CJPayNetworkManager.generateFailureInfo builds for the same path.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.h5.utils.IGetDataCallback;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeResult;
import sdk.optional.union.BridgeContext;

import org.json.JSONObject;

public class CJJSBModuleGetDataCallback implements IGetDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CJJSBModule jsbModule;
    final BridgeContext bridgeContext;
    /**
     * Only used to build the failure reply.
     */
    final String path;

    CJJSBModuleGetDataCallback(CJJSBModule jsbModule, BridgeContext bridgeContext, String path) {
        this.jsbModule = jsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
        this.path = path;
    }

    @Override
    public void onGetData(JSONObject result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "a6cbfeaafc689ad6504d15af49225ef0") != null) {
            return;
        }
        // Null marks a failed fetch; the caller still gets a JSON reply tied to path rather than
        // nothing.
        if (result == null) {
            this.bridgeContext.callback(BridgeResult.Factory.fromJson(CJPayNetworkManager.generateFailureInfo(path)));
        } else {
            this.bridgeContext.callback(BridgeResult.Factory.fromJson(result));
        }
    }
}
