/*
 * Handles the ttcjpay.ttpay bridge call by reading payment fields from the page's JSON params,
 * filling host info and passing everything to the registered general pay handler with source
 * "from_h5". The result arrives later through IGeneralPayCallback and is packed into a
 * code/msg/data map for the bridge callback. With no handler registered, the call fails at once
 * with an empty map.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.utils.CJPayXBridgeUtils
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.ttpay")
class XPayTTPayMethod: IXPayBaseMethod() {
    
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getName(): String
        = "ttcjpay.ttpay"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        // A non-null result from PatchProxy.proxy ends the call here, so nothing below runs and
        // this body never reaches the callback.
        if (PatchProxy.proxy(arrayOf(context, params, callback), this, changeQuickRedirect, false, "aee9a3411b91962d663629f330364166") != null) {
            return;
        }
        val sdkInfo = params.optString("sdk_info")
        // A missing service becomes -1, and that value later decides whether the callback center
        // is released.
        val service = params.optInt("service", -1)
        val subWay = params.optString("sub_way", "")
        val ext = params.optString("ext", "{}")
        val referer = params.optString("referer", "")
        val did = params.optString("did")
        val aid = params.optString("aid")
        val paramsMap: Map<String, String> = CJPayXBridgeUtils.convertJsonToMap(params.optJSONObject("riskInfoParams"))

        val resultMap = HashMap<String, Any>()

        if (CJPayCallBackCenter.getInstance().getGeneralPay() != null) {
            val hostInfo = CJPayHostInfo()
            hostInfo.context = context
            hostInfo.riskInfoParams = paramsMap
            // did and aid are written on CJPayHostInfo itself, not on hostInfo, so they stay set
            // for later payments too.
            CJPayHostInfo.did = did
            CJPayHostInfo.aid = aid
            // context must be an Activity, because the unchecked cast throws otherwise; the
            // handler receives a copy of hostInfo.
            CJPayCallBackCenter.getInstance().getGeneralPay().pay(context as Activity, sdkInfo, service, subWay,referer, ext, "from_h5", CJPayHostInfo.copy(hostInfo), IGeneralPay.IGeneralPayCallback { code, msg, data ->
                try {
                    resultMap.put("code", code)
                    resultMap.put("msg", msg)
                    resultMap.put("data", data)
                    callback.success(resultMap)
                } catch (e: Exception) {
                    // If building the map or success throws, fail gets whatever entries were
                    // already added, e.g. only code and msg.
                    callback.fail(resultMap)
                }
                // Any service but 200, including the default -1, runs releaseAll after the result
                // is delivered; 200 skips it.
                if (service != 200) {
                    CJPayCallBackCenter.getInstance().releaseAll()
                }
            })
        } else {
            // resultMap is still empty here, so fail receives no code or msg.
            callback.fail(resultMap)
        }
    }
}
