/*
 * Starts the face SDK through CJPayCallBackCenter. It builds a string parameter map from a
 * GetTicketResponse and wraps a FaceCheckCallback, so the SDK result ends up in
 * FaceCheckCallback's success or failure handling.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import java.lang.ref.WeakReference
import org.json.JSONObject

class FaceLiveAiLabImpl : IFaceLive {
    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        callFaceLiveSDK(activity, mapOf(
            "scene" to if (ticketResponse.face_scene.isNotEmpty()) {
                ticketResponse.face_scene
            } else {
                ticketResponse.scene
            },
            "mode" to "0",
            "ticket" to ticketResponse.ticket,
            "cert_app_id" to "1792",
            "use_new_api" to "true",
        ), FaceCheckCallback(WeakReference(activity), ticketResponse.scene, ticketResponse.ticket))
    }

    private fun callFaceLiveSDK(
            activity: Activity?,
            map: Map<String, String>,
            callback: TTCJPayDoFaceLive.TTCJPayFaceLiveCallback
    ) {
        // The anonymous wrapper only forwards the result unchanged to the given callback.
        CJPayCallBackCenter.getInstance().doFaceLive(activity, map, object : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
            override fun onResult(jsonObject: JSONObject?) {
                callback.onResult(jsonObject)
            }

        })
    }

}
