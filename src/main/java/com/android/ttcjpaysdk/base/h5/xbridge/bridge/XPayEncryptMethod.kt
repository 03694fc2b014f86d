/*
 * Handles the "ttcjpay.encrypt" bridge call. It reads data, public_key and isec_key from the JSON
 * params, then on the main thread encrypts data with one of the two keys and replies through the
 * wrapped callback. Every reply goes through success, including the empty-input and empty-result
 * cases. The caller tells the outcomes apart by code: 0 means a non-empty ciphertext was produced
 * and 1 means nothing was produced.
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
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.encrypt")
class XPayEncryptMethod : IXPayBaseMethod() {

    override fun getName(): String = "ttcjpay.encrypt"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        // The Runnable below captures this wrapped callback; the original callback is not used
        // after this line.
        val encryptCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
        // optString returns an empty string for a missing key, so absent data falls into the
        // empty-input reply below.
        val data = params.optString("data")
        val publicKey = params.optString("public_key")
        val isecKey = params.optString("isec_key")
        // Encryption and the reply both happen in a Runnable posted to the main looper, so
        // callNative returns before the callback fires.
        Handler(Looper.getMainLooper()).post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                var isEmptyData = false
                // Empty input replies with code 1 and an empty data.value, then returns.
                if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(data, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)) {
                    encryptCallback.success(mutableMapOf<String, Any>("code" to 1, "data" to hashMapOf<String, Any?>("value" to "")))
                    return
                }
                var encryptData = ""
                // The encryption type picks the key: isec_key under the new type and public_key
                // otherwise; the other key is ignored.
                if (CJPayEncryptUtil.isNewEncryptType()) {
                    encryptData = CJPayEncryptUtil.getEncryptDataWithKey(data, isecKey, "x-bridge")

                } else {
                    encryptData = CJPayEncryptUtil.getEncryptDataWithKey(data, publicKey, "x-bridge")
                }
                // An empty encryption result likewise replies with code 1 and returns.
                if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(encryptData, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)) {
                    encryptCallback.success(mutableMapOf<String, Any>("code" to 1, "data" to hashMapOf<String, Any?>("value" to "")))
                    return
                }
                val resultMap: MutableMap<String, Any?> = ZeusTransformUtils.preCheckCast(HashMap<String, Any?>(), MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>
                try {
                    // For example, a ciphertext of "abc" gives code 0, the current encryption
                    // version and data.value "abc".
                    isEmptyData = (ZeusTransformUtils.preCheckCast(encryptData, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isEmpty()
                    resultMap["code"] = if (isEmptyData) 1 else 0
                    resultMap["version"] = CJPayEncryptUtil.getEncryptVersion()
                    val dataMap = HashMap<String, Any?>()
                    (ZeusTransformUtils.preCheckCast(dataMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["value"] = if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(encryptData, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)) {
                        ""
                    } else {
                        encryptData
                    }
                    resultMap["data"] = dataMap
                    encryptCallback.success(resultMap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }
}
