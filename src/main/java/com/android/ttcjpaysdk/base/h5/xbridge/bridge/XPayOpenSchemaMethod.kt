/*
 * Opens another app or page from a web-supplied URI. The app_scheme value is parsed and launched
 * as a browsable VIEW intent from the given context.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.openAppByScheme")
class XPayOpenSchemaMethod: IXPayBaseMethod() {

    private val name = "ttcjpay.openAppByScheme"

    override fun getName(): String {
        return name
    }

    override fun callNative(
        context: Context,
        bridgeParams: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        try {
            val scheme = bridgeParams.optString("app_scheme")
            val intent = Intent()
            intent.data = Uri.parse(scheme)
            intent.action = Intent.ACTION_VIEW
            // CATEGORY_BROWSABLE limits resolution to activities that accept being opened from
            // links. Clearing component and selector leaves resolution to the data and action
            // alone.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // Any failure to start, such as no matching activity, is swallowed by the catch below.
            context.startActivity(intent)
        } catch (e: Exception) {

        }
    }
}
