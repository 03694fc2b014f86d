/*
 * Bridges the page call "ttcjpay.signAlipay" to the Alipay payment service's independent signing,
 * and reports the outcome to the page through the bridge callback. callNative reads appId,
 * merchantId and sign_params from the params. It hands them to independentSign along with a result
 * listener. That listener turns the returned code and message into a success map, and falls back
 * to fail with an empty map if building the map throws.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context

import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

/**
 * Sends fail with an empty map when the Alipay service is missing.
 */
@XBridgeMethod(name = "ttcjpay.signAlipay")
class XPaySignAliPayMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.signAlipay"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
        val alipayService = ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService::class.java), ICJPayAliPaymentService::class.java, "jaldalix.plugin.union") as ICJPayAliPaymentService?
        val appId = params.optString("appId")
        val mchId = params.optString("merchantId")
        val signParams = params.optString("sign_params")
        // Only an Activity context is passed on; any other kind of Context is replaced by null.
        val activity = if (wrappedContext is Activity) wrappedContext else null

        // With no Alipay service registered, fail is sent back to the page.
        if (alipayService != null) {
            alipayService.independentSign(activity, signParams, appId, mchId, object: ICJPayAliPaymentService.OnSignResultCallback {
                private val signCallback = ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback

                // The code and msg are sent twice, at the top level and inside data; for code 0
                // and msg null, org.json's put with null removes the key, so data holds only code
                // while the map still carries msg as null.
                override fun onResult(code: Int, msg: String?) {
                    try {
                        val data = JSONObject()
                        data.put("code", code)
                        data.put("msg", msg)
                        //签约完成直接javascriptcallback结果
                        signCallback.success(mapOf("code" to code, "msg" to msg, "data" to data))
                    } catch (e: Exception) {
                        // The fallback fail call is itself guarded, so an exception from the
                        // callback is swallowed and never reaches the signing service that invoked
                        // onResult.
                        try {
                            signCallback.fail(mapOf())
                        } catch (e : Exception) {
                            //do nothing
                        }
                    }
                }
            })
        } else {
            wrappedCallback.fail(mapOf())
        }
    }
}
