/*
 * Answers the web call ttcjpay.abTest. It reads the experiment setting named by ab_setting_key as
 * a string and returns it under data.ab_setting_value, and it can record an exposure for that same
 * key first.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context

import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentUtils
import com.android.ttcjpaysdk.base.settings.abtest.CJPayExperimentValue
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod

import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.abTest")
class XPayABTestMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.abTest"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val key = params.optString("ab_setting_key")
        val isExposure = params.optString("isExposure")
        val ret = HashMap<String, Any>()
        val data = JSONObject()

        try {
            val settingValue: String = CJPayExperimentValue(key, String::class.java, "").value(false)
            // An exposure is recorded unless the caller sends exactly "0". A missing isExposure
            // reads as an empty string, so by default the exposure is recorded.
            if ("0" != isExposure) {
                CJPayABExperimentUtils.exposureWithKey(key)
            }
            data.put("ab_setting_value", settingValue)
            ret["data"] = data
            callback.success(ret)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
