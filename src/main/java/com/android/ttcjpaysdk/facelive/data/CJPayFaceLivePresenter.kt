/*
 * Builds and sends the face-liveness network calls: two ticket requests, an agreement signing and
 * an encrypted face video upload. Each public method wraps its callback with
 * ZeusTransformUtils.wrapperContextForParams, builds a JSON body and passes both to one of the
 * three private request overloads. Those overloads derive a BDPAY URL from the method name, turn
 * the body into form data with an app id and merchant id, add headers carrying the host's extra
 * header map, and register the postForm call through the inherited addRequest. The ids come from
 * CJPayFaceCheckProvider.hostInfo unless the caller passes them to the five-argument overload.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.encrypt.CJPaySecureRequestParams
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.CJPayNetworkPresenter
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONException
import org.json.JSONObject

class CJPayFaceLivePresenter : CJPayNetworkPresenter() {

    /**
     * Chooses the app id by server type: serverType 2 gives the first constant and any other value
     * gives the second; only uploadFaceVideo uses it, for callers other than "native".
     */
    private fun getDefaultAppId(): String{
        return if(CJPayHostInfo.serverType == 2){
            "YOUR_APP_ID_2"
        }else{
            "YOUR_APP_ID"
        }
    }
    /**
     * Follows the same serverType rule as getDefaultAppId, so the app id and merchant id chosen
     * for one upload always come from the same branch.
     */
    private fun getDefaultMerchantId(): String{
        return if(CJPayHostInfo.serverType == 2){
            "YOUR_MERCHANT_ID_2"
        }else{
            "YOUR_MERCHANT_ID"
        }
    }

    /**
     * Assembles the v2 ticket body with a fixed return_url; nullable orderNo and faceScene go to
     * safePut unchanged.
     */
    fun getRequestDataForTicketV2(
        appId: String,
        source: String,
        orderNo: String?,
        liveRoute: String,
        faceScene: String?
    ): JSONObject {
        val jsonBody = JSONObject()
        jsonBody.safePut("ailab_app_id", appId)
        jsonBody.safePut("source", source)
        jsonBody.safePut("member_biz_order_no", orderNo)
        jsonBody.safePut("return_url", "https://sdk.example/facelive/callback")
        jsonBody.safePut("face_scene", faceScene)
        // live_route is only sent when one is given
        if(liveRoute.isNotEmpty()){
            jsonBody.safePut("live_route", liveRoute)
        }
        return jsonBody
    }

    /**
     * Goes through the generic overload, so the ids come from hostInfo and the reply reaches the
     * caller typed as GetTicketResponse.
     */
    fun getTicketV2(
        appId: String, source: String, orderNo: String?, liveRoute: String,
        faceScene: String?,
        callback: ICJPayNetWorkCallback<GetTicketResponse>
    ) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayNetWorkCallback<GetTicketResponse>
        request(
            getRequestDataForTicketV2(appId,source,orderNo,liveRoute,faceScene),
            "bytepay.member_product.get_live_detection_ticket_v2",
            callback = trueCallback
        )
    }

    /**
     * Uses plain put inside try; if a JSONException is thrown it is only printed, no request is
     * sent and this method never calls the callback.
     */
    fun getTicket(appId: String, userId: String, scene: String, faceContent: String, callback: ICJPayCallback) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayCallback

        try {
            val jsonBody = JSONObject()
            jsonBody.put("ailab_app_id", appId)
            jsonBody.put("uid", userId)
            jsonBody.put("scene", scene)
            jsonBody.put("face_content", faceContent)
            request(jsonBody, "bytepay.member_product.get_live_detection_ticket", callback = trueCallback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun signProtocol(faceContent: String?, callback: ICJPayCallback) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayCallback

        try {
            val jsonBody = JSONObject()
            // With org.json, putting a null value removes the key, so a null faceContent sends an
            // empty object.
            jsonBody.put("face_content", faceContent)
            request(jsonBody, "bytepay.member_product.sign_live_detection_agreement", callback = trueCallback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Untyped overload used by getTicket and signProtocol; a null params returns early without
     * ever calling the callback.
     */
    private fun request(params: JSONObject?, methodName: String?, callback: ICJPayCallback) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayCallback
        if (params == null) {
            return
        }
        val httpUrl = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        val content = params.toString()
        // The body is serialized to a string first, then merged with the method name and the
        // host's ids; if hostInfo is null, null ids are passed on.
        val realPostData = CJPayParamsUtils.getHttpData(
            methodName,
            content,
            CJPayFaceCheckProvider.hostInfo?.appId,
            CJPayFaceCheckProvider.hostInfo?.merchantId
        )
        // addRequest lets the presenter keep hold of the call it just queued.
        addRequest(
            CJPayNetworkManager.postForm(
                httpUrl,
                realPostData,
                CJPayParamsUtils.getNetHeaderData(
                    httpUrl,
                    methodName,
                    CJPayFaceCheckProvider.hostInfo?.extraHeaderMap
                ),
                trueCallback
            )
        )
    }

    /**
     * Same flow as the untyped overload, but with a typed callback; getTicketV2 is its only caller
     * here.
     */
    private fun <T> request(
        params: JSONObject?,
        methodName: String?,
        callback: ICJPayNetWorkCallback<T>
    ) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayNetWorkCallback<T>
        if (params == null) {
            return
        }
        val httpUrl = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        val content = params.toString()
        val realPostData = CJPayParamsUtils.getHttpData(
            methodName,
            content,
            CJPayFaceCheckProvider.hostInfo?.appId,
            CJPayFaceCheckProvider.hostInfo?.merchantId
        )
        addRequest(
            CJPayNetworkManager.postForm(
                httpUrl,
                realPostData,
                CJPayParamsUtils.getNetHeaderData(
                    httpUrl,
                    methodName,
                    CJPayFaceCheckProvider.hostInfo?.extraHeaderMap
                ),
                trueCallback
            )
        )
    }

    /**
     * The ids in the post data come from the arguments instead of hostInfo, while the headers
     * still use hostInfo's extra header map.
     */
    private fun <T> request(
        params: JSONObject?,
        methodName: String?,
        appId: String?,
        merchantId: String?,
        callback: ICJPayNetWorkCallback<T>
    ) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayNetWorkCallback<T>
        if (params == null) {
            return
        }
        val httpUrl = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        val content = params.toString()
        val realPostData = CJPayParamsUtils.getHttpData(
            methodName,
            content,
            appId,
            merchantId
        )
        addRequest(
            CJPayNetworkManager.postForm(
                httpUrl,
                realPostData,
                CJPayParamsUtils.getNetHeaderData(
                    httpUrl,
                    methodName,
                    CJPayFaceCheckProvider.hostInfo?.extraHeaderMap
                ),
                trueCallback
            )
        )
    }

    /**
     * Encrypts the video string with getEncryptDataSM, names face_video in secure_request_params
     * next to the encrypted value, and adds the host's risk info before sending with ids chosen by
     * from.
     */
    fun uploadFaceVideo(
        faceVideo: String,
        from: String,
        callback: ICJPayNetWorkCallback<UploadVideoResponse>
    ) {
        val trueCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayNetWorkCallback<UploadVideoResponse>
        val requestParam = JSONObject()
        requestParam.safePut("face_video", CJPayEncryptUtil.getEncryptDataSM(faceVideo, "人脸视频上传", "face_video") )
        val secureRequestParams = CJPaySecureRequestParams()
        secureRequestParams.fields.add("face_video")
        requestParam.safePut("secure_request_params", secureRequestParams.toJson())
        val riskInfo = JSONObject()
        // risk_str is the host's riskInfoParams map as a JSON object, or an empty object when
        // hostInfo or its map is null.
        riskInfo.safePut("risk_str", JSONObject((CJPayFaceCheckProvider.hostInfo?.riskInfoParams ?: emptyMap<String,String>()) as? Map<Any?, Any?>))
        requestParam.safePut("risk_info", riskInfo)
        // Native callers use the host's ids, all others the default ones
        request(
            requestParam,
            "bytepay.member_product.upload_face_video",
            if (from == "native") CJPayFaceCheckProvider.hostInfo?.appId else getDefaultAppId(),
            if (from == "native") CJPayFaceCheckProvider.hostInfo?.merchantId else getDefaultMerchantId(),
            callback = trueCallback
        )
    }
}
