/*
 * Encrypts a string for the JS bridge and replies with code, the encryption version and the
 * ciphertext under data.value. The key comes from CJPayEncryptUtil.isNewEncryptType: isecKey when
 * it returns true, publicKey otherwise. Empty input or an empty encryption result ends run with no
 * reply.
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

public class CJJSBModuleEncryptRunnable implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJJSBModule jsbModule;
    final String data;
    /**
     * Key used when the new encryption type is active.
     */
    final String isecKey;
    /**
     * Key used when the new encryption type is not active.
     */
    final String publicKey;
    final BridgeContext bridgeContext;

    CJJSBModuleEncryptRunnable(CJJSBModule jsbModule, String data, String isecKey, String publicKey, BridgeContext bridgeContext ) {
        this.jsbModule = jsbModule;
        this.data = data;
        this.isecKey = isecKey;
        this.publicKey = publicKey;
        this.bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cb785a3c0360a0af2079fca18767505c") != null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }

            String key;

            if (CJPayEncryptUtil.isNewEncryptType()) {
                key = isecKey;
            } else {
                key = publicKey;
            }

            String encryptData = CJPayEncryptUtil.getEncryptDataWithKey(data, key, "jsb", "");
            // If encryption yields null or empty, run returns before any JSON is built, so the
            // caller gets no reply.
            if (TextUtils.isEmpty(encryptData)) {
                return;
            }

            JSONObject encryptResultJson = new JSONObject();
            // code is written again after data is filled in; because an empty result has already
            // returned, its final value on this path is 0, e.g. ciphertext "abc" gives
            // {"code":0,"version":…,"data":{"value":"abc"}}.
            encryptResultJson.put("code", 0);
            encryptResultJson.put("version", CJPayEncryptUtil.Companion.getEncryptVersion());
            JSONObject ecryptValue = new JSONObject();
            ecryptValue.put("value", TextUtils.isEmpty(encryptData) ? "" : encryptData);
            encryptResultJson.put("data", ecryptValue);
            encryptResultJson.put("code", encryptData.isEmpty() ? 1 : 0);
            this.bridgeContext.callback(BridgeResult.Factory.fromJson(encryptResultJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
