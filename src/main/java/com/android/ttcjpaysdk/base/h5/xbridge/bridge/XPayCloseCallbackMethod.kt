/*
 * Handles the ttcjpay.closeCallback bridge call by passing ten string fields from the request to
 * CJJSBModule.executeCloseAndCallback. The module is built around a view whose methods are all
 * empty or return null, zero, false or an empty value, so only the module's own close-and-callback
 * logic does any work. Nothing happens when the context is not an Activity. Any exception raised
 * while reading or forwarding the fields is caught and dropped. This method never invokes the
 * bridge callback it receives.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean
import com.android.ttcjpaysdk.base.h5.bean.H5InitTimeStatistics
import com.android.ttcjpaysdk.base.h5.jsb.CJJSBModule
import com.android.ttcjpaysdk.base.h5.view.CJJSBModuleView
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import sdk.optional.union.BridgeContext
import org.json.JSONObject

/**
 * The annotation name and the value returned by getName are the same literal. Change them together
 * so both identify the method the same way.
 */
@XBridgeMethod(name = "ttcjpay.closeCallback")
class XPayCloseCallbackMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.closeCallback"

    override fun callNative(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        context as Context
        callback as ICJPayXBridgeCallback
        try {
            // Every field is read with an empty-string default, so a key missing from params
            // reaches the module as "" rather than null. For example, a request carrying only
            // service and code passes eight empty strings.
            val service = params.optString("service", "")
            val code = params.optString("code", "")
            val data = params.optString("data", "")
            val amount = params.optString("amount", "")
            val success_desc = params.optString("success_desc", "")
            val fail_desc = params.optString("fail_desc", "")
            val callbackId = params.optString("callback_id", "")
            val ext = params.optString("ext", "")
            val style = params.optString("style", "")
            val payToken = params.optString("pay_token", "")
            // The module needs an Activity, so any other context, such as an application context,
            // skips the close entirely and sends no reply.
            if (context is Activity) {

                // The module is only used to close and call back; its view does nothing
                val cjjsbModule = CJJSBModule(context, object : CJJSBModuleView {
                    override fun getHostInfo(): CJPayHostInfo? = null

                    override fun getAppId(): String? = null

                    override fun getMerchantId(): String? = null

                    // Unlike the other getters, the URL is an empty string rather than null.
                    // Likewise, the init statistics below are a fresh object rather than null.
                    override fun getUrl(): String? = ""

                    override fun showLoadingView() {

                    }

                    override fun hideLoadingView() {

                    }

                    override fun disableHistory() {

                    }

                    override fun updateWebViewVisibility() {

                    }

                    override fun isSupportScheme(url: String): Boolean = false

                    override fun openPageByscheme(webviewInfoBean: CJWebviewInfoBean) {

                    }
                    override fun getH5InitTimestamp(): Long = 0

                    override fun getH5InitTime(): Long = 0

                    override fun getH5InitStatistics(): H5InitTimeStatistics? = H5InitTimeStatistics()

                    override fun getViewOpenIntent(
                        webviewInfoBean: CJWebviewInfoBean,
                        hostInfo: CJPayHostInfo
                    ): Intent? =
                        null

                    override fun loginFailure(bridgeContext: BridgeContext) {

                    }

                    override fun setBlockNativeBack() {

                    }

                    override fun executeBackBlock(
                        title: String,
                        context: String,
                        policy: Int,
                        confirm: String,
                        cancel: String,
                        enableAnimation: String
                    ) {

                    }

                    override fun updateWebviewInfo(id: String) {

                    }

                    override fun upateSwitchDragback(disable: Int) {

                    }

                    override fun closeWebviews(idList: List<String>) {

                    }

                    override fun closeWebView(disableAnimation: Int) {

                    }

                    override fun updateWebviewTitle(
                        title: String,
                        subTitle: String
                    ): Map<String, String>? {
                        return null
                    }

                    override fun sendPageStatus(code: Int, url: String, errMsg: String) {

                    }

                    override fun onExecuteCloseCallback(service: String) {

                    }
                })
                // All ten arguments are Strings passed by position, so their order must match the
                // parameter order of executeCloseAndCallback. A swap would still compile and would
                // send values under the wrong field.
                cjjsbModule.executeCloseAndCallback(
                    service,
                    code,
                    data,
                    amount,
                    success_desc,
                    fail_desc,
                    callbackId,
                    ext,
                    style,
                    payToken
                )
            }
        } catch (e: Exception) {
        }
    }
}
