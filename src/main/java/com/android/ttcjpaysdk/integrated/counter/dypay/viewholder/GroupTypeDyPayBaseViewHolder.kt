/*
 * Binds one payment method into a row. The init block looks up the icon, the icon mask, the title,
 * the subtitle and the sub-payment layout views once, and bindData fills them from a
 * PaymentMethodInfo. The isCardAvailable flag drives each step: it sets the icon state and the
 * title colour, picks the fallback subtitle colour, is passed to the subclass's hideView, and
 * decides whether the subclass's doExtra runs. Subclasses supply those two hooks and can reach
 * dyPaySubTitle, context and subPayLayout.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

import jaldalix.plugin.union.R

abstract class GroupTypeDyPayBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val dyPayTitle: TextView
    private val dyPayIcon: ImageView
    private val dyPayIconUnableMask: ImageView
    /**
     * These three stay public so that subclasses can change them from hideView or doExtra.
     */
    val dyPaySubTitle: TextView
    val context: Context
    val subPayLayout: LinearLayout

    init {
        context = itemView.context
        this.subPayLayout = itemView.findViewById<View>(R.id.cj_pay_item_douyin_subpay_layout) as LinearLayout
        this.dyPayIcon = itemView.findViewById<View>(R.id.cj_pay_douyin_pay_icon) as ImageView
        this.dyPayIconUnableMask =
            itemView.findViewById<View>(R.id.cj_pay_douyin_pay_icon_unable_mask) as ImageView
        this.dyPayTitle = itemView.findViewById<View>(R.id.cj_pay_douyin_pay_title) as TextView
        this.dyPaySubTitle = itemView.findViewById<View>(R.id.cj_pay_douyin_pay_sub_title) as TextView
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // The mask view goes to setIconUrl along with the availability flag, so the helper can
        // show the icon as enabled or disabled.
        CJPayViewHolderUtils.setIconUrl(this.dyPayIcon, this.dyPayIconUnableMask, info.icon_url, info.isCardAvailable())
        setTitle(info)
        setSubTitle(info)
        // hideView runs on every bind, with true for an available method and false for an
        // unavailable one, while doExtra runs only in the available case.
        hideView(info.isCardAvailable())
        if (info.isCardAvailable()) {
            doExtra(info)
        }
    }

    private fun setTitle(info: PaymentMethodInfo){
        this.dyPayTitle.text = info.title
        CJPayFakeBoldUtils.fakeBold(this.dyPayTitle)
        this.dyPayTitle.setTextColor(
            if (info.isCardAvailable()) this.context.resources.getColor(R.color.cj_pay_color_black_161823)
            else this.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34)
        )
    }

    private fun setSubTitle(info: PaymentMethodInfo){
        // A null or empty sub_title hides the view and skips the steps below, so the text and
        // colour from the last bind are left in place.
        this.dyPaySubTitle.visibility = if (info.sub_title.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!info.sub_title.isNullOrEmpty()) {
            this.dyPaySubTitle.text = info.sub_title
            this.dyPaySubTitle.ellipsize = TextUtils.TruncateAt.END
            this.dyPaySubTitle.setSingleLine(false)
            // Color.parseColor takes strings such as "#RRGGBB" and throws for any it can't parse.
            // That exception is caught and falls back to the same gray that is used when no colour
            // is sent: 50% opacity if the method is available, 34% if not.
            if (!info.sub_title_color.isNullOrEmpty()) {
                try {
                    this.dyPaySubTitle.setTextColor(Color.parseColor(info.sub_title_color))
                } catch (exp: Exception) {
                    this.dyPaySubTitle.setTextColor(
                        if (info.isCardAvailable()) this.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50)
                        else this.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34)
                    )
                }
            } else {
                this.dyPaySubTitle.setTextColor(
                    if (info.isCardAvailable()) this.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50)
                    else this.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34)
                )
            }
        }
    }

    /**
     * Gets the isCardAvailable result for this bind.
     */
    abstract fun hideView(enable : Boolean)

    abstract fun doExtra(info: PaymentMethodInfo)
}
