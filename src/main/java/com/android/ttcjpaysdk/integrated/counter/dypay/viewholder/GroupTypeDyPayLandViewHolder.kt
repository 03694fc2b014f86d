/*
 * Adds three steps to the group-type row after the parent has bound it. It sets a tips message,
 * sets the vertical margins of the arrow and loading views, and hides the divider in landscape.
 * The tip and the margins are set on every bind, but the divider is only ever set to GONE here.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeViewHolder

import jaldalix.plugin.union.R

class GroupTypeDyPayLandViewHolder(itemView: View) :
    GroupTypeViewHolder(itemView) {

    /**
     * Looked up once, in init.
     */
    private val tipsMessage: TextView

    init {
        this.tipsMessage = itemView.findViewById<View>(R.id.cj_pay_payment_tips_msg) as TextView
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // An empty tips_msg hides tipsMessage; otherwise the tip shows only while the
        // method is checked.
        tipsMessage.visibility =
            if (info.isChecked && info.tips_msg.length > 0) View.VISIBLE else View.GONE
        // The text is set even when the view is hidden, so it matches the current info whenever it
        // is shown.
        tipsMessage.text = info.tips_msg

        //根据详情内容是否单行设置箭头和加载图标的边距
        if(!isDetailContentSingle()) {
            (this.arrowView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 14f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 14f)
            )
            (this.loadingView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 14f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 14f)
            )
        } else {
            (this.arrowView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 12f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 12f)
            )
            (this.loadingView.layoutParams as FrameLayout.LayoutParams).setMargins(
                0,
                CJPayBasicUtils.dipToPX(context, 12f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 12f)
            )
        }

        // The context is passed with a null first argument. When the check is false, the divider
        // keeps whatever visibility it already had.
        if(CJPayCommonParamsBuildUtils.isLandscape(null, this.context)) {
            this.dividerView.visibility = View.GONE
        }
    }
}
