/*
 * Takes the result of a face liveness check and turns it into payment-flow events. onResult gets
 * the activity from a weak reference and picks a ticket, then hands both to
 * dealWithFaceCheckResult. On success it broadcasts a confirm event that carries the face data,
 * then uploads the recorded video. On failure it may show a toast, always broadcasts a
 * back-to-home event, then logs and reports the error. The source and face_scene it sends come
 * from shared state on CJPayFaceLiveManager, which must be set before the result arrives.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveResultUtil
import com.android.ttcjpaysdk.facelive.utils.CJPayUploadVideoUtil
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The weak reference lets the activity be collected while the SDK runs, so every use below must
 * allow a null activity.
 */
class FaceCheckCallback(
    private val activityRef: WeakReference<Activity>,
    private val scene: String,
    private val ticket: String?
) : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
    /**
     * 人脸核身结果回调
     * @param jsonObject 人脸核身的结果
     */
    override fun onResult(jsonObject: JSONObject) {
        val activity = activityRef.get()
        // Only a null constructor ticket falls back to the result's "ticket" field; an empty
        // string is kept as is, and a missing field gives "" from optString.
        dealWithFaceCheckResult(activity, jsonObject, scene, ticket ?: jsonObject.optString("ticket"))
    }

    private fun dealWithFaceCheckResult(activity: Activity?, jsonObject: JSONObject, scene: String, ticket: String) {
        if (CJPayFaceLiveResultUtil.isFaceCheckSuccess(jsonObject)) { //成功
            val data = CJPayFaceLiveResultUtil.getFaceSdkData(jsonObject)
            // When CJPayFaceLiveManager has no ticketResponse, the face scene is sent as an empty
            // string.
            EventManager.notify(CJPayConfirmAfterGetFaceDataEvent(ticket, data, "1792", scene, CJPayFaceLiveManager.source, CJPayFaceLiveManager.ticketResponse?.face_scene ?: ""))
            CJPayUploadVideoUtil.uploadVideo(CJPayFaceLiveResultUtil.getVideoPath(jsonObject))
        } else { //人脸核身失败
            var toastMsg: String? = null
            // The SDK message is shown only if it is non-empty and the code is not "-9999"; for
            // example, message "x" with code "-9999" falls through to the generic string.
            if (CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject).isNotEmpty() && CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject) != "-9999") { //人脸核身抛的异常
                toastMsg = CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject)
            } else {
                // With no activity the generic string can't be loaded, so toastMsg stays null.
                if (activity != null) {
                    toastMsg = activity.getString(R.string.cj_pay_server_error_toast)
                }
            }

            // Code "-1006" only suppresses the toast; the event, log and exception report below
            // still run.
            if (CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject) != "-1006") {
                CJPayBasicUtils.displayToast(activity?.applicationContext, toastMsg)
            }
            EventManager.notify(CJBackToPayHomeEvent(false, 1, null))
            CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_internal_error", hashMapOf(
                "errorMsg" to CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject),
                "errorCode" to CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject)))
            // toastMsg may be null here, when the activity was gone and the SDK gave no usable
            // message.
            CJPayCallBackCenter.getInstance().uploadExceptionLog("FaceCheckCallback",
                    "dealWithFaceCheckResult", toastMsg)
        }
    }
}
