/*
 * Reports the fingerprint payment state to web content. It copies the merchant, app and risk
 * params into a CJPayHostInfo and builds a data object with show set to "1" and a message about
 * device support. It then either returns that data at once or asks the fingerprint service whether
 * fingerprint payment is open for the uid. In the second case it adds that answer as open before
 * replying.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.utils.CJPayXBridgeUtils
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod

import jaldalix.plugin.union.R

import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.bioPaymentShowState")
class XPayBioShowStateMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.bioPaymentShowState"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val appId = params.optString("appId")
        val merchantId = params.optString("merchantId")
        val did = params.optString("did")
        val uid = params.optString("uid")
        val aid = params.optString("aid")
        val timestamp = params.optString("timestamp")
        val signType = params.optString("signType")
        val sign = params.optString("sign")
        // optBoolean gives false when the key is missing, so the full state query is the default
        // path.
        val onlyReturnDeviceType = params.optBoolean("onlyReturnDeviceType")
        val riskInfoParams = params.optJSONObject("riskInfoParams")
        val riskInfo: Map<String, String> = CJPayXBridgeUtils.convertJsonToMap(riskInfoParams)

        val ret = HashMap<String, Any>()

        val fingerPrintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)

        // When no fingerprint service is registered, the call fails with an empty map before any
        // host info is set.
        if (fingerPrintService == null) {
            callback.fail(ret)

            return
        }

        val hostInfo: com.android.ttcjpaysdk.base.CJPayHostInfo =
            CJPayHostInfo()
        hostInfo.merchantId = merchantId
        hostInfo.appId = appId
        hostInfo.riskInfoParams = riskInfo
        // uid, did and aid are set on CJPayHostInfo itself, not on the hostInfo instance. They are
        // set only when non-empty, so blank params keep whatever values were already there.
        if (!TextUtils.isEmpty(uid)) CJPayHostInfo.uid = uid
        if (!TextUtils.isEmpty(did)) CJPayHostInfo.did = did
        if (!TextUtils.isEmpty(aid)) CJPayHostInfo.aid = aid

        val data = JSONObject()
        try {
            data.put("show", "1")
            data.put("bioType", "2") // 2指纹验证
            // When the device lacks fingerprint support, msg carries a localized text and style is
            // set. Otherwise msg is an empty string and no style is added.
            if (!CJPayBasicUtils.isSupportFingerPrint(context)) {
                data.put("msg", context.resources?.getString(
                    R.string.cj_pay_h5_fingerprint_system_disabled
                ))
                data.put("style", "2")
            } else {
                data.put("msg", "")
            }
        } catch (e: Exception) {
        }

        if (onlyReturnDeviceType) { // 如果只返回设备类型则直接return
            ret["data"] = data
            callback.success(ret)
            return
        }

        // The open flag is added only on this path, as "1" or "0". hostInfo is sent as JSON built
        // after its fields were filled above.
        fingerPrintService.queryFingerprintState(context, uid, object : ICJPayFingerprintStateCallback {
            override fun onGetState(isOpen: Boolean) {
                try {
                    data.put("open", if (isOpen) "1" else "0")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                ret["data"] = data
                callback.success(ret)
            }
        }, CJPayHostInfo.toJson(hostInfo))
    }
}
