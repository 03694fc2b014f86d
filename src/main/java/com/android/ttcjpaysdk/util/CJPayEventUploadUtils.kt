/*
 * Builds tracking events for the payment SDK and sends them through the shared CJPayCallBackCenter
 * singleton. Most methods start from the common log params for a merchant id and app id, add
 * fields, and pull a "track_info" object out of a JSON ext string to send beside them. Parse or
 * put failures are swallowed, so an event is usually still sent with whatever params were built.
 * uploadWalletCashierSdk also stores the app id, merchant id and service on the callback center.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONObject

object CJPayEventUploadUtils {
    fun logCallExecute(eventName: String, merchantId: String?, appId: String?) {
        val jsonParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        CJPayCallBackCenter.getInstance().onEvent(eventName, jsonParams)
    }

    /**
     * If building the params throws, publishParams stays an empty object and the event is still
     * sent.
     */
    fun logCashierImpFailed(errorCode: String, errorMessage: String) {
        var publishParams = JSONObject()
        try {
            publishParams = CJPayParamsUtils.getCommonLogParams("", "")
            publishParams.put("error_code", errorCode)
            publishParams.put("error_msg", errorMessage)
        } catch (e: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_cashier_imp_failed", publishParams)
    }

    /**
     * Unlike logCashierImpFailed, it skips the common log params and takes its event name from the
     * caller.
     */
    fun uploadCashierImpFailed(eventName: String, errorCode: String, errorMessage: String) {
        var publishParams = JSONObject()
        try {
            publishParams.put("params_for_special", "tppp")
            publishParams.put("error_code", errorCode)
            publishParams.put("error_msg", errorMessage)
        } catch (e: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent(eventName, publishParams)
    }

    fun uploadIllegalParams() {
        var publishParams = JSONObject()
        try {
            publishParams.put("params_for_special", "tppp")
        } catch (e: Exception) {}

        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_illegal_execute_params", publishParams)
    }

    /**
     * Here the send is inside the try, so a failure while building params drops the event
     * entirely.
     */
    fun uploadH5IllegalUrl(merchantId: String?, appId: String?, url: String?) {
        try {
            val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            params.put("url", url)
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_h5_illegal_from_deep_link", params)
        } catch (e: Exception) {}
    }

    /**
     * The ext string is returned unchanged unless service is 10 and parsing succeeds. For example,
     * ext {"track_info":{"app_id":"a","merchant_id":"m","x":1}} with service 10 returns
     * {"track_info":{"x":1}}, while the logged params still use "a" and "m". A null or empty ext
     * gives empty ids, because optString returns "" for missing keys. A malformed ext skips the
     * setters and sends empty params.
     */
    fun uploadWalletCashierSdk(ext: String?, payParams: String?, service: Int): String? {
        var publishParams = JSONObject()
        var realExt = ext
        var outsideTrackInfo = JSONObject()
        try {
            var realJsonObject = JSONObject()
            if (ext != null && ext.isNotEmpty()) {
                realJsonObject = JSONObject(ext)
                outsideTrackInfo = realJsonObject.optJSONObject("track_info") ?: JSONObject()
            }
            val appId = outsideTrackInfo?.optString("app_id")
            val merchantId = outsideTrackInfo?.optString("merchant_id")

            CJPayCallBackCenter.getInstance().setAppId(appId)
            CJPayCallBackCenter.getInstance().setMerchantId(merchantId)
            CJPayCallBackCenter.getInstance().setService(service.toString())

            // service 10: strip the ids from track_info in the returned ext
            if (service == 10) {
                outsideTrackInfo.remove("app_id")
                outsideTrackInfo.remove("merchant_id")
                realJsonObject.remove("track_info")
                realJsonObject.put("track_info", outsideTrackInfo)
                realExt = realJsonObject.toString()
            }

            publishParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            publishParams.put("service", service)
            publishParams.put("pay_params", payParams ?: "")
        } catch (e: Exception) {}

        // For service 10, outsideTrackInfo is the same mutated object, so the event carries track
        // info without the ids.
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_by_sdk", publishParams, outsideTrackInfo);
        return realExt
    }

    fun uploadAntiFraudDialogImpl(ext: String?, merchantId: String, appId: String) {
        var publishParams = JSONObject()
        var outsideTrackInfo = JSONObject()
        try {
            publishParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)

            // If ext cannot be parsed, the catch keeps the common params already built and
            // pre_method is left out.
            val realJsonObject = JSONObject(ext)
            outsideTrackInfo = realJsonObject.optJSONObject("track_info") ?: JSONObject()
            val pay_type = outsideTrackInfo.optString("pay_type")
            val primary_pay_type = outsideTrackInfo.optString("primary_pay_type")
            publishParams.put("pre_method", getBusinessScene(pay_type, primary_pay_type))
        } catch (e: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_riskwarn_pop_imp", publishParams, outsideTrackInfo)
    }

    fun uploadAntiFraudDialogClick(ext: String?, merchantId: String, appId: String, buttonDesc: String) {
        var publishParams = JSONObject()
        var outsideTrackInfo = JSONObject()
        try {
            publishParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            // This is put before parsing, so the button name survives a bad ext.
            publishParams.put("button_name", buttonDesc)

            val realJsonObject = JSONObject(ext)
            outsideTrackInfo = realJsonObject.optJSONObject("track_info") ?: JSONObject()
            val pay_type = outsideTrackInfo.optString("pay_type")
            val primary_pay_type = outsideTrackInfo.optString("primary_pay_type")
            publishParams.put("pre_method", getBusinessScene(pay_type, primary_pay_type))
        } catch (e: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_riskwarn_pop_click", publishParams, outsideTrackInfo)
    }

    fun uploadThirdPartyPayEvent(event: String, eventData: String?, ext: String?) {
        var publishParams = JSONObject()
        var outsideTrackInfo = JSONObject()
        var outsideEventData = JSONObject()

        try {
            publishParams = CJPayParamsUtils.getCommonLogParams("", "")
            if (eventData?.isNotEmpty() == true) {
                outsideEventData = JSONObject(eventData)
            }
            if (ext?.isNotEmpty() == true) {
                // Unlike the optJSONObject calls elsewhere, getJSONObject throws when track_info
                // is missing. The catch then leaves the track info empty but keeps event data
                // already parsed.
                outsideTrackInfo = JSONObject(ext).getJSONObject("track_info")
            }
        } catch (e: Exception) {}
        CJPayCallBackCenter.getInstance().onEvent(event, publishParams, outsideTrackInfo, outsideEventData)
    }

    /**
     * Maps pay_type to the pre_method label, and an unknown or empty pay type gives "".
     */
    private fun getBusinessScene(payType: String, subtype: String): String {
        return when (payType) {
            "1" -> "wx"
            "2" -> "alipay"
            "4" -> "Pre_Pay_BankCard"
            "5" -> "Pre_Pay_Balance"
            "8" -> "Pre_Pay_Credit"
            "12" -> "Pre_Pay_PayAfterUse"
            "13" -> {
                // For example, "13" with subtype "13_4" gives Pre_Pay_Balance_Bankcard, and any
                // other subtype, including "", gives Pre_Pay_Balance_Newcard.
                if (subtype == "13_4") "Pre_Pay_Balance_Bankcard" else "Pre_Pay_Balance_Newcard"
            }
            "14" -> "Pre_Pay_SuperPay"
            else -> ""
        }
    }
}
