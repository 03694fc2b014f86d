/*
 * Connects the fingerprint-enable flow to a face-check service, which it looks up through
 * CJPayServiceManager, and posts the face liveness result to a backend method. gotoFaceCheck and
 * gotoFaceCheckAgain build verify params and hand them to that service. gotoFaceCompare turns a
 * CJPayFaceVerifyParam into a form and sends it through verifyLiveDetect. It then maps the
 * response to "1" or "0" for handleCallback and logs it through logFaceCompareResult.
 * faceCheckSource and serverSource are shared object state: the two face-check methods write them,
 * and the retry branch of gotoFaceCompare reads them back.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.encrypt.CJPaySecureRequestParams
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyParam
import com.android.ttcjpaysdk.thirdparty.fingerprint.data.CJPayFingerprintVerifyLiveDetectBean

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

internal object FingerprintFaceCheckUtil {

    /**
     * The same method name builds the URL, the form data and the headers in verifyLiveDetect, so
     * all three stay consistent.
     */
    private const val METHOD_FINGERPRINT_LIVE_DETECTION_RESULT = "bytepay.member_product.verify_live_detection_result"

    /**
     * Null until the first gotoFaceCheck or gotoFaceCheckAgain call; after that it holds the
     * source from the most recent call, which a compare retry reuses.
     */
    var faceCheckSource: Int? = null
    /**
     * Starts as "enable_biometrics_pay" and is passed on unchanged by gotoFaceCheck. Only
     * gotoFaceCheckAgain replaces it, possibly with null.
     */
    var serverSource: String? = "enable_biometrics_pay"

    /**
     * Wraps from under the key "enter_from". Nothing happens when no face-check service is
     * registered.
     */
    @JvmStatic
    fun setLogParams(from: String) {
        (CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService)?.setLogParams(
            hashMapOf(
                "enter_from" to from
            )
        )
    }

    @JvmStatic
    fun getIsFirstSigned(): Boolean {
        // The elvis fallback makes this false when the face-check service is not registered.
        return (CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService)?.getIsSigned() ?: false
    }

    /**
     * 进行人脸验证
     */
    @JvmStatic
    fun gotoFaceCheck(
        activity: Activity?,
        memberBizOrderNo: String?,
        verifyChannel: String,
        faceCheckSource: Int?,
        isShowDialog: Boolean?,
        callBack: ICJPayFaceCheckCallback?
    ) {
        // Stored before the service lookup, so a later compare retry uses this source even if the
        // service is absent.
        this.faceCheckSource = faceCheckSource
        (CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService)?.let {
            // The wrapper only overrides onGetTicket, forwarding it to callBack when callBack is
            // non-null.
            it.gotoCheckFace(
                activity,
                it.getFaceVerifyParams(
                    memberBizOrderNo = memberBizOrderNo,
                    faceCheckSource = faceCheckSource,
                    serverSource = serverSource,
                    verifyChannel = verifyChannel,
                    hostInfoParams = CJPayHostInfo.toJson(CJPayFingerprintService.hostInfo),
                    isShowDialog = isShowDialog,
                    source = "enable_biometrics_pay"
                ),
                object : ICJPayFaceCheckCallback {
                    // Forwarded as is; the caller decides what to do once the ticket is obtained.
                    override fun onGetTicket() {
                        callBack?.onGetTicket()
                    }
                }
            )
        }
    }

    /**
     * 再次进行人脸验证
     */
    @JvmStatic
    fun gotoFaceCheckAgain(activity: Activity?, memberBizOrderNo: String?, verifyChannel: String, faceCheckSource: Int?, serverSource: String?) {
        // Both shared fields are overwritten here. When gotoFaceCompare retries with the stored
        // values, they stay unchanged.
        this.faceCheckSource = faceCheckSource
        this.serverSource = serverSource
        (CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService)?.let {
            // No callback is supplied and the dialog is forced off, so this object never receives
            // the outcome of the second attempt.
            it.gotoCheckFaceAgain(
                activity,
                it.getFaceVerifyParams(
                    memberBizOrderNo = memberBizOrderNo,
                    faceCheckSource = faceCheckSource,
                    serverSource = serverSource,
                    verifyChannel = verifyChannel,
                    hostInfoParams = CJPayHostInfo.toJson(CJPayFingerprintService.hostInfo),
                    isShowDialog = false,
                    source = "enable_biometrics_pay"
                )
            )
        }
    }

    /**
     * 人脸对比
     */
    @JvmStatic
    fun gotoFaceCompare(
        activity: Activity?,
        memberBizOrderNo: String?,
        verifyChannel: String,
        faceVerifyParam: CJPayFaceVerifyParam?,
        handleCallback: ICJPayServiceCallBack?
    ) {
        // A weak reference keeps the pending request from holding the activity. If the activity is
        // collected or finishing when a response arrives, handleCallback is never called.
        val activityRef = WeakReference(activity)
        // Without a network, no request is sent and handleCallback receives "0".
        if (CJPayBasicUtils.isNetworkAvailable(activity)) {
            val callback = object : ICJPayNetWorkCallback<CJPayFingerprintVerifyLiveDetectBean> {
                override fun onSuccess(result: CJPayFingerprintVerifyLiveDetectBean?) {
                    val currentActivity = activityRef.get()
                    if (currentActivity != null && !currentActivity.isFinishing) {
                        if (result != null) {
                            // Results are reported as strings: "1" for a passed check, "0"
                            // otherwise. A non-null result that neither passes nor asks for a
                            // retry reports "0" and is logged.
                            if (result.isVerifySuccess()) {
                                handleCallback?.onResult("1")
                            } else if (result.isNeedRetry()) {
                                handleCallback?.onResult("0")
                                // The caller first receives "0", then a new face check starts with
                                // the stored faceCheckSource and serverSource, which came from the
                                // last face-check call.
                                gotoFaceCheckAgain(currentActivity, memberBizOrderNo, verifyChannel, faceCheckSource, serverSource)
                            } else {
                                handleCallback?.onResult("0")
                            }
                        } else {
                            handleCallback?.onResult("0")
                            CJPayBasicUtils.displayToast(
                                CJPayHostInfo.applicationContext,
                                null
                            )
                        }

                        // The response is wrapped under "response" and logged only when
                        // faceVerifyParam is non-null. A JSONException skips the log silently.
                        var jsonObject = JSONObject()
                        try {
                            jsonObject.put("response", CJPayJsonParser.toJsonObject(result))
                            faceVerifyParam?.let {
                                logFaceCompareResult(currentActivity, it, jsonObject)
                            }
                        } catch (e: JSONException) {
                        }
                    }
                }

                override fun onFailure(errorCode: String, errorMessage: String) {
                    val currentActivity = activityRef.get()
                    if (currentActivity != null && !currentActivity.isFinishing) {
                        // Any network failure reports "0" and shows the server's errorMessage as a
                        // toast. An empty JSON object is logged in place of a response.
                        handleCallback?.onResult("0")
                        if (!currentActivity.isFinishing) {
                            CJPayBasicUtils.displayToast(
                                CJPayHostInfo.applicationContext,
                                errorMessage
                            )
                        }

                        val jsonObject = JSONObject()
                        faceVerifyParam?.let {
                            logFaceCompareResult(currentActivity, it, jsonObject)
                        }
                    }
                }
            }

            // Example: with a null faceVerifyParam and an empty order number, the form holds
            // ailab_app_id, scene, live_detect_data and ticket, all "", and no out_trade_no.
            val requestParams = HashMap<String, String>()
            //添加参数
            if (!memberBizOrderNo.isNullOrEmpty()) requestParams["out_trade_no"] = memberBizOrderNo
            requestParams["ailab_app_id"] = faceVerifyParam?.face_app_id ?: ""
            requestParams["scene"] = faceVerifyParam?.face_scene ?: ""
            // Under the new encrypt type, the face SDK data is encrypted here, and
            // verifyLiveDetect names live_detect_data in secure_request_params. Both branches read
            // isNewEncryptType separately.
            if (CJPayEncryptUtil.isNewEncryptType()) {
                requestParams["live_detect_data"] = CJPayEncryptUtil.getEncryptDataSM(faceVerifyParam?.face_sdk_data, "开通指纹-加验人脸", "live_detect_data")
            } else {
                requestParams["live_detect_data"] = faceVerifyParam?.face_sdk_data ?: ""
            }
            requestParams["ticket"] = faceVerifyParam?.face_veri_ticket ?: ""

            verifyLiveDetect(requestParams, callback)
        } else {
            handleCallback?.onResult("0")
        }
    }

    /**
     * The first flag is "1" when the verify param reports hasSrc and "0" otherwise. Any exception
     * from the service is swallowed, so logging never disturbs the result already sent to
     * handleCallback.
     */
    private fun logFaceCompareResult(activity: Activity?, cjPayFaceVerifyParam: CJPayFaceVerifyParam, json: JSONObject) {
        try {
            (CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService::class.java) as? ICJPayFaceCheckService)?.let {
                if (activity != null && !activity.isFinishing) {
                    it.logFaceResultEvent(
                        activity,
                        if (cjPayFaceVerifyParam.hasSrc()) "1" else "0",
                        json
                    )
                }
            }

        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * T is fixed by the caller's callback. The network layer parses the response into that type
     * before onSuccess runs.
     */
    private fun <T> verifyLiveDetect(paramsMap: Map<String, String>, callback1: ICJPayNetWorkCallback<T>) {
        var url = CJPayParamsUtils.getHttpUrl(METHOD_FINGERPRINT_LIVE_DETECTION_RESULT, CJPayParamsUtils.HostAPI.BDPAY)

        val headers: Map<String, String>? = CJPayFingerprintService.hostInfo?.extraHeaderMap
        val appId = CJPayFingerprintService.hostInfo?.appId
        val merchantId = CJPayFingerprintService.hostInfo?.merchantId
        val riskInfoParams = CJPayFingerprintService.hostInfo?.riskInfoParams

        // The string params become the JSON body, and the host's riskInfoParams is stringified
        // into risk_info.risk_str.
        val jsonObject = JSONObject(paramsMap)
        try {
            jsonObject.put("risk_info", JSONObject().put("risk_str", riskInfoParams.toString()))
            if (CJPayEncryptUtil.isNewEncryptType()) {
                val secureRequestParams = CJPaySecureRequestParams()
                secureRequestParams.fields.add("live_detect_data")
                jsonObject.put(
                    "secure_request_params",
                    secureRequestParams.toJson()
                )
            }
        } catch (e: Exception) {
        }
        // Posts the form asynchronously. The URL, the data wrapped with the host's appId and
        // merchantId, and the headers built from extraHeaderMap all use the same method name, and
        // the result goes to callback1.
        CJPayNetworkManager.postForm(
            url,
            CJPayParamsUtils.getHttpData(
                METHOD_FINGERPRINT_LIVE_DETECTION_RESULT,
                jsonObject.toString(),
                appId,
                merchantId
            ),
            CJPayParamsUtils.getNetHeaderData(url, METHOD_FINGERPRINT_LIVE_DETECTION_RESULT, headers),
            callback1
        )
    }

}
