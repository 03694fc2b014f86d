/*
 * Decrypts a string on whichever thread runs it and reports the plaintext to the JS bridge caller
 * as {"code", "data": {"value"}}.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.BridgeResult;
import sdk.optional.union.BridgeContext;

import org.json.JSONException;
import org.json.JSONObject;

public class CJJSBModuleDecryptRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CJJSBModule jsbModule;
    final String data;
    final BridgeContext bridgeContext;

    CJJSBModuleDecryptRunnable(CJJSBModule jsbModule, String data, BridgeContext bridgeContext ) {
        this.jsbModule = jsbModule;
        this.data = data;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "12421bdc65e5c7e3c93cd1aea8d3b233") != null) {
            return;
        }
        try {
            // Null or empty input ends the run without any bridge callback.
            if (TextUtils.isEmpty(data)) {
                return;
            }


            // An empty or null result from the SM decryption counts as failure in the lines below.
            String decryptData = CJPayEncryptUtil.getDecryptDataSM(data,"jsb", "jsb");

            JSONObject decryptResultJson = new JSONObject();
            // code is 0 when decryption produced text and 1 when it did not; on failure value is
            // "", giving {"code":1,"data":{"value":""}}.
            decryptResultJson.put("code", TextUtils.isEmpty(decryptData) ? 1 : 0);
            JSONObject decryptValue = new JSONObject();
            decryptValue.put("value", TextUtils.isEmpty(decryptData) ? "" : decryptData);
            decryptResultJson.put("data", decryptValue);

            this.bridgeContext.callback(BridgeResult.Factory.fromJson(decryptResultJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
