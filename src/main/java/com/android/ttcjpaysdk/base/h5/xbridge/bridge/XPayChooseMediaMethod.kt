/*
 * Answers the ttcjpay.chooseMedia bridge call by forwarding the page's media options to
 * JSBMediaUtil.chooseMedia, together with an IBridgeContext adapter. The adapter's callback turns
 * the BridgeResult into a map and sends it through success when code is 0, and through fail
 * otherwise. getActivity exposes the wrapped context only if it is an Activity. Both WebView
 * getters return null, so the adapter hands chooseMedia no web view.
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
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import sdk.optional.union.BridgeResult
import sdk.optional.union.IBridgeContext
import sdk.optional.union.IWebView
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.chooseMedia")
class XPayChooseMediaMethod : IXPayBaseMethod() {

    private val name = "ttcjpay.chooseMedia"

    override fun getName(): String {
        return name
    }

    override fun callNative(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        if (PatchProxy.proxy(arrayOf(context, params, callback), this, changeQuickRedirect, false, "5319bdf69a96bc3304364585183974fa") != null) {
            return
        }
        val context = (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)
        val callback = (ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback)
        // These defaults stay if reading params throws; missing keys give the same values, since
        // optString returns "" and optInt returns 0.
        var camera_type = ""
        var source_type = ""
        var save_to_dcim = ""
        var compress_size = 0

        try {
            camera_type = params.optString("camera_type")
            source_type = params.optString("source_type")
            // optInt coerces a numeric string, so "200" becomes 200, while a non-numeric value
            // such as "abc" becomes 0.
            compress_size = params.optInt("compress_size")
            save_to_dcim = params.optString("save_to_dcim")
        } catch (e: Exception) {
        }

        // The options are passed in the order camera_type, source_type, compress_size,
        // save_to_dcim, after the bridge context.
        JSBMediaUtil.chooseMedia(ZeusTransformUtils.preCheckCast(object : IBridgeContext {

            private val callbackWrapped = (ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback)
            private val contextWrapped = (ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)

            override fun callback(bridgeResult: BridgeResult) {
                if (PatchProxy.proxy(arrayOf(bridgeResult), this, changeQuickRedirect, false, "d5e0e9e1ea4bef110a4db9621e14a8f8") != null) {
                    return
                }
                // Code 0 is the only success value. Success carries code, msg and data, while fail
                // carries only code and msg; LinkedHashMap keeps the keys in that insertion order.
                if (bridgeResult.code == 0) {
                    val data: MutableMap<String, Any> = LinkedHashMap()
                    data["code"] = bridgeResult.code
                    data["msg"] = bridgeResult.msg
                    data["data"] = bridgeResult.data
                    callbackWrapped.success(data)
                } else {
                    val data: MutableMap<String, Any> = LinkedHashMap()
                    data["code"] = bridgeResult.code
                    data["msg"] = bridgeResult.msg
                    callbackWrapped.fail(data)
                }
            }

            override fun getActivity(): Activity? {
                // Here a non-null proxy result supplies the returned activity instead of only
                // ending the call.
                val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "1dd8b0a5b85a5d94b272acb6307229c0")
                if (result != null) {
                    return result.result as Activity?
                }
                // Only an Activity context can be handed out as the activity
                val hostContext = contextWrapped
                // An Application or any other non-Activity context yields null, so callers of
                // getActivity receive no activity in that case.
                return ZeusTransformUtils.preCheckCast(if (!ZeusTransformUtils.instanceOf(hostContext, Activity::class.java)) null else hostContext, Activity::class.java, "jaldalix.plugin.union") as Activity?
            }

            // Both view getters return null, so no view is available through this context.
            override fun getWebView(): WebView? {
                return null
            }

            override fun getIWebView(): IWebView? {
                return null
            }
        }, IBridgeContext::class.java, "jaldalix.plugin.union") as IBridgeContext, camera_type, source_type, compress_size, save_to_dcim)
    }

    companion object {
        /**
         * Read by each PatchProxy.proxy check in callNative and in the adapter's methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
