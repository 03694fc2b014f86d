/*
 * Binds one pay method without sub methods into a row: icon with an unavailable mask, title,
 * optional subtitle and a circle check box. Availability decides four things: the icon mask, the
 * title colour, whether the check box shows and whether a tap reaches the adapter listener. After
 * the content is bound, the subclass's adjustViewSize sizes the row; the landscape subclass does
 * this by setting the icon margins. Views are looked up once, when the holder is built, and
 * bindData reuses them on every call.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import jaldalix.plugin.union.R

/**
 * Row of a pay type without sub methods (dypay, alipay, wx...): icon, title, subtitle and the
 * check mark; a tap on an available row chooses it. Subclasses size the row for the orientation.
 */
abstract class SingleTypeDyPayBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Kept so subclasses can turn dp values into pixels in adjustViewSize.
     */
    val context: Context = itemView.context
    val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_douyin_pay_icon_layout)
    private val iconView: ImageView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon)
    private val iconMaskView: ImageView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon_unable_mask)
    private val titleView: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_title)
    private val subTitleView: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_sub_title)
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // The helper receives the availability flag along with both image views, so one call draws
        // the icon and its unavailable mask.
        CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, info.isCardAvailable)
        titleView.text = info.title
        // Full black text for an available method, a faded grey for an unavailable one.
        titleView.setTextColor(context.resources.getColor(
            if (info.isCardAvailable) R.color.cj_pay_color_black_161823 else R.color.cj_pay_color_gray_161823_opacity_34))
        // A null or empty subtitle is removed from the layout, so the title alone fills the row.
        subTitleView.visibility = if (info.sub_title.isNullOrEmpty()) View.GONE else View.VISIBLE
        subTitleView.text = info.sub_title
        checkBox.setChecked(info.isChecked)
        // Unavailable rows lose the check box entirely instead of showing it unchecked.
        checkBox.visibility = if (info.isCardAvailable) View.VISIBLE else View.GONE
        // Setting the listener on each bind replaces the one from the row's earlier data, so a
        // recycled row never reports a stale method.
        itemView.setOnClickListener {
            // Taps on an unavailable row are swallowed, so it can never become the choice.
            if (info.isCardAvailable) {
                onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(info)
            }
        }
        // Called last, so the subclass sizes the row after its content is in place.
        adjustViewSize(info)
    }

    abstract fun adjustViewSize(info: PaymentMethodInfo)
}
