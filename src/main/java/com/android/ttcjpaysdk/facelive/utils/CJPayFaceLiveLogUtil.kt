/*
 * Builds and sends analytics events for the face liveness check. Each event starts from a copy of
 * counterParams, then adds the caller's parameters, then CJPayFaceLiveManager.logParamMap, then
 * the style, scene, risk-source and pop-type fields, and goes to CJPayCallBackCenter.
 * counterParams, liveChannel and popType are shared state that callers set before logging. A
 * shared-preference flag records a fail-dialog click, and later events report it as fail_before.
 */
package com.android.ttcjpaysdk.facelive.utils

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.facelive.core.CJPayFaceLiveManager
import org.json.JSONObject

object CJPayFaceLiveLogUtil {

    /**
     * Base fields for every event, or no base fields when null. logEvent copies it through
     * toString, so its puts never change this object.
     */
    var counterParams: JSONObject? = null
    /**
     * Sent as alivecheck_style on every event.
     */
    var liveChannel: Int = 0
    /**
     * Added as pop_type only when it is not blank.
     */
    var popType: String = ""

    /**
     * Holds "1" once a fail dialog has been clicked; read as "0" when unset.
     */
    const val TTCJPAY_SP_KEY_FACE_CHECK_FAILED = "ttcjpay_sp_key_face_check_failed"

    const val EVENT_ALIVE_CHECK_RESULT = "wallet_alivecheck_result"
    const val EVENT_ALIVE_CHECK_INTERNAL_ERROR = "wallet_alivecheck_internal_error"
    const val EVENT_ALIVE_CHECK_FAIL_POP = "wallet_alivecheck_fail_pop"
    const val EVENT_ALIVE_CHECK_FAIL_POP_CLICK = "wallet_alivecheck_fail_pop_click"
    const val EVENT_ALIVE_CHECK_GUIDE_IMP = "wallet_alivecheck_firstasignment_guide_imp"
    const val EVENT_ALIVE_CHECK_CONTRACT_CLICK = "wallet_alivecheck_firstasignment_guide_contract_click"
    const val EVENT_ALIVE_CHECK_NEXT_CLICK = "wallet_alivecheck_firstasignment_guide_next_click"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_IMP = "wallet_alivecheck_safetyassurace_imp"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_CONTRACT_CLICK =
        "wallet_alivecheck_safetyassurace_contract_click"
    const val EVENT_ALIVE_CHECK_SAFETY_ASSURACE_CLICK =
        "wallet_alivecheck_safetyassurace_click"

    /**
     * enter_from is "1" on first sign and "2" otherwise; url is a fixed value.
     */
    fun logFaceResultEvent(context: Context, type: String, result: String,
                           failCode: String, failReason: String) {
        val params = hashMapOf<String, String>(
            "alivecheck_type" to type,
            "enter_from" to if (CJPayFaceLiveManager.isFirstSign) "1" else "2",
            "fail_before" to CJPaySharedPrefUtils.getStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "0")!!,
            "url" to "tp.cashdesk.trade_confirm",
            "fail_code" to failCode,
            "fail_reason" to failReason,
            "result" to result)
        logEvent(context, EVENT_ALIVE_CHECK_RESULT, params)
    }
    /**
     * hasSrc becomes alivecheck_type "1" or "0". The flag is stored after the event is sent, so
     * the first click still reports fail_before "0" and later events report "1".
     */
    fun logFailDialogClickEvent(context: Context, hasSrc: Boolean, type: String) {
        val typeStr = if (hasSrc) "1" else "0"
        val params = hashMapOf<String, String>(
            "alivecheck_type" to typeStr,
            "enter_from" to if (CJPayFaceLiveManager.isFirstSign) "1" else "2",
            "fail_before" to CJPaySharedPrefUtils.getStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "0")!!,
            "button_type" to type)
        logEvent(context, EVENT_ALIVE_CHECK_FAIL_POP_CLICK, params)
        CJPaySharedPrefUtils.singlePutStr(TTCJPAY_SP_KEY_FACE_CHECK_FAILED, "1")
    }

    /**
     * Later puts overwrite earlier keys: paramMap beats counterParams, logParamMap beats both, and
     * the fixed fields below beat all. For example, a pop_type in counterParams survives unless
     * popType is not blank.
     */
    fun logEvent(context: Context?, eventName: String,
                 paramMap: HashMap<String, String>? = null) {
        var jsonObj = JSONObject()
        if (counterParams == null) {
            jsonObj = JSONObject()
        } else {
            counterParams?.let { jsonObj = JSONObject(it.toString()) }
        }
        paramMap?.apply {
            for ((key, value) in paramMap) {
                jsonObj.put(key, value)
            }
        }
        CJPayFaceLiveManager.logParamMap?.apply {
            for ((key, value) in this) {
                jsonObj.put(key, value)
            }
        }
        jsonObj.safePut("alivecheck_style", liveChannel)
        // Scene goes only on result and fail-popup events; face_scene comes from ticketResponse,
        // which may be null.
        if (eventName == EVENT_ALIVE_CHECK_RESULT
            || eventName == EVENT_ALIVE_CHECK_FAIL_POP
            || eventName == EVENT_ALIVE_CHECK_FAIL_POP_CLICK) {
            jsonObj.safePut("alivecheck_scene", CJPayFaceLiveManager.ticketResponse?.face_scene)
        }
        // These sources report a fixed risk source instead of the upload source
        if (CJPayFaceLiveManager.source == 1005
            || CJPayFaceLiveManager.source == 1006
            || CJPayFaceLiveManager.source == 1007
            || CJPayFaceLiveManager.source == 1010) {
            jsonObj.safePut("risk_source", "云闪付")
        } else {
            jsonObj.safePut("risk_source", CJPayFaceLiveManager.uploadSource)
        }

        if (popType.isNotBlank()) {
            jsonObj.safePut("pop_type", popType)
        }

        CJPayCallBackCenter.getInstance().onEvent(eventName, jsonObj)
    }
}
