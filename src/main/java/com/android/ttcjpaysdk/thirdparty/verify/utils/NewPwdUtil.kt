/*
 * Decides whether the new password flow applies and, when a sub pay type is picked, rebuilds the
 * trade confirm parameters for it. updatePwdParams first builds those parameters and then stores
 * the pick. From that point isPayTypeChanged returns true.
 */
package com.android.ttcjpaysdk.thirdparty.verify.utils

import com.android.ttcjpaysdk.thirdparty.data.CJPayCardItem
import com.android.ttcjpaysdk.thirdparty.data.CJPayCreditItem
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams

object NewPwdUtil {

    /**
     * True only when the pay info lists at least one sub pay type display entry; a null anywhere
     * in the chain counts as zero.
     */
    fun isNewPwd(params: VerifyCommonParams?): Boolean {
        val count = params?.noPwdPayParams?.payInfo?.sub_pay_type_display_info_list?.size ?: 0
        return count > 0
    }

    fun updatePwdParams(subPayInfo: FrontSubPayTypeInfo, params: VerifyCommonParams?) {
        if (params == null) return
        updateTradeConfirmParams(subPayInfo, params)
        params.newPwdParams.subPayInfo = subPayInfo
    }

    fun isPayTypeChanged(params: VerifyCommonParams?) :Boolean{
        return params?.newPwdParams?.subPayInfo != null
    }

    /**
     * Maps the sub pay type as follows: balance to balance, bank_card to quickpay, new_bank_card
     * to addcard and credit_pay to creditpay.
     */
    private fun updateTradeConfirmParams(subPayInfo: FrontSubPayTypeInfo, verifyParams: VerifyCommonParams) {
        var finalPayType: String? = null
        when (subPayInfo.sub_pay_type) {
            "balance" -> {
                finalPayType = "balance"
            }
            "bank_card" -> {
                finalPayType = "quickpay"
            }
            "new_bank_card" -> {
                finalPayType = "addcard"
            }

            "credit_pay" -> {
                finalPayType = "creditpay"
            }

            else -> {}
        }
        // 未命中前端支付方式，使用一次性支付参数
        if (finalPayType == null) {
            verifyParams.newPwdParams?.tradeConfirmParams = null
            return
        }

        // With no base trade confirm params there is nothing to copy, so the override is cleared.
        val curRequestParams = verifyParams.requestParams.tradeConfirmParams
        if (curRequestParams == null) {
            verifyParams.newPwdParams?.tradeConfirmParams = null
            return
        }

        // Only trade identity, amounts, process info and risk info are carried over from the
        // current params.
        val realParams = CJPayTradeConfirmBizContentParams().apply {
            trade_no = curRequestParams.trade_no
            trade_amount = curRequestParams.trade_amount
            pay_amount = curRequestParams.pay_amount
            merchant_id = curRequestParams.merchant_id
            out_trade_no = curRequestParams.out_trade_no
            process_info = curRequestParams.process_info
            risk_info = curRequestParams.risk_info
        }

        if (!finalPayType.isNullOrEmpty()) {
            realParams.pay_type = finalPayType
        }

        // Voucher numbers of the picked sub pay type are sent in list order.
        val voucherList = ArrayList<String>()
        for (i in 0 until subPayInfo.pay_type_data.voucher_info.vouchers.size) {
            voucherList.add(subPayInfo.pay_type_data.voucher_info.vouchers[i].voucher_no)
        }
        realParams.voucher_no_list = voucherList
        // balance and addcard get neither a card item nor a credit item.
        if ("balance" != finalPayType) {
            if ("quickpay" == finalPayType) {
                val cJPayCardItem = CJPayCardItem().apply {
                    bank_card_id = subPayInfo.pay_type_data.bank_card_id
                }
                realParams.card_item = cJPayCardItem
            } else if ("creditpay" == finalPayType) {
                realParams.credit_item = CJPayCreditItem()
                // 选择了分期
                if (subPayInfo.pay_type_data.credit_pay_methods.size > 0) {
                    // With installment options, the chosen option's installment is sent, or "" if
                    // none is chosen; with no options, "1" is sent.
                    realParams.credit_item.credit_pay_installment =
                        subPayInfo.pay_type_data.credit_pay_methods.find { it.choose }?.installment ?: ""
                } else {
                    realParams.credit_item.credit_pay_installment = "1"
                }
                // decision_id is set only when mPayInfo is present.
                verifyParams.mPayInfo?.run {
                    realParams.credit_item.decision_id = decision_id
                }

            }
        }

        verifyParams.newPwdParams.tradeConfirmParams = realParams
    }
}
