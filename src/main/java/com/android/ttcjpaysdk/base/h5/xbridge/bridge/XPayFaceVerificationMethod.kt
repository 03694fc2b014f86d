/*
 * Handles the "ttcjpay.faceVerification" bridge call. It passes scene, ticket, mode and
 * cert_app_id from the JSON params to the face liveness flow of CJPayCallBackCenter and reports
 * the outcome back to the caller. The liveness result arrives in onResult and is reshaped into a
 * JSON object with code, errMsg, ticket and faceData. It may also trigger a face video upload, and
 * it is delivered under data on the UI thread. The reply always goes through success, so the
 * caller reads code for the outcome.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.utils.CJPayThreadPool
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.faceVerification")
class XPayFaceVerificationMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.faceVerification"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {

        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val faceCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
        // optString turns missing params into empty strings, so all five keys are always present.
        val mHashMap: MutableMap<String, String> = ZeusTransformUtils.preCheckCast(HashMap<String, String>(), MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, String>

        val scene = params.optString("scene")
        mHashMap["scene"] = scene

        val ticket = params.optString("ticket")
        mHashMap["ticket"] = ticket

        val mode = params.optString("mode")
        mHashMap["mode"] = mode

        val certAppId = params.optString("cert_app_id")
        mHashMap["cert_app_id"] = certAppId
        mHashMap["use_new_api"] = "true"
        val faceLiveCallback = ZeusTransformUtils.preCheckCast(object : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
            override fun onResult(faceResult: JSONObject?) {
                val jsonResult = JSONObject()
                try {
                    // A null faceResult throws here and lands in the catch, so the reply is an
                    // empty data object. A jsonData entry that is not an object throws at the
                    // faceData step instead, leaving code, errMsg and ticket but no faceData.
                    val errorCode = faceResult!!.optInt("errorCode")
                    val errorMsg = faceResult.optString("errorMsg")
                    jsonResult.put("code", errorCode)
                    jsonResult.put("errMsg", errorMsg)
                    val ticket = faceResult.optString("ticket")
                    jsonResult.put("ticket", ticket)
                    // faceData is jsonData.sdk_data when jsonData exists, and an empty string
                    // otherwise.
                    val faceData = if (faceResult.has("jsonData")) faceResult.optJSONObject("jsonData").optString("sdk_data") else ""
                    jsonResult.put("faceData", faceData)
                    (ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java), ICJPayFaceCheckService::class.java, "jaldalix.plugin.union") as ICJPayFaceCheckService?)?.uploadFaceVideo(faceResult, "xbridge_faceVerification")
                } catch (e: Exception) {
                    // Whatever was filled in before the failure is still reported
                }
                val resultMap = HashMap<String, Any?>()

                (ZeusTransformUtils.preCheckCast(resultMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any?>)["data"] = jsonResult
                // The reply is posted through startUIThread, so the callback fires on the UI
                // thread whatever thread delivers onResult.
                CJPayThreadPool.startUIThread(ZeusTransformUtils.preCheckCast(object : Runnable {
                    override fun run() {
                        faceCallback.success(ZeusTransformUtils.preCheckCast(resultMap, MutableMap::class.java, "jaldalix.plugin.union") as MutableMap<String, Any>)
                    }
                }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
            }
        }, TTCJPayDoFaceLive.TTCJPayFaceLiveCallback::class.java, "jaldalix.plugin.union") as TTCJPayDoFaceLive.TTCJPayFaceLiveCallback
        // The context is cast to Activity with a plain as, so a non-Activity context throws
        // ClassCastException here before any callback is sent.
        CJPayCallBackCenter.getInstance().doFaceLive(ZeusTransformUtils.preCheckCast(context, Activity::class.java, "jaldalix.plugin.union") as Activity, mHashMap, faceLiveCallback)
    }
}
