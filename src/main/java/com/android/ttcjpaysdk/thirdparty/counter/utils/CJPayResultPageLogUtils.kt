package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import org.json.JSONObject

/** Event fields of the checkout counter's result page and the guides shown after it. */
object CJPayResultPageLogUtils {
    /** The pay type the trade was paid with ("balance", "quickpay"...), or "" before a query answer. */
    @JvmStatic
    fun getCurrentMethod(responseBean: CJPayCounterTradeQueryResponseBean?): String {
        return responseBean?.trade_info?.pay_type ?: ""
    }

    /** 免密引导页 imp 打点 */
    @JvmStatic
    fun walletCashierOnesteppswdSettingGuidePageImp(commonParams: JSONObject?, from: String, picUrl: String, awardsParams: JSONObject?) {
        val logParams = JSONObject().apply {
            put("from", from)
            put("pic_url", picUrl)
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_setting_guide_page_imp", commonParams, awardsParams, logParams)
    }

    /** 免密引导页 click 打点: the button or link's name and how long the guide had shown, in ms. */
    @JvmStatic
    fun walletCashierOnesteppswdSettingGuidePageClick(commonParams: JSONObject?, buttonName: String, duration: Long, from: String, picUrl: String, awardsParams: JSONObject?) {
        val logParams = JSONObject().apply {
            put("button_name", buttonName)
            put("time", duration)
            put("from", from)
            put("pic_url", picUrl)
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_setting_guide_page_click", commonParams, awardsParams, logParams)
    }

    /** 免密协议 imp 打点 */
    @JvmStatic
    fun walletOneStepPswdSettingAgreementImp(commonParams: JSONObject?, from: String, method: String, picUrl: String, awardsParams: JSONObject?) {
        val logParams = JSONObject().apply {
            put("pswd_source", from)
            put("method", method)
            put("pic_url", picUrl)
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_onesteppswd_setting_agreement_imp", commonParams, awardsParams, logParams)
    }

    /** 免密开通结果打点: result 1 when done, 0 otherwise, with the gateway's code and message. */
    @JvmStatic
    fun logPayWithoutPwdOpenStatus(commonParams: JSONObject?, from: String, result: Int, errorCode: String?, errorMessage: String?, method: String, picUrl: String, awardsParams: JSONObject?) {
        val logParams = JSONObject().apply {
            put("from", from)
            put("result", result)
            put("error_code", errorCode ?: "")
            put("error_message", errorMessage ?: "")
            put("method", method)
            put("pic_url", picUrl)
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_open_result", commonParams, awardsParams, logParams)
    }
}
