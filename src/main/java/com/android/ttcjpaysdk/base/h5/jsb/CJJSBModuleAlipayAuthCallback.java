/*
 * Forwards an Alipay authorization result to the JS bridge caller. onAuthResult copies each entry
 * of the result map into a JSONObject and replies through the stored BridgeContext with that
 * object. If building the JSON throws, it replies with a failure result instead. The constructor
 * and the method both pass their arguments through ZeusTransformUtils wrapping before using them.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import com.android.ttcjpaysdk.base.log.CJLogger;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeResult;
import sdk.optional.union.BridgeContext;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CJJSBModuleAlipayAuthCallback implements TTCJPayAlipayAuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule jsbModule;
    final BridgeContext bridgeContext;

    CJJSBModuleAlipayAuthCallback(CJJSBModule jsbModule, BridgeContext bridgeContext) {
        this.jsbModule = jsbModule;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAuthResult(Map<String, String> authResult) {
        // When PatchProxy.proxy returns non-null, a patch has handled the call and the body below
        // is skipped; every method in these files opens with the same guard.
        if (PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false, "cbd1cba701891887162ac9b41e5dafb1") != null) {
            return;
        }
        authResult = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(authResult, Map.class, "jaldalix.plugin.union");
        JSONObject result = new JSONObject();
        try {
            // Entries are copied in map iteration order; JSONObject.put replaces an earlier value
            // for the same key, and a null value removes the key instead of storing it.
            Iterator<Map.Entry<String,String>> iterator = authResult.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,String> entry = (Map.Entry<String,String>) ZeusTransformUtils.preCheckCast(iterator.next(),Map.Entry.class,"jaldalix.plugin.union");
                result.put((String) ZeusTransformUtils.preCheckCast(entry.getKey(),String.class,"jaldalix.plugin.union"),entry.getValue());
            }

            // the auth result carries credentials, so only its size is logged
            CJLogger.e("authAlipay", "jsb result fields: " + result.length());
            bridgeContext.callback(BridgeResult.Factory.fromJson(result));
        } catch (JSONException exception) {
            exception.printStackTrace();
            CJLogger.e("authAlipay", "jsb failed");
            bridgeContext.callback(BridgeResult.Factory.failure());
        }
    }
}
