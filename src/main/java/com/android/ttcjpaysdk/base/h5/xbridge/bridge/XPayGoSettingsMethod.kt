/*
 * Answers ttcjpay.goSettings by opening the device's system settings screen. The callback is not
 * invoked here, so the page receives neither success nor fail.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.content.Intent
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.goSettings")
class XPayGoSettingsMethod: IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.goSettings"
    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        // ACTION_SETTINGS targets the top-level system settings screen rather than a page for this
        // app.
        val intent = Intent(android.provider.Settings.ACTION_SETTINGS)
        context.startActivity(intent)
    }
}
