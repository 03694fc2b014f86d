package com.android.ttcjpaysdk.facelive

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager
import com.android.ttcjpaysdk.facelive.data.FaceVerifyParams
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveResultUtil
import com.android.ttcjpaysdk.facelive.utils.CJPayUploadVideoUtil
import org.json.JSONObject

/**
 * The face check service: turns the callers' JSON params into FaceVerifyParams for
 * CJPayFaceLiveManager. hostInfo is the host of the last check, used by the requests.
 */
class CJPayFaceCheckProvider : ICJPayFaceCheckService {

    companion object {
        @JvmStatic
        var hostInfo: CJPayHostInfo? = null

        // The params of the last check, for gotoCheckFaceByCache.
        private var lastVerifyParams: FaceVerifyParams? = null
    }

    override fun setLogParams(params: Map<String, String>?) {
        CJPayFaceLiveManager.logParamMap = if (params == null) null else HashMap(params)
    }

    override fun setCounterCommonParams(params: JSONObject?) {
        CJPayFaceLiveLogUtil.counterParams = params
    }

    override fun getIsSigned(): Boolean {
        return CJPayFaceLiveManager.isFirstSign
    }

    override fun getFaceVerifyParams(
        memberBizOrderNo: String?,
        faceCheckSource: Int?,
        serverSource: String?,
        verifyChannel: String?,
        hostInfoParams: JSONObject?,
        isShowDialog: Boolean?,
        source: String?
    ): JSONObject {
        return JSONObject().apply {
            safePut("serverSource", serverSource ?: "")
            safePut("clientSource", faceCheckSource ?: 0)
            safePut("orderId", memberBizOrderNo ?: "")
            safePut("liveRoute", verifyChannel ?: "")
            safePut("isShowDialog", isShowDialog ?: false)
            safePut("hostInfo", hostInfoParams ?: JSONObject())
            safePut("logSource", source ?: "")
        }
    }

    override fun getFaceVerifyParams(
        outTradeNo: String?,
        appId: Int?,
        merchantId: String?,
        uid: String?,
        hostInfo: JSONObject?,
        isShowDialog: Boolean?,
        showStyle: Any?,
        buttonDesc: String?,
        memberBizOrderNo: String?,
        faceScene: String?,
        checkName: String?,
        skipCheckAgreement: Boolean?,
        entryTitle: String?,
        entryIconUrl: String?
    ): JSONObject {
        return JSONObject().apply {
            safePut("serverSource", merchantId ?: "")
            safePut("clientSource", appId ?: 0)
            safePut("orderId", outTradeNo ?: "")
            safePut("liveRoute", uid ?: "")
            safePut("isShowDialog", isShowDialog ?: false)
            safePut("hostInfo", hostInfo ?: JSONObject())
            safePut("showStyle", showStyle?.toString() ?: "")
            safePut("skipCheckAgreement", skipCheckAgreement ?: false)
            safePut("buttonDesc", buttonDesc ?: "")
            safePut("uid", memberBizOrderNo ?: "")
            safePut("faceScene", faceScene ?: "")
            safePut("logSource", checkName ?: "")
            safePut("title", entryTitle ?: "")
            safePut("iconUrl", entryIconUrl ?: "")
        }
    }

    private fun toParams(verifyParams: JSONObject?): FaceVerifyParams? {
        val params = CJPayJsonParser.fromJson(verifyParams, FaceVerifyParams::class.java) ?: return null
        hostInfo = CJPayHostInfo.toBean(params.hostInfo)
        lastVerifyParams = params
        return params
    }

    override fun gotoCheckFace(activity: Activity?, verifyParams: JSONObject?, callback: ICJPayFaceCheckCallback?) {
        CJPayFaceLiveManager.gotoCheckFace(activity, toParams(verifyParams), callback)
    }

    override fun gotoCheckFaceAgain(activity: Activity?, verifyParams: JSONObject?) {
        CJPayFaceLiveManager.gotoCheckFaceAgain(activity, toParams(verifyParams), null)
    }

    override fun gotoCheckFaceByCache(activity: Activity?) {
        CJPayFaceLiveManager.gotoCheckFaceByCache(activity, lastVerifyParams)
    }

    override fun uploadFaceVideo(faceResult: JSONObject?, from: String) {
        val result = faceResult ?: return
        CJPayUploadVideoUtil.uploadVideo(CJPayFaceLiveResultUtil.getVideoPath(result), from)
    }

    override fun logFaceResultEvent(context: Context?, isCheckFace: String, response: JSONObject?) {
        val safeContext = context ?: return
        val body = response?.optJSONObject("response") ?: response ?: JSONObject()
        val code = body.optString("code")
        CJPayFaceLiveLogUtil.logFaceResultEvent(
            safeContext, isCheckFace,
            if (code == "CD000000") "1" else "0",
            code, body.optString("msg")
        )
    }

    override fun dismissDialog() {
        CJPayFaceLiveManager.dismissAllDialog()
    }

    override fun release() {
        CJPayFaceLiveManager.release()
    }
}
