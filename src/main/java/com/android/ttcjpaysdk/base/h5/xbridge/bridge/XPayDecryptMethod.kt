/*
 * Handles the ttcjpay.decrypt bridge call: the request's data string is decrypted through
 * CJPayEncryptUtil.getDecryptDataSM and returned as a map of code plus data.value. The work is
 * posted to the main looper, so decryption and the success callback run on the main thread after
 * callNative has returned.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.decrypt")
class XPayDecryptMethod : IXPayBaseMethod() {
    private val name: String = "ttcjpay.decrypt"
    override fun getName(): String {
        return name
    }

    override fun callNative(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        val data: String = params.optString("data")
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // Missing or empty data is answered with code 1 and an empty value.
                if (TextUtils.isEmpty(data)) {
                    val emptyResult = HashMap<String, Any>()
                    emptyResult["code"] = 1
                    emptyResult["data"] = hashMapOf<String, Any>("value" to "")
                    callback.success(emptyResult)
                    return
                }
                // Both source and field are tagged x-bridge. A non-empty plaintext gives code 0
                // with that text as the value. An empty result gives code 1 and value "", matching
                // the reply for missing input above.
                val decryptDataSM = CJPayEncryptUtil.getDecryptDataSM(encryptedData = data, source = "x-bridge", field = "x-bridge")
                val resultData = HashMap<String, Any>()
                try {
                    resultData["code"] = if (decryptDataSM.isEmpty()) 1 else 0
                    val dataMap = HashMap<String, Any>()
                    dataMap["value"] = if (TextUtils.isEmpty(decryptDataSM)) "" else decryptDataSM
                    resultData["data"] = dataMap
                    callback.success(resultData)
                } catch (e: Exception) {
                    // If building the reply throws, the trace is printed and the callback is never
                    // called.
                    e.printStackTrace()
                }
            }
        })
    }
}
