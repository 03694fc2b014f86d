/*
 * Turns sub-pay-type data into payment-method list entries and works out the display details of
 * the card and credit lists. createPaymentMethod copies one FrontSubPayTypeInfo into a
 * MethodPayTypeInfo. updateDiscountLabelForCardList reads that entry's voucher fields to fill one
 * or two discount labels, and foldBankInfoIfNeeded limits the width of the second label.
 * getScrollToCreditVoucherPos finds the chosen credit method and turns its index into a horizontal
 * scroll offset in pixels.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.showText
import com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo

object PaymentMethodUtils {

    const val BANK_CARD = "bank_card"
    const val BALANCE = "balance"
    const val CREDIT_PAY = "credit_pay"
    const val NEW_BANK_CARD = "new_bank_card"

    /**
     * When hasCombine is true, the voucher fields come from combine_pay_info instead of
     * pay_type_data, so a combined payment shows its own discounts. Every other field is copied
     * the same way in both cases.
     */
    fun createPaymentMethod(typeInfo: FrontSubPayTypeInfo, hasCombine: Boolean = false): MethodPayTypeInfo {
        return MethodPayTypeInfo().apply {
            index = typeInfo.index
            icon_url = typeInfo.icon_url
            status = typeInfo.status
            title = typeInfo.title
            sub_title = typeInfo.sub_title
            msg = typeInfo.msg
            bank_code = typeInfo.pay_type_data.bank_code
            card_type = typeInfo.pay_type_data.card_type
            card_add_ext = typeInfo.pay_type_data.card_add_ext
            select_page_guide_text = typeInfo.pay_type_data.select_page_guide_text
            choose = typeInfo.choose
            paymentType = typeInfo.sub_pay_type
            is_credit_activate = typeInfo.pay_type_data.is_credit_activate
            credit_pay_methods = typeInfo.pay_type_data.credit_pay_methods
            card_level = typeInfo.pay_type_data.card_level
            if (hasCombine) {
                voucher_info = typeInfo.pay_type_data.combine_pay_info.voucher_info
                voucher_msg_list = typeInfo.pay_type_data.combine_pay_info.voucher_msg_list
            } else {
                voucher_info = typeInfo.pay_type_data.voucher_info
                voucher_msg_list = typeInfo.pay_type_data.voucher_msg_list
            }
        }
    }

    fun setIconUrl(iconView: ImageView, iconMaskView: ImageView, url: String?, isEnable: Boolean) {
        PaymentUIUtils.setIconUrl(iconView, iconMaskView, url, isEnable)
    }

    // 处理银行卡支付方式的优惠标签
    fun updateDiscountLabelForCardList(info: MethodPayTypeInfo?, firstView: TextView, secondView: TextView, context: Context?): Boolean {
        if (info == null) {
            return false
        }
        // 都无内容则不显示优惠信息
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label) && info.voucher_msg_list.size == 0) {
            firstView.visibility = View.GONE
            return false
        }

        // The first non-empty entry of voucher_msg_list takes precedence over vouchers_label. The
        // second entry becomes the assist text, or an empty string when it is missing or empty.
        var vouchersLabelTmp: String? = info.voucher_msg_list.getOrNull(0)?.takeIf { it.isNotEmpty() }
                ?: info.voucher_info.vouchers_label
        var vouchersAssistTmp: String = info.voucher_msg_list.getOrNull(1)?.takeIf { it.isNotEmpty() }
                ?: ""

        if (TextUtils.isEmpty(vouchersLabelTmp)) {
            return false
        }

        vouchersLabelTmp?.let {
            firstView.showText(it)
            foldBankInfoIfNeeded(firstView, secondView, it, vouchersAssistTmp, context)
            PaymentUIUtils.updateLabelStyle(firstView, context, info.isEnable, 5)
        }
        return true
    }

    private fun foldBankInfoIfNeeded(
        firstView: TextView,
        secondView: TextView,
        firstInfo: String,
        secondInfo: String,
        context: Context?
    ) {
        // 第二条优惠信息只占用第一条之后的剩余宽度，超出部分尾部省略
        var maxWidth = CJPayBasicUtils.getScreenWidth(context) - dp(112f)
        // The width left for the second label is the screen width minus 112dp minus the measured
        // width of the first label. For example, on a 1080px screen at density 3 with a 200px
        // first label, this gives 1080 - 336 - 200 = 544px.
        maxWidth -= firstView.paint.measureText(firstInfo).toInt()

        // When secondInfo is empty, secondView is not changed at all.
        if (!TextUtils.isEmpty(secondInfo)) {
            secondView.ellipsize = TextUtils.TruncateAt.END
            secondView.maxWidth = maxWidth
            secondView.setSingleLine()
            secondView.showText(secondInfo)
        }
    }

    // 根据选中的信用支付方式，计算出信用支付列表的滚动位置
    fun getScrollToCreditVoucherPos(context: Context?, info: MethodPayTypeInfo): Int {
        var ret = 0
        // Only the first method with choose set decides the offset. If no method is chosen, the
        // result is 0.
        for (i in 0 until info.credit_pay_methods.size) {
            info.credit_pay_methods[i].let {
                if (it.choose) {
                    ret = getChooseCreditPayVoucherScrollPos(context, i, info.credit_pay_methods.size)
                    return ret
                }
            }
        }
        return ret
    }

    // 1. 首个Item：不滚动
    // 2. 尾Item：滚动到Item完整露出，末尾留出16dp
    // 3. 中间Item：Item中心超过可见区域一半时，将其滚动到可见区域中间
    private fun getChooseCreditPayVoucherScrollPos(context: Context?, index: Int, num: Int): Int {
        var ret = 0
        // The visible width is the screen width minus 88dp in total (44 + 16 + 2 × 14).
        var maxWidth: Int =
                (CJPayBasicUtils.getScreenWidth(context) - dp(44f) -
                        dp(16f) - dp(14F) * 2)

        when (index) {
            0 -> {}
            // Items are 124dp wide with 8dp gaps. On a 360dp screen, maxWidth is 272dp. For the
            // last of three items, the offset is 16 + 372 + 16 - 272 = 132dp. With a single item,
            // index 0 matches the first branch, so the offset stays 0.
            num - 1 -> {
                ret = dp(16f) + dp(124F) * (index + 1) + dp(8F) * index - maxWidth
                if (ret < 0) {
                    ret = 0
                }
            }
            else -> {
                // The item's center sits at 132 × index + 62 dp. With a 272dp width, index 2 has
                // its center at 326dp, which is past 136dp, so the offset becomes 190dp.
                if (((dp(124f) + dp(8f)) * index + dp(124f) / 2) > maxWidth / 2) {
                    ret = ((dp(124f) + dp(8f)) * index + dp(124f) / 2) - maxWidth / 2
                }
            }
        }
        return ret
    }
}
