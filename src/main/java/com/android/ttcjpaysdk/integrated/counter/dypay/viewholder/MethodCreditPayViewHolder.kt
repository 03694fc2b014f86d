/*
 * Sets up a credit-pay payment row with an icon and a checkbox but no arrow. It sizes the row and
 * its text lines from the screen width, and forwards both row taps and voucher taps to the adapter
 * listener. The base class reads these overrides. The flag set by setsMultipleVoucher only changes
 * where the label goes, and only when isLabelShowRight is next called.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.view.View
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

class MethodCreditPayViewHolder(itemView: View) : CreditPayTypeBaseViewHolder(itemView) {
    private var hasMultipleVoucher = false

    override fun isShowIcon(): Boolean {
        return true
    }

    override fun isShowCheckbox(): Boolean {
        return true
    }

    override fun isShowArrow(): Boolean {
        return false
    }

    override fun isLabelShowRight(): Boolean {
        // The flag starts false, so the label is on the right until setsMultipleVoucher(true) is
        // called.
        return !hasMultipleVoucher
    }

    override fun getTitleSize(): Float {
        return 15f
    }

    fun setsMultipleVoucher(isMultipleVoucher: Boolean) {
        hasMultipleVoucher = isMultipleVoucher
    }

    override fun getItemClick(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                onMethodAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }

    /**
     * Subtracts a fixed 120dp from the screen width. For example, at density 3 on a 1080px screen
     * this leaves 1080 - 360 = 720px.
     */
    override fun getFirstLineRemainingSpace() = CJPayBasicUtils.getScreenWidth(itemView.context) -
        CJPayBasicUtils.dipToPX(itemView.context, 120f)

    override fun getSecondLineRemainingSpace() = CJPayBasicUtils.getScreenWidth(itemView.context) -
        CJPayBasicUtils.dipToPX(itemView.context, 112f)

    /**
     * Multi rows are always 4dp taller than single rows, and showing vouchers adds 70dp. For
     * example, a single row is 52dp without vouchers and 122dp with them.
     */
    override fun adjustItemHeight(isMulti: Boolean, isShowVoucher: Boolean) {
        if (isMulti) {
            if (isShowVoucher) {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(itemView.context, 126f)
            } else {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(itemView.context, 56f)
            }
        } else {
            if (isShowVoucher) {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(itemView.context, 122f)
            } else {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(itemView.context, 52f)
            }
        }
    }

    override fun getSecondLineTopMargin() = CJPayBasicUtils.dipToPX(itemView.context, 4f)

    /**
     * The index and num values are dropped, so any voucher tap reports only the payment method.
     */
    override fun getClickAction(paymentMethodInfo: PaymentMethodInfo): CreditPayVoucherViewHolder.VoucherClickAction {
        return object : CreditPayVoucherViewHolder.VoucherClickAction {
            override fun onClick(paymentMethodInfo: PaymentMethodInfo, index: Int, num: Int) {
                onMethodAdapterListener?.onClickCreditPayVoucherItem(paymentMethodInfo)
            }
        }
    }

    override fun getHScrollViewBottomMargin() = CJPayBasicUtils.dipToPX(itemView.context, 4f)

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
