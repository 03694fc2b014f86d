/*
 * Builds analytics events for the checkout counter and sends them through the shared
 * CJPayCallBackCenter singleton. Most methods take the common log parameters from
 * CJPayCheckoutCounterParamsLog, add a few event-specific keys and emit one named event. The
 * impression and confirm-click events are also passed to the optional custom action listener as a
 * map. Separately, monitorInterfaceParams reports missing base identifiers through the monitor
 * channel, and onEvent lets callers merge their own parameters into the common ones.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener
import org.json.JSONObject

class CheckoutReportLogUtils {
    companion object {


        //收银台优化埋点--S

        @JvmStatic
        fun walletCashierImp() {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_imp", params)
            // The listener is reached through a safe call, so nothing happens when none is
            // registered; it receives the same parameters as the event, converted by Json2Map.
            CJPayCallBackCenter.getInstance().customActionListener?.onAction(ICustomActionListener.ActionType.CASHIER_IMP, CJPayBasicUtils.Json2Map(params))
        }

        @JvmStatic
        fun walletCashierBackClick() {

            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_back_click", params)
        }

        @JvmStatic
        fun walletCashierMoreMethodClick() {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_more_method_click", params)
        }

        @JvmStatic
        fun walletCashierAddNewCardClick(from: String) {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            // JSONObject.put declares JSONException, and the empty catch means a failed put still
            // lets the event fire with whatever keys were added before it.
            try {
                params.put("from", from)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_add_newcard_click", params)
        }

        @JvmStatic
        fun walletCashierMethodPageImp(payTypeTitle: String, pageType: Int) {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                params.put("pay_type_title", payTypeTitle)
                // page_type is stored as a number rather than a string, matching the other
                // page_type events in this object.
                params.put("page_type", pageType)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_method_page_imp", params)
        }

        @JvmStatic
        fun walletCashierChooseMethodClose(pageType: Int) {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                params.put("page_type", pageType)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_choose_method_close", params)
        }

        @JvmStatic
        fun walletCashierChooseMethodClick(pageType: Int, iconName: String) {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                params.put("icon_name", iconName)
                params.put("page_type", pageType)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_choose_method_click", params)
        }

        @JvmStatic
        fun walletCashierComavailableMoreMethodClick() {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_comavailable_more_method_click", params)
        }

        @JvmStatic
        fun walletCashierMethodPageClick(iconName: String) {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                params.put("icon_name", iconName)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_method_page_click", params)
        }

        @JvmStatic
        fun walletCashierConfirmClick(iconName: String) {
            // Delegates with null bank fields, so this event carries no bank_name or bank_type
            // keys.
            walletCashierConfirmClick(iconName, null, null)
        }

        @JvmStatic
        fun walletCashierConfirmClick(iconName: String, bankName: String?, bankType: String?) {
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                params.put("icon_name", iconName)
                // Each bank field is added only when non-null, so receivers must treat both keys
                // as optional.
                if (bankName != null) {
                    params.put("bank_name", bankName)
                }
                if (bankType != null) {
                    // The raw code becomes a label: "2" is sent as the credit-card label, and any
                    // unmatched code such as "9" is sent as the unknown label.
                    params.put("bank_type", getBankTypeStr(bankType))
                }

            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_click", params)
            CJPayCallBackCenter.getInstance().customActionListener?.onAction(ICustomActionListener.ActionType.CASHIER_CONFIRM_CLICK, CJPayBasicUtils.Json2Map(params))
        }

        /**
         * Maps the bank type codes "1" to "4" to debit, credit, quasi-credit and prepaid card
         * labels; null and every other value fall to the unknown label.
         */
        private fun getBankTypeStr(bankType: String?): String {
            return when (bankType) {
                "1" -> {
                    "借记卡"
                }
                "2" -> {
                    "信用卡"
                }
                "3" -> {
                    "准贷记卡"
                }
                "4" -> {
                    "预付费卡"
                }
                else -> {
                    "未知"
                }
            }
        }

        //收银台优化埋点--E

        @JvmStatic
        fun logTradeCreate(time: Long, isSuccess: Boolean) {
            // The try covers the onEvent call as well, so any exception while building or sending
            // drops this event silently.
            try {
                var params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
                params.put("is_success", if (isSuccess) "0" else "1")
                params.put("time", time)
                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_trade_create_time", params)

            } catch (e: Exception) {
            }
        }

        /**
         * 监控结算台依赖的几个基础参数是否为空
         */
        @JvmStatic
        fun monitorInterfaceParams(interfaceType: String, serviceName: String, aid: String?, did: String?, merchantId: String?) {
            // Returns without reporting when all three values are non-null and non-empty, so the
            // monitor only sees calls with at least one gap.
            if (aid?.isNotEmpty() == true && did?.isNotEmpty() == true && merchantId?.isNotEmpty() == true) return

            // Names are collected in the fixed order aid, did, merchantId.
            val missingParams = mutableListOf<String>()
            if (aid.isNullOrEmpty()) {
                missingParams.add("aid")
            }
            if (did.isNullOrEmpty()) {
                missingParams.add("did")
            }
            if (merchantId.isNullOrEmpty()) {
                missingParams.add("merchantId")
            }

            try {
                val params = JSONObject()
                params.put("interface_type", interfaceType)
                // For example, aid "" with did "x" and merchantId null gives "aid, merchantId",
                // because joinToString separates with a comma and a space.
                params.put("missing_params", missingParams.joinToString())

                CJPayCallBackCenter.getInstance().onMonitor(serviceName, params)
            } catch (e: Exception) {

            }
        }

        /**
         * 带公参的埋点
         */
        @JvmStatic
        fun onEvent(event: String?, ps: JSONObject?) {
            // Unlike the methods above, this one has no try, so an exception from put reaches the
            // caller.
            val params = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            ps?.let {
                for (key in it.keys()) {
                    // Caller keys are copied after the common ones, so a caller key with the same
                    // name replaces the common value.
                    params.put(key, it.get(key))
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(event, params)
        }

    }
}
