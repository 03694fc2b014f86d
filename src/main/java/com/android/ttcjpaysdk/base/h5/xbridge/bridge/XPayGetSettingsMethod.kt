/*
 * Answers ttcjpay.getSettings by returning the SDK's full settings map under "data". It adds a
 * "plugins" object that marks, as 1 or 0, whether an OCR service is registered and whether the
 * face verification class can be loaded. A null settings map or any thrown exception leads to
 * fail, carrying whatever the result map holds at that moment.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayOCRService
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.getSettings")
class XPayGetSettingsMethod(private val name: String = "ttcjpay.getSettings"): IXPayBaseMethod() {
    override fun getName(): String = name
    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val result = HashMap<String, Any>()
        try {
            val settingsMap = CJPaySettingsManager.getInstance().allSettings
            if (settingsMap != null) {
                result["data"] = settingsMap
                val plugins = JSONObject()
                // For example, with OCR registered and no face verification class present, plugins
                // is {"ocr": 1, "face_verify": 0}.
                plugins.safePut("ocr", if (hasOCR()) 1 else 0)
                plugins.safePut("face_verify", if (hasFaceVerify()) 1 else 0)
                result["plugins"] = plugins
                callback.success(result)
                return
            }
            if (CJPaySettingsManager.getInstance().allSettings == null) {
                callback.fail(result)
            }
        } catch (e: Exception) {
            // If the exception comes after "data" was stored, fail receives that partly filled
            // map.
            callback.fail(result)
        }
    }

    private fun hasOCR(): Boolean {
        // OCR counts as present when the service manager returns a registered ICJPayOCRService
        // implementation.
        return CJPayServiceManager.getInstance().getIService(ICJPayOCRService::class.java) != null
    }

    // Face verification is available when the BytedCert SDK is on the classpath
    private fun hasFaceVerify(): Boolean {
        return try {
            // Class.forName with a single argument also initializes the class, so loading it runs
            // its static initializers.
            Class.forName("com.ss.android.bytedcert.manager.BytedCertManager")
            true
        } catch (e: Exception) {
            false
        }
    }
}
