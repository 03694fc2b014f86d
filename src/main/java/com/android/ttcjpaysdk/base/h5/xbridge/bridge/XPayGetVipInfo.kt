/*
 * Answers ttcjpay.vipInfo by writing the VIP flag from the settings manager into the caller's own
 * params object under "is_vip". It returns that same object as "data", so every other field the
 * page sent comes back with it.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.vipInfo")
class XPayGetVipInfo(private val name: String = "ttcjpay.vipInfo"): IXPayBaseMethod() {
    override fun getName(): String = name

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val result = HashMap<String, Any>()
        try {
            // put changes params in place, and an "is_vip" key sent by the page is overwritten.
            params.put("is_vip", CJPaySettingsManager.getInstance().getIsVip())
            result["data"] = params
            callback.success(result)
        } catch (e: JSONException) {
            callback.fail(result)
        }
    }
}
