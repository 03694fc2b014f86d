package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import jaldalix.android.support.constraint.ConstraintLayout
import jaldalix.plugin.union.R

/**
 * The newer discount line of the password panels: the voucher text in the new-style row (the old
 * row hidden). setLayoutParams adjusts the row's margins; updateAmount receives the amount to pay
 * after the discount, for the amount line above it.
 */
class NewVerifyDiscountWrapper(
    contentView: View?,
    payInfo: CJPayPayInfo?,
    private val setLayoutParams: (ConstraintLayout.LayoutParams) -> Unit = `NewVerifyDiscountWrapper$1`,
    private val updateAmount: (String) -> Unit = `NewVerifyDiscountWrapper$2`
) : VerifyDiscountBaseWrapper(contentView, payInfo) {

    private val discountText: TextView? = contentView?.findViewById(R.id.cj_pay_verify_discount_desc)

    init {
        (discountRoot?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            setLayoutParams(it)
            discountRoot?.layoutParams = it
        }
        discountRooOld?.visibility = View.GONE
        showDiscount(payInfo?.voucher_msg ?: "", payInfo?.real_trade_amount ?: "")
    }

    /** With the password-free offer ticked, the offer's own voucher label is shown instead. */
    override fun setGuideDiscountInfo(isChecked: Boolean) {
        val label = payInfo?.guide_voucher_label
        if (isChecked && !label.isNullOrEmpty()) {
            showDiscount(label, payInfo?.real_trade_amount ?: "")
        } else {
            showDiscount(payInfo?.voucher_msg ?: "", payInfo?.real_trade_amount ?: "")
        }
    }

    override fun updateDiscount(discount: String, amount: String) {
        showDiscount(discount, amount)
    }

    private fun showDiscount(discount: String, amount: String) {
        if (discount.isEmpty()) {
            discountRoot?.visibility = View.GONE
            return
        }
        discountRoot?.visibility = View.VISIBLE
        discountRooNew?.visibility = View.VISIBLE
        discountText?.text = discount
        if (amount.isNotEmpty()) {
            updateAmount(amount)
        }
    }
}
