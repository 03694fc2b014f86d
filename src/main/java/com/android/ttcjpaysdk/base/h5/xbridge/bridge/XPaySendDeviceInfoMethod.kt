/*
 * Forwards a page-supplied scene name to CJPayMSSDKManager.report, passing it on as is.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.sendDeviceInfo")
class XPaySendDeviceInfoMethod: IXPayBaseMethod() {

    private val name = "ttcjpay.sendDeviceInfo"

    override fun getName(): String {
        return name
    }

    override fun callNative(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        // A missing scene key gives an empty string from optString, which is still reported.
        val event = params.optString("scene")
        CJPayMSSDKManager.report(event)
    }
}
