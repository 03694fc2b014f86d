package com.android.ttcjpaysdk.base.service

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/**
 * The face liveness check module. The verify params travel as JSON (built by getFaceVerifyParams)
 * so callers need no type of the module.
 */
interface ICJPayFaceCheckService : ICJPayService {

    fun setLogParams(params: Map<String, String>?)

    fun setCounterCommonParams(params: JSONObject?)

    fun getIsSigned(): Boolean

    /**
     * Params of a check started by the fingerprint pages.
     */
    fun getFaceVerifyParams(
        memberBizOrderNo: String? = null,
        faceCheckSource: Int? = null,
        serverSource: String? = null,
        verifyChannel: String? = null,
        hostInfoParams: JSONObject? = null,
        isShowDialog: Boolean? = null,
        source: String? = null
    ): JSONObject

    /**
     * Params of a check started by the pay verify pages.
     */
    fun getFaceVerifyParams(
        outTradeNo: String? = null,
        appId: Int? = null,
        merchantId: String? = null,
        uid: String? = null,
        hostInfo: JSONObject? = null,
        isShowDialog: Boolean? = null,
        showStyle: Any? = null,
        buttonDesc: String? = null,
        memberBizOrderNo: String? = null,
        faceScene: String? = null,
        checkName: String? = null,
        skipCheckAgreement: Boolean? = null,
        entryTitle: String? = null,
        entryIconUrl: String? = null
    ): JSONObject

    fun gotoCheckFace(activity: Activity?, verifyParams: JSONObject?, callback: ICJPayFaceCheckCallback?)

    fun gotoCheckFaceAgain(activity: Activity?, verifyParams: JSONObject?)

    /** A repeat check whose dialog reports to the callback (verify panels); without it, as above. */
    fun gotoCheckFaceAgain(activity: Activity?, verifyParams: JSONObject?, callback: ICJPayFaceCheckCallback?) {
        gotoCheckFaceAgain(activity, verifyParams)
    }

    fun gotoCheckFaceByCache(activity: Activity?)

    fun uploadFaceVideo(faceResult: JSONObject?, from: String)

    fun logFaceResultEvent(context: Context?, isCheckFace: String, response: JSONObject?)

    fun dismissDialog()

    fun release()
}
