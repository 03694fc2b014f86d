/*
 * Builds list rows for bytepay's sub pay types and looks up a sub pay type's data in the
 * checkout's pay-type info. Every public builder calls createPaymentMethod, which copies the
 * display fields and the card, voucher and combine-pay fields out of the sub pay type. The
 * builders differ only in the paymentType string they stamp on the row.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

/**
 * Turns bytepay's sub pay types into list rows: "quickpay" for a bound card, "addcard" for a new
 * one, "balance", "income" and "creditpay".
 */
object CJPayDyPaymentMethodUtils {

    /**
     * isChecked comes from the caller, not from the sub pay type, so the caller decides which row
     * starts checked.
     */
    private fun createPaymentMethod(info: SubPayTypeInfo, isChecked: Boolean, paymentType: String): PaymentMethodInfo {
        val method = PaymentMethodInfo()
        method.paymentType = paymentType
        method.title = info.title
        method.sub_title = info.sub_title
        method.icon_url = info.icon_url
        method.msg = info.msg
        method.mark = info.mark
        method.status = info.status
        method.index = info.index
        method.isChecked = isChecked
        // The row keeps the whole pay_type_data and also copies its card fields now, so
        // reassigning a field of pay_type_data later does not change the row's copy.
        method.pay_type_data = info.pay_type_data
        method.bank_card_id = info.pay_type_data.bank_card_id
        method.card_no = info.pay_type_data.card_no
        method.front_bank_code = info.pay_type_data.front_bank_code
        method.card_type_name = info.pay_type_data.card_type_name
        method.card_add_ext = info.pay_type_data.card_add_ext
        method.card_level = info.pay_type_data.card_level
        method.voucher_info = info.pay_type_data.voucher_info
        method.voucher_msg_list = info.pay_type_data.voucher_msg_list
        method.sub_pay_voucher_msg_list = info.pay_type_data.sub_pay_voucher_msg_list
        method.standardRecDesc = info.pay_type_data.standard_rec_desc
        method.standardShowAmount = info.pay_type_data.standard_show_amount
        method.show_combine_pay = info.pay_type_data.show_combine_pay
        return method
    }

    fun createPaymentMethodForBankCard(info: SubPayTypeInfo, isChecked: Boolean): PaymentMethodInfo =
        createPaymentMethod(info, isChecked, "quickpay")

    fun createPaymentMethodForNewCard(info: SubPayTypeInfo, isChecked: Boolean): PaymentMethodInfo =
        createPaymentMethod(info, isChecked, "addcard")

    fun createPaymentMethodForBalance(info: SubPayTypeInfo, isChecked: Boolean): PaymentMethodInfo =
        createPaymentMethod(info, isChecked, "balance")

    fun createPaymentMethodForIncome(info: SubPayTypeInfo, isChecked: Boolean): PaymentMethodInfo =
        createPaymentMethod(info, isChecked, "income")

    fun createPaymentMethodForCreditPay(info: SubPayTypeInfo, isChecked: Boolean): PaymentMethodInfo =
        createPaymentMethod(info, isChecked, "creditpay")

    /** The pay_type_data of the first sub pay type of this kind, or null. */
    fun getPayTypeData(subPayType: String): PayTypeData? {
        // Returns the first entry whose sub_pay_type matches exactly, or null when none matches;
        // with two "quickpay" entries, only the first one's data comes back.
        return ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            .find { it.sub_pay_type == subPayType }?.pay_type_data
    }
}
