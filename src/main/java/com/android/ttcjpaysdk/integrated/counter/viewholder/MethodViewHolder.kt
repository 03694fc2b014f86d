/*
 * Binds one pay method to a row of the method page and routes taps on it to the method adapter's
 * listener. Each view is optional, since findViewById gives null for ids a layout lacks, and
 * bindData skips whatever is missing.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import jaldalix.plugin.union.R

/**
 * Row of the method page: icon, title, subtitle and check mark; a tap on an available method
 * chooses it ("addcard" asks for a new card).
 */
open class MethodViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val context: Context = itemView.context
    val iconView: ImageView? = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    val iconMaskView: ImageView? = itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    val titleView: TextView? = itemView.findViewById(R.id.cj_pay_payment_method_title)
    val subTitleView: TextView? = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    val checkBox: CJPayCircleCheckBox? = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // setIconUrl needs both views, so a layout without either one skips the icon and the mask.
        if (iconView != null && iconMaskView != null) {
            CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, info.isCardAvailable)
        }
        titleView?.text = info.title
        subTitleView?.text = info.sub_title
        // A null or empty subtitle hides the line instead of showing it empty.
        subTitleView?.visibility = if (info.sub_title.isNullOrEmpty()) View.GONE else View.VISIBLE
        checkBox?.setChecked(info.isChecked)
        // The listener is set anew on each bind so it captures this row's method. The adapter
        // listener is read at tap time, and taps on an unavailable method do nothing.
        itemView.setOnClickListener {
            if (!info.isCardAvailable) {
                return@setOnClickListener
            }
            if (info.paymentType == "addcard") {
                onMethodAdapterListener?.onSelectBindCard(info)
            } else {
                onMethodAdapterListener?.onSelectPaymentMethodInfo(info)
            }
        }
    }
}
