/*
 * Runs an Alipay authorization for web content. It reads infoStr, looks up the Alipay payment
 * service and starts authorization on the calling context, which must be an Activity. When the
 * result map comes back, each entry is copied into data before success is reported.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod

import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.authAlipay")
class XPayAuthAliPayMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.authAlipay"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val infoStr = params.optString("infoStr")
        val ret = HashMap<String, Any>()

        val iAliPaymentService: ICJPayAliPaymentService? = CJPayServiceManager.getInstance().getIService(
            ICJPayAliPaymentService::class.java)
        // The call fails at once with an empty map when the service is not registered or infoStr
        // is empty or absent, so no authorization starts.
        if (iAliPaymentService == null || TextUtils.isEmpty(infoStr)) {
            callback.fail(ret)
            return
        }

        (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService::class.java) as ICJPayAlipayAuthService)
            .authAlipay(context as Activity, infoStr, true, object :
                TTCJPayAlipayAuthCallback {
                // The result arrives later through this callback, which fills the same ret map
                // that the outer method created.
                override fun onAuthResult(authResult: Map<String, String>) {
                    val resultInfo = authResult
                    val data = JSONObject()
                    try {
                        for ((key, value) in resultInfo.entries) {
                            data.put(key, value)
                        }
                        ret["data"] = data
                        callback.success(ret)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A failed put reports fail before the data entry is added, so ret is
                        // still empty at that point.
                        callback.fail(ret)
                    }
                }
            })
    }
}
