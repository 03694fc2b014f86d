/*
 * Handles the ttcjpay.uploadMedia bridge call by copying upload settings from the JSON params and
 * passing them, with an adapter object, to JSBMediaUtil.uploadMedia. The adapter supplies the
 * context only as an Activity and returns null for both web views. It also turns the upload result
 * into a bridge reply, where code 0 succeeds with data and any other code fails without it.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.android.ttcjpaysdk.base.h5.jsb.JSBMediaUtil
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import sdk.optional.union.adix
import sdk.optional.union.adje
import sdk.optional.union.adlu

@XBridgeMethod(name = "ttcjpay.uploadMedia")
class XPayUploadMediaMethod: IXPayBaseMethod() {


    
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun getName(): String
        = "ttcjpay.uploadMedia"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        // A non-null result from PatchProxy.proxy ends the call here, skipping the upload and
        // leaving the callback unused by this body.
        if (PatchProxy.proxy(arrayOf(context, params, callback), this, changeQuickRedirect, false, "28bdd5bf92c90d92502c3abfb3def089") != null) {
            return;
        }
        var filePath = ""
        var header = ""
        var requestParams = ""
        var publicKey = ""
        var isecKey = ""
        // compress_limit stays 0 when absent, since optInt returns 0 for a missing key.
        var compressLimit = 0
        var url = ""
        // Values read before a failure are kept; the rest stay at their defaults
        try {
            filePath = params.optString("file_path")
            header = params.optString("header")
            requestParams = params.optString("params")
            publicKey = params.optString("public_key")
            isecKey = params.optString("isec_key")
            compressLimit = params.optInt("compress_limit")
            url = params.optString("url")
        } catch (e: Exception) {
        }
        // The values after the adapter must keep the order of uploadMedia's parameters, since all
        // but compressLimit are strings and a swap would still compile.
        JSBMediaUtil.uploadMedia(object : adlu {

            override fun getWebView(): WebView? {
                // No web view is supplied, so uploadMedia receives null from both view getters.
                return null
            }

            override fun getIWebView(): adje? {
                return null
            }

            override fun getActivity(): Activity? {
                // The as? cast returns null for a non-Activity context instead of throwing.
                return context as? Activity
            }

            override fun callback(bridgeResult: adix) {
                // a() is sent as the code, and only 0 succeeds with c() as data; a code such as 3
                // fails with just code and msg.
                if (bridgeResult.a() == 0) {
                    callback.success(mapOf("code" to bridgeResult.a(), "msg" to bridgeResult.b(), "data" to bridgeResult.c()))
                } else {
                    callback.fail(mapOf("code" to bridgeResult.a(), "msg" to bridgeResult.b()))
                }
            }

        }, filePath, header, requestParams, publicKey, isecKey, compressLimit, url)
    }
}
