/*
 * Builds the JSON parameters attached to checkout counter analytics events. getCommonLogParams
 * starts from shared parameters keyed by the host's merchant and app ids. When the checkout
 * response stored statically on CJPayCheckoutCounterActivity is present, it adds trade, user,
 * payment-method availability, verification and device fields. The private helpers reduce response
 * lists to flags or strings. Because the data comes from that shared static field, the result
 * reflects whichever response was stored there last.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import android.os.Build
import android.text.TextUtils

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.data.CJPayCreditPay

import java.util.Locale

import org.json.JSONObject

class CJPayCheckoutCounterParamsLog {
    companion object {

        @JvmStatic
        private fun getCJPayCreditStatus(methods: ArrayList<CJPayCreditPay.CJPayCreditPayMethods>): Boolean {
            // Credit counts as available only if the first credit method's status is "1"; an empty
            // list gives false instead of throwing.
            return if (methods.size > 0) {
                methods[0].status == "1"
            } else false
        }

        @JvmStatic
        private fun getCardListSize(cards: ArrayList<CJPayCard>): Int {
            val quickCardList = ArrayList<CJPayCard>()
            // Only cards with a non-empty bank_card_id are counted. For example, three cards, one
            // of them with an empty id, gives 2.
            quickCardList.addAll(cards.filter { !TextUtils.isEmpty(it.bank_card_id) })
            return quickCardList.size
        }

        @JvmStatic
        private fun getMethods(channels: ArrayList<String>): String {
            // Strip the surrounding brackets from the list's string form
            return channels.toString().substring(1, channels.toString().length - 1) ?: ""
        }

        @JvmStatic
        private fun getPreMethod(): String {
            val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
            var preMethod = ""
            // With no stored response the pre-method stays "", and otherwise it defaults to the
            // business scene.
            if (checkoutResponseBean != null) {
                preMethod = checkoutResponseBean.pay_info.business_scene
                // Only a combined prepay with combine_type "3" is refined by primary pay type. For
                // example, primary "bank_card" yields "Pre_Pay_Balance_Bankcard", and any other
                // type keeps "Pre_Pay_Combine".
                if (checkoutResponseBean.pay_info.business_scene == "Pre_Pay_Combine"
                        && checkoutResponseBean.pay_info.combine_type == "3") {
                    preMethod = if (checkoutResponseBean.pay_info.primary_pay_type == "new_bank_card") {
                        "Pre_Pay_Balance_Newcard"
                    } else if (checkoutResponseBean.pay_info.primary_pay_type == "bank_card") {
                        "Pre_Pay_Balance_Bankcard"
                    } else {
                        preMethod
                    }
                }
            }
            return preMethod
        }

        @JvmStatic
        private fun hasBalance(channels: ArrayList<String>): Boolean {
            var hasBalance = false
            // Every entry is scanned, and the result is true if any entry equals "balance"
            // exactly.
            channels.forEach {
                if (it == "balance") hasBalance = true
            }
            return hasBalance
        }

        @JvmStatic
        fun getCommonLogParams(): JSONObject {
            // The merchant and app ids are passed as null when hostInfo is unset.
            val commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayCheckoutCounterActivity.hostInfo?.merchantId,
                    CJPayCheckoutCounterActivity.hostInfo?.appId)
            // The fingerprint service may be absent, in which case the fingerprint checks below
            // are skipped.
            val fingerService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
            val checkoutResponseBean = CJPayCheckoutCounterActivity.checkoutResponseBean
            // Without a stored response, only the shared common parameters are returned.
            if (checkoutResponseBean != null) {
                commonLogParams.put("identity_type", checkoutResponseBean.user_info.auth_status)
                commonLogParams.put("trade_no", checkoutResponseBean.trade_info.trade_no)
                var isNewUser = 0
                if (checkoutResponseBean.user_info.is_new_user) isNewUser = 1
                commonLogParams.put("is_new_user", isNewUser)
                commonLogParams.put(
                        "method_list",
                        getMethods(checkoutResponseBean.paytype_info.pay_channels)
                )
                commonLogParams.put("method", checkoutResponseBean.paytype_info.default_pay_channel)
                // There are two response layouts. The v2 layout copies ready-made status strings
                // from used_paytype_info.exts, each defaulting to "0". The other layout derives
                // the flags from paytype_info and writes balance and credit as integers rather
                // than strings.
                if (checkoutResponseBean.userPayTypeInfoV2()) {
                    var isBankcard = "0"
                    if (checkoutResponseBean.used_paytype_info?.exts?.bank_card_status != null) {
                        isBankcard = checkoutResponseBean.used_paytype_info?.exts?.bank_card_status?:"0"
                    }
                    commonLogParams.put("is_bankcard", isBankcard)
                    var isBalanceAvailable = "0"
                    if (checkoutResponseBean.used_paytype_info?.exts?.balance_status != null) {
                        isBalanceAvailable = checkoutResponseBean.used_paytype_info?.exts?.balance_status?:"0"
                    }
                    commonLogParams.put("is_balavailable", isBalanceAvailable)
                    var isCreditAvailable = "0"
                    if (checkoutResponseBean.used_paytype_info?.exts?.credit_status != null) {
                        isCreditAvailable = checkoutResponseBean.used_paytype_info?.exts?.credit_status?:"0"
                    }
                    commonLogParams.put("is_creavailable", isCreditAvailable)
                } else {
                    // This is "1" when at least one card has a bank card id.
                    commonLogParams.put(
                            "is_bankcard",
                            if (getCardListSize(
                                            checkoutResponseBean.paytype_info.quick_pay.cards
                                    ) > 0
                            ) "1" else "0"
                    )
                    var isBalanceAvailable = 0
                    if ("1".equals(checkoutResponseBean.paytype_info.balance.status)) isBalanceAvailable =
                            1
                    commonLogParams.put("is_balavailable", isBalanceAvailable)
                    var isCreditAvailable = 0
                    if (getCJPayCreditStatus(checkoutResponseBean.paytype_info.credit_pay.credit_pay_methods)) isCreditAvailable =
                            1
                    commonLogParams.put("is_creavailable", isCreditAvailable)
                    val balance = checkoutResponseBean.paytype_info?.balance
                    // is_combine_ailable is written only in this branch and is 1 only when the
                    // balance exists and show_combine_pay is true.
                    var isCombineAble = 0
                    if (balance != null) {
                        if (balance.show_combine_pay?:false) {
                            isCombineAble = 1
                        }
                    }
                    commonLogParams.put("is_combine_ailable", isCombineAble)
                }
                // These keys are always written with the same constant values, whatever the
                // response holds.
                commonLogParams.put("is_bankfold", 0)
                commonLogParams.put("is_have_balance", 0)
                commonLogParams.put("is_incavailable", 0)
                commonLogParams.put("is_selected_income", 0)
                commonLogParams.put("income_amount", 0)
                commonLogParams.put("dy_charge_scene", "")
                commonLogParams.put("amount", checkoutResponseBean.trade_info.trade_amount)
                // pre_method reads the same static response again through getPreMethod.
                commonLogParams.put("pre_method", getPreMethod())
                commonLogParams.put(
                        "is_pswd_guide",
                        if (checkoutResponseBean.nopwd_guide_info.need_guide) 1 else 0
                )
                commonLogParams.put(
                        "is_pswd_default",
                        if (checkoutResponseBean.nopwd_guide_info.is_checked) 1 else 0
                )
                commonLogParams.put(
                        "pswd_pay_type",
                        if ("3".equals(checkoutResponseBean.user_info.pwd_check_way)) 1 else 0
                )
                // The label is fingerprint ("指纹") only when pwd_check_way is "1", the service
                // exists and fingerprint is enabled locally for this uid. A way of "3" gives
                // password-free ("免密"), and everything else gives password ("密码"). For example,
                // way "1" with fingerprint disabled gives "密码".
                commonLogParams.put(
                        "check_type", if ("1".equals(
                                checkoutResponseBean.user_info.pwd_check_way
                        ) && fingerService != null && fingerService.isLocalEnableFingerprint(
                                        CJPayHostInfo.applicationContext,
                                        checkoutResponseBean.user_info.uid,
                                        true
                                )
                )
                    "指纹" else if ("3".equals(checkoutResponseBean.user_info.pwd_check_way)) "免密" else "密码"
                )
                // A required card re-sign overrides the issued check type with "100". Otherwise
                // the raw pwd_check_way is logged.
                val issue_check_type =
                        if (checkoutResponseBean.need_resign_card) "100" else checkoutResponseBean.user_info.pwd_check_way
                commonLogParams.put("issue_check_type", issue_check_type)
                commonLogParams.put("real_check_type", checkoutResponseBean.user_info.real_check_type)
                // bio_diff_reason is written only when fingerprint verification was issued and the
                // service exists but reports it disabled locally. If the service is missing,
                // nothing is added.
                if ("1".equals(checkoutResponseBean.user_info.pwd_check_way)) {
                    if (fingerService != null && !fingerService.isLocalEnableFingerprint(
                                    CJPayHostInfo.applicationContext,
                                    checkoutResponseBean.user_info.uid,
                                    true
                            )) {
                        commonLogParams.put(
                                "bio_diff_reason",
                                "Local Fingerprint unable"
                        )
                    }
                }
                // The manufacturer name is lowercased using the device's default locale.
                val deviceBrand = Build.MANUFACTURER.lowercase(Locale.getDefault())
                commonLogParams.put("device_brand", deviceBrand)

            }
            return commonLogParams
        }
    }
}
