package com.android.ttcjpaysdk.integrated.counter.utils

import android.content.Context
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.MultiPayTypeItems
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import jaldalix.plugin.union.R

/**
 * Turns the pay types of the checkout answer into list rows. A row is checked when its ptcode is
 * the default one and it is available.
 */
class CJPayPaymentMethodUtils {
    companion object {

        private fun createPaymentMethod(item: TypeItems, defaultPtcode: String, paymentType: String): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.paymentType = paymentType
            info.title = item.title
            info.sub_title = item.sub_title
            info.icon_url = item.icon_url
            info.msg = item.msg
            info.mark = item.mark
            info.status = item.status.toString()
            info.isChecked = item.status == 1 && item.ptcode == defaultPtcode
            return info
        }

        fun createPaymentMethodForDyPay(item: TypeItems, defaultPtcode: String): PaymentMethodInfo =
            createPaymentMethod(item, defaultPtcode, "dypay")

        fun createPaymentMethodForAli(item: TypeItems, defaultPtcode: String): PaymentMethodInfo =
            createPaymentMethod(item, defaultPtcode, "alipay")

        fun createPaymentMethodForWx(item: TypeItems, defaultPtcode: String): PaymentMethodInfo =
            createPaymentMethod(item, defaultPtcode, "wx")

        fun createPaymentMethodForQrCode(item: TypeItems, defaultPtcode: String): PaymentMethodInfo =
            createPaymentMethod(item, defaultPtcode, "qrcode")

        fun createPaymentMethodForCMB(item: TypeItems, defaultPtcode: String): PaymentMethodInfo =
            createPaymentMethod(item, defaultPtcode, "cmb_net")

        fun createPaymentMethodForByteDance(item: TypeItems, defaultPtcode: String): PaymentMethodInfo =
            createPaymentMethod(item, defaultPtcode, "bytepay")

        /** The "more pay methods" row of a collapsed confirm list. */
        fun createPaymentMethodForMoreMethod(context: Context?): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.paymentType = "morepaymethod"
            info.status = "1"
            info.title = context?.getString(R.string.cj_pay_select_more_payment) ?: ""
            return info
        }

        /** The confirm list collapses when the counter shows fewer pay types than it has. */
        fun isNeedCollapseCashDesk(): Boolean {
            val bean = ShareData.checkoutResponseBean ?: return false
            return bean.payItemsShowNum > 0 && bean.data.paytype_items.size > bean.payItemsShowNum
        }

        fun isEnable(info: PaymentMethodInfo?): Boolean {
            return info != null && info.status == "1"
        }

        /** A card can join a combined pay when it is available and is not a new card. */
        fun isCombineEnable(info: PaymentMethodInfo?): Boolean {
            return info != null && info.status == "1" && info.paymentType != "addcard"
        }

        /** Whether the sub pay type with this card number cannot pay the order alone. */
        fun getIsInsufficient(cardNo: String?): Boolean {
            if (cardNo.isNullOrEmpty()) {
                return false
            }
            return ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                .find { it.pay_type_data.card_no == cardNo }?.pay_type_data?.is_insufficient ?: false
        }

        /** In a combined pay the card only covers the part the balance leaves, so none is short. */
        fun getCombineIsInsufficient(cardNo: String?): Boolean {
            return false
        }

        fun getUserInfo(bean: CounterResponseBean?): MultiPayTypeItems.UserInfo {
            return bean?.data?.user_info ?: MultiPayTypeItems.UserInfo()
        }

        fun getPromotionProcessInfo(bean: CounterResponseBean?): String {
            return bean?.data?.promotion_process ?: ""
        }

        /** Whether any pay type of the order offers a voucher. */
        fun hasVoucher(bean: CounterResponseBean?): Boolean {
            val items = bean?.data?.paytype_items ?: return false
            if (items.isEmpty()) {
                return false
            }
            val sumInfo = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info
            return sumInfo.sub_pay_type_info_list.any { it.pay_type_data.voucher_info.vouchers.isNotEmpty() }
        }
    }
}
