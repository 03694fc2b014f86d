/*
 * Reports continue-payment tracking events for the checkout counter's password page,
 * method-selection page and new-card page. Each public helper packs its arguments into a
 * JSONObject together with fixed fields, such as an "[]" activity or campaign placeholder. It then
 * passes that object to the private onEvent. onEvent merges the fields over the counter's common
 * log parameters and sends the combined object with the event name to CJPayCallBackCenter.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import org.json.JSONArray
import org.json.JSONObject

/**
 * 收银台继续支付相关打点上报
 */
class CJPayBdPayContinuePayReportLogUtils {

    companion object {

        @JvmStatic
        private fun onEvent(event: String, ps: JSONObject?) {
            // Common parameters are loaded first, so any key also present in ps is overwritten;
            // e.g. a common "method" value is replaced by the caller's method.
            val logJson = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            var it: String?
            ps?.keys()?.apply {
                while (hasNext()) {
                    it = next()
                    // Copies each key of ps as-is; a null ps sends the common parameters alone.
                    logJson.put(it, ps[it])
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(event, logJson)
        }

        /**
         * 密码页 imp 打点
         */
        @JvmStatic
        fun walletCashierSecondPayPageImp(
            error_code: String,
            error_message: String,
            rec_method: String,
            method: String
        ) {
            val logParam = JSONObject().apply {
                put("error_code", error_code)
                put("error_message", error_message)
                put("method", method)
                put("rec_method", rec_method)
                // activity_info is the two-character string "[]", not a JSONArray, so it reaches
                // the log as text.
                put("activity_info", "[]")
            }
            onEvent("wallet_cashier_second_pay_page_imp", logParam)
        }

        /**
         * 密码页 click 打点
         */
        @JvmStatic
        fun walletCashierSecondPayPageClick(
            error_code: String,
            error_message: String,
            pswd_pay_type: String,
            button_name: String,
            method: String,
            rec_method: String
        ) {
            // Same fields as the impression event plus pswd_pay_type and button_name, which let
            // clicks on the same page be told apart.
            val logParam = JSONObject().apply {
                put("error_code", error_code)
                put("error_message", error_message)
                put("pswd_pay_type", pswd_pay_type)
                put("button_name", button_name)
                put("method", method)
                put("rec_method", rec_method)
                put("activity_info", "[]")
            }
            onEvent("wallet_cashier_second_pay_page_click", logParam)
        }

        /**
         * 选方式页 imp 打点
         */
        @JvmStatic
        fun walletCashierMethodPageImp(
            error_code: String,
            error_message: String,
            all_method_list: JSONArray
        ) {
            val logParam = JSONObject().apply {
                put("error_code", error_code)
                put("error_message", error_message)
                // Put as a JSONArray, so unlike the "[]" placeholders this stays a nested array in
                // the log.
                put("all_method_list", all_method_list)
                // This page uses the key campaign_info for its placeholder, where the other events
                // use activity_info.
                put("campaign_info", "[]")
            }
            onEvent("wallet_cashier_method_page_imp", logParam)
        }

        /**
         * 选方式页 click 打点
         */
        @JvmStatic
        fun walletCashierConfirmClick(
            error_code: String,
            error_message: String,
            method: String
        ) {
            // Unlike the password-page events, this one carries no rec_method.
            val logParam = JSONObject().apply {
                put("error_code", error_code)
                put("error_message", error_message)
                put("activity_info", "[]")
                put("method", method)
            }

            onEvent("wallet_cashier_confirm_click", logParam)
        }

        /**
         * 新卡支付填卡页 click 打点
         */
        @JvmStatic
        fun walletCashierAddNewCardClick(
            error_code: String,
            error_message: String,
            addcard_info: String
        ) {
            val logParam = JSONObject().apply {
                put("error_code", error_code)
                put("error_message", error_message)
                put("activity_info", "[]")
                // from and method are fixed here, so callers supply only the error fields and
                // addcard_info.
                put("from", "select_pay_bind_card")
                put("addcard_info", addcard_info)
                put("method", "addcard")
            }
            onEvent("wallet_cashier_add_newcard_click", logParam)
        }
    }
}
