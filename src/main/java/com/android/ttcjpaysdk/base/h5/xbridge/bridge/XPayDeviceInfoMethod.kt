/*
 * Handles the ttcjpay.deviceInfo bridge call by building a JSON object of device, OS, network and
 * host-app details and returning it under the data key. The device id and aid are copied from the
 * request rather than looked up, and become "" when absent.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.os.Build
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.deviceInfo")
class XPayDeviceInfoMethod : IXPayBaseMethod() {
    private val name = "ttcjpay.deviceInfo"
    override fun getName(): String {
        return name
    }

    override fun callNative(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        context as Context
        callback as ICJPayXBridgeCallback
        val did: String = params.optString("did")
        val aid: String = params.optString("aid")
        val resultData = HashMap<String, Any>()
        try {
            val data = JSONObject()
            data.put("device_id", did)
            data.put("device_platform", "android")
            data.put("device_type", Build.MODEL)
            data.put("os_api", Build.VERSION.SDK_INT.toString())
            data.put("os_version", Build.VERSION.RELEASE)
            // Network state is read through CJPayHostInfo.applicationContext rather than the
            // context passed in. The screen and app fields use the passed context.
            data.put("ac", CJPayBasicUtils.getNetworkState(CJPayHostInfo.applicationContext))
            data.put("brand", Build.MANUFACTURER)
            // Resolution is height then width: a height of 2400 and a width of 1080 give
            // 2400*1080.
            data.put("resolution", CJPayBasicUtils.getScreenHeight(context).toString() + "*" + CJPayBasicUtils.getScreenWidth(context))
            data.put("platform", "3")
            data.put("app_name", CJPayBasicUtils.getAppName(context))
            data.put("aid", aid)
            data.put("version_name", CJPayBasicUtils.getAppVersionName(context))
            data.put("version_code", CJPayBasicUtils.getAppVersionCode(context).toString())
            data.put("sdk_version", CJPayBasicUtils.getRealVersion())
            resultData["data"] = data
            callback.success(resultData)
        } catch (e: JSONException) {
            e.printStackTrace()
            // resultData is only filled after every put succeeds, so on a JSONException the
            // failure callback receives an empty map.
            callback.fail(resultData)
        }
    }
}
