/*
 * Reports analytics events and monitor records for wallet password-change and cashier
 * fingerprint-enable flows through the shared callback center. The companion object stores an app
 * id and a merchant id, and every event builds the common log parameters from them. Calls made
 * before init therefore carry empty ids. Password events pass through logInputPasswordEvent, which
 * copies a map of extras onto the common parameters. Fingerprint events instead write their fields
 * straight onto the common JSON object with safePut.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONObject

class CJPayFingerprintLogUtils {
    companion object {
        /**
         * Stays empty until init runs; each event reads the current value at the moment the event
         * is built.
         */
        private var appId: String = ""
        private var merchantId: String = ""

        /**
         * Replaces both stored ids, so a later call changes every event sent after it.
         */
        @JvmStatic
        fun init(appId: String, merchantId: String) {
            CJPayFingerprintLogUtils.appId = appId
            CJPayFingerprintLogUtils.merchantId = merchantId
        }

        /**
         * Builds the common parameters, then copies each extra over them, so an extra with the
         * same key as a common field replaces it. With no map, only the common fields are sent.
         * JSONObject.put with a null value removes the key, so logWalletPasswordKeepPopShow(null)
         * sends no is_discount field.
         */
        @JvmStatic
        fun logInputPasswordEvent(eventName: String, paramMap: HashMap<String, Any?>? = null) {
            val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
            paramMap?.forEach {
                params.put(it.key, paramMap[it.key])
            }
            CJPayCallBackCenter.getInstance().onEvent(eventName, params)
        }

        @JvmStatic
        fun logWalletPasswordKeepPopShow(isDiscount: Int?) {
            logInputPasswordEvent("wallet_modify_password_keep_pop_show", hashMapOf("is_discount" to isDiscount))
        }

        @JvmStatic
        fun logWalletPasswordKeepPopClick(buttonName: Int?, isDiscount: Int?) {
            logInputPasswordEvent("wallet_modify_password_keep_pop_click", hashMapOf("button_name" to buttonName, "is_discount" to isDiscount))
        }

        @JvmStatic
        fun logWalletModifyPasswordImp(source: String?) {
            // The mapper never returns null, so the first let turns its empty result into null and
            // the second wraps any code in a map. For example, "landing" gives "2" and the map
            // {modify_source: "2"}, while any unknown source ends as a null map with no extras.
            val paramMap = CJPayFingerprintLogUtils.getModifySourceMappedValue(source)?.let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    null
                }
            }?.let {
                hashMapOf<String, Any?>("modify_source" to it)
            }
            logInputPasswordEvent("wallet_modify_password_imp", paramMap)
        }

        @JvmStatic
        fun logWalletModifyPasswordForgetClick(buttonName: String?) {
            logInputPasswordEvent("wallet_modify_password_forget_click", hashMapOf("button_name" to buttonName))
        }

        @JvmStatic
        fun logWalletModifyPasswordInput(source: String?) {
            // Same source handling as the impression event: an unknown source adds no
            // modify_source field.
            val paramMap = CJPayFingerprintLogUtils.getModifySourceMappedValue(source)?.let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    null
                }
            }?.let {
                hashMapOf<String, Any?>("modify_source" to it)
            }
            logInputPasswordEvent("wallet_modify_password_input", paramMap)
        }

        @JvmStatic
        fun logWalletModifyPasswordResult(result: Int?, errorCode: String?, errorMessage: String?, source: String?) {
            val logMap: HashMap<String, Any?> = hashMapOf("result" to result, "error_code" to errorCode, "error_message" to errorMessage)
            // Adds the code to a map that already holds the result fields, so an unmapped source
            // only leaves modify_source out. For example, "paymng" adds modify_source "5".
            getModifySourceMappedValue(source)?.let {
                if (it.isEmpty()) {
                    null
                } else {
                    it
                }
            }?.let {
                logMap["modify_source"] = it
            }
            logInputPasswordEvent("wallet_modify_password_result", logMap)
        }

        @JvmStatic
        fun logWalletAlertPopImp(buttonType: String?, title: String?) {
            val logMap: HashMap<String, Any?> = hashMapOf("button_type" to buttonType, "title" to title)
            logInputPasswordEvent("wallet_alert_pop_imp", logMap)
        }

        @JvmStatic
        fun logWalletPasswordClick(buttonName: String?, source: String?) {
            val logMap: HashMap<String, Any?> = hashMapOf("button_name" to buttonName)
            // An empty code leaves logMap holding only button_name.
            getModifySourceMappedValue(source)?.let {
                if (it.isEmpty()) {
                    null
                } else {
                    it
                }
            }?.let {
                logMap["modify_source"] = it
            }
            logInputPasswordEvent("wallet_modify_password_click", logMap)
        }

        @JvmStatic
        fun walletCashierFingerprintEnableCheckPopImp(from: String?) {
            // The ?.apply writes the field only when the common object is non-null; otherwise
            // onEvent receives null.
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_imp",
                getCommonUploadParams()?.apply { safePut("from", from) })
        }

        @JvmStatic
        fun walletCashierFingerprintEnableCheckPopInput(time: Int, from: String?, result: String?) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_input",
                getCommonUploadParams()?.apply {
                    safePut("time", time)
                    safePut("from", from)
                    safePut("result", result)
                })
        }

        @JvmStatic
        fun walletCashierFingerprintEnableCheckPopClick(from: String?) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_click",
                getCommonUploadParams()?.apply { safePut("from", from) })
        }

        @JvmStatic
        fun walletCashierFingerprintEnableResult(result: String?, from: String?) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_result",
                getCommonUploadParams()?.apply {
                    safePut("result", result)
                    safePut("from", from)
                })
        }

        @JvmStatic
        fun walletRdFingerprintEnableFailed(failedMsg: String?) {
            // Sent through onMonitor rather than onEvent, so this failure is reported as a monitor
            // record, not as a user event.
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_fingerprint_enable_failed",
                getCommonUploadParams()?.apply { safePut("failed_msg", failedMsg) })
        }

        /**
         * Returns "2" for "landing" and "5" for "paymng". Any other source, including null, gets
         * an empty string. The nullable return type is never used to return null.
         */
        private fun getModifySourceMappedValue(source: String?): String? {
            return when (source) {
                "landing" -> "2"
                "paymng" -> "5"
                else -> "" // 默认给""，为"" 时不埋
            }
        }

        /**
         * Makes the same call as the first step of logInputPasswordEvent, but is typed nullable,
         * so the fingerprint events guard with ?.apply.
         */
        private fun getCommonUploadParams(): JSONObject? {
            return CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        }
    }
}
