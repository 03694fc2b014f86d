/*
 * Answers the H5 bridge call ttcjpay.getPhoneInfo by chaining two asynchronous requests on the
 * host's phone carrier service: first the masked phone number, then an auth token. Success with
 * result "1", plus the carrier, masked phone and token under "data", is sent only when a carrier
 * is reported and both requests return non-empty values. Every other branch goes to
 * notifyGetPhoneError, which sends result "0" through fail. In the success path and the two inner
 * failure paths, the callback fires from inside the carrier service's listeners.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.getPhoneInfo")
class XPayGetPhoneInfoMethod: IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.getPhoneInfo"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val phoneCarrierService = CJPayCallBackCenter.getInstance().phoneCarrierService
        // A one-element holder shared with the nested token listener. It starts empty and is set
        // only after a non-empty masked phone arrives.
        val maskPhone = arrayOf<String?>("")
        if (phoneCarrierService != null) {
            val currentCarrier = phoneCarrierService.currentPhoneCarrier
            // A null or empty carrier name fails at once, before any request is made to the
            // service.
            if (!TextUtils.isEmpty(currentCarrier)) {
                phoneCarrierService.getMaskedPhoneInfo(object : OnTTCJPayMaskedPhoneResult {
                    override fun onResult(maskedPhone: String?, errorCode: String?, errorMsg: String?) {
                        // Only whether the masked phone is empty decides the branch; errorCode and
                        // errorMsg are not read.
                        if (!TextUtils.isEmpty(maskedPhone)) {
                            maskPhone[0] = maskedPhone
                            // The token is requested only after a usable masked phone has been
                            // stored, so the two calls run strictly in this order.
                            phoneCarrierService.getAuthToken(object : OnTTCJPayAuthTokenResult {
                                override fun onResult(token: String?, fromTelecomCarrierType: String?, errorCode: String?, errorMsg: String?) {
                                    // Only whether the token is empty decides the branch;
                                    // fromTelecomCarrierType and the error fields are ignored.
                                    if (!TextUtils.isEmpty(token)) {
                                        val success = JSONObject()
                                        try {
                                            success.put("result", "1")
                                            // The carrier reported here is the value read before
                                            // both requests, not the carrier type returned with
                                            // the token.
                                            success.put("carrier", currentCarrier)
                                            success.put("maskPhone", maskPhone[0])
                                            success.put("token", token)
                                            val resultMap = HashMap<String, Any>()
                                            resultMap["data"] = success
                                            callback.success(resultMap)
                                        } catch (e: JSONException) { }
                                    } else {
                                        notifyGetPhoneError(callback)
                                    }
                                }
                            })
                        } else {
                            notifyGetPhoneError(callback)
                        }
                    }
                })
            } else {
                notifyGetPhoneError(callback)
            }
        } else {
            notifyGetPhoneError(callback)
        }
    }

    /**
     * Builds {"data": {"result": "0"}} and passes it to fail, so no error code or message from the
     * carrier service reaches the page.
     */
    private fun notifyGetPhoneError(callback: ICJPayXBridgeCallback) {
        val fail = JSONObject()
        val resultMap = HashMap<String, Any>()
        try {
            fail.put("result", "0")
            resultMap["data"] = fail
            callback.fail(resultMap)
        } catch (e: JSONException) {
        }
    }
}
