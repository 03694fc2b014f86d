/*
 * Answers a fingerprint-state query. onGetState adds "open" as "1" or "0" to a JSONObject supplied
 * at construction. It then returns that same object to the bridge caller.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeResult;
import sdk.optional.union.BridgeContext;

import org.json.JSONObject;

public class CJJSBModuleFingerprintStateCallback implements ICJPayFingerprintStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CJJSBModule jsbModule;
    final BridgeContext bridgeContext;
    /**
     * Supplied by the caller and changed in place, so any fields it already holds go back in the
     * reply along with "open".
     */
    final JSONObject jsonObject;

    CJJSBModuleFingerprintStateCallback(CJJSBModule jsbModule,JSONObject jsonObject, BridgeContext bridgeContext) {
        this.jsbModule = jsbModule;
        this.jsonObject = jsonObject;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void onGetState(boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99970d09053872e70f7681461a7f6ae3") != null) {
            return;
        }
        try {
            // true becomes the string "1" and false the string "0".
            this.jsonObject.put("open", isOpen ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even if the put above failed, so a reply always follows once the patch guard
        // passes.
        this.bridgeContext.callback(BridgeResult.Factory.fromJson(this.jsonObject));
    }
}
