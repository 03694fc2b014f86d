/*
 * Binds one payment-method row of a RecyclerView from a MethodPayTypeInfo and routes taps on it
 * back to the adapter's listener. bindData first hides the subtitle and both discount labels, then
 * fills the icon, title, guide label and checkbox, and then applies the enabled or disabled
 * styling and click handling. After that it picks the arrow or checkbox by payment type, sets the
 * loading spinner, decides the subtitle and finally sets the row height. setLoadingView runs after
 * updateViewForFromType, so for an enabled "new_bank_card" row the loading state has the last word
 * on the arrow. All child views are looked up once in init, and because holders are reused, each
 * bind must set the visibilities it relies on.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ktextension.showText
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.android.ttcjpaysdk.bdpay.paymentmethod.utils.PaymentMethodUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

open class NormalPayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconView: ImageView
    private val iconMaskView: ImageView
    private val titleView: TextView
    private val subTitleView: TextView
    private val firstSubLabel: TextView
    private val secondSubLabel: TextView
    private val arrowView: ImageView
    private val checkboxView: CJPayCircleCheckBox
    private val loadingView: ProgressBar
    private val methodLabelTextView: TextView
    private val itemRootView: View

    /**
     * Read at click time rather than captured at bind, so a listener assigned after bindData is
     * still used; while it is null, taps on the row do nothing.
     */
    var onMethodAdapterListener: PaymentMethodAdapter.OnMethodAdapterListener? = null
        set(value) {
            // The listener is stored wrapped for the "jaldalix.plugin.union" package, so the field
            // holds the wrapper and not the object that was assigned.
            field = ZeusTransformUtils.wrapperContextForParams(value, PaymentMethodAdapter.OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as PaymentMethodAdapter.OnMethodAdapterListener?
        }

    /**
     * Used for screen width, label styling and color lookups so that plugin resources resolve
     * through the "jaldalix.plugin.union" package.
     */
    private val context: Context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContext(itemView.context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")

    init {
        iconView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon"))
        iconMaskView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask"))
        titleView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title"))
        subTitleView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title"))
        firstSubLabel = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_label_first, "id", "cj_pay_payment_method_sub_label_first"))
        secondSubLabel = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_sub_label_second, "id", "cj_pay_payment_method_sub_label_second"))
        arrowView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow"))
        checkboxView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_checkbox, "id", "cj_pay_payment_method_checkbox"))
        loadingView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading"))
        methodLabelTextView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_label, "id", "cj_pay_payment_method_label"))
        itemRootView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_item_normal_pay_root_layout, "id", "cj_pay_item_normal_pay_root_layout"))
    }

    /**
     * Open so that subclasses can call it first and then add their own binding.
     */
    open fun bindData(info: MethodPayTypeInfo) {
        subTitleView.visibility = View.GONE
        firstSubLabel.visibility = View.GONE
        secondSubLabel.visibility = View.GONE
        loadImage(info)
        // The title width budget is measured from info.select_page_guide_text itself, not from the
        // label view, so this call does not depend on the label text set on the next line.
        foldBankInfoIfNeeded(titleView, methodLabelTextView, info.title, info.select_page_guide_text)
        methodLabelTextView.setTextAndVisible(info.select_page_guide_text)
        checkboxView.apply {
            setIESNewStyle(true)
            setWithCircleWhenUnchecked(true)
            setChecked(info.choose)
        }
        updateViewEnableColor(info)
        updateViewForFromType(info)
        setLoadingView(info)
        // The flag starts as whatever the discount-label helper returns, and the branches below
        // force it to true whenever the subtitle line is shown.
        var isInvalidGuideTextExisted = PaymentMethodUtils.updateDiscountLabelForCardList(info, firstSubLabel, secondSubLabel, context)
        // A disabled row with a message takes precedence over an inactive card. Both branches hide
        // the discount labels so only the subtitle line shows.
        if (!info.isEnable && !TextUtils.isEmpty(info.msg)) {
            subTitleView.showText(info.msg)
            firstSubLabel.visibility = View.GONE
            secondSubLabel.visibility = View.GONE
            isInvalidGuideTextExisted = true
        } else if (info.isCardInactive) {
            subTitleView.showText(ZeusTransformUtils.getResources(ZeusTransformUtils.wrapperContext(itemView.context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_method_need_card_sign, "string", "cj_pay_method_need_card_sign")))
            firstSubLabel.visibility = View.GONE
            secondSubLabel.visibility = View.GONE
            isInvalidGuideTextExisted = true
        } else {
            // When neither case holds, the discount labels keep whatever
            // updateDiscountLabelForCardList gave them.
            subTitleView.visibility = View.GONE
        }

        // The row is 59dp tall when a second line of guide or discount text is present and 53dp
        // otherwise. The layoutParams object is changed in place.
        if (isInvalidGuideTextExisted) {
            itemRootView.layoutParams.height = 59f.dp()
        } else {
            itemRootView.layoutParams.height = 53f.dp()
        }
        methodLabelTextView.showText(info.select_page_guide_text)
    }

    /**
     * Caps the title's width so the title and the guide label fit on one line. For example, on a
     * 1080px-wide screen at density 3, 112dp is 336px; with a 100px label, maxWidth becomes 1080 -
     * 336 - 100 = 644px and longer text is ellipsized at the end. An empty bankInfo leaves the
     * title unchanged.
     */
    private fun foldBankInfoIfNeeded(titleView: TextView, labelView: TextView, bankInfo: String?, labelInfo: String?) {
        val normalPayItemTotalLeftPadding = 112f
        val labelWidth = labelView.paint.measureText(labelInfo).toInt()
        val compoundPadding = normalPayItemTotalLeftPadding.dp() + labelWidth
        val fullScreenWidth = CJPayBasicUtils.getScreenWidth(context)
        val totalMaxWidth = fullScreenWidth - compoundPadding
        if (!TextUtils.isEmpty(bankInfo)) {
            titleView.ellipsize = TextUtils.TruncateAt.END
            titleView.maxWidth = totalMaxWidth
            titleView.setSingleLine()
            titleView.text = bankInfo
        }
    }

    /**
     * The mask view and the enabled flag are passed along so the helper can style the icon of a
     * disabled method.
     */
    private fun loadImage(info: MethodPayTypeInfo) {
        PaymentMethodUtils.setIconUrl(iconView, iconMaskView, info.icon_url, info.isEnable)
    }

    /**
     * Besides the colors, this sets the row's click handling. Enabled rows get a fresh listener
     * bound to this info, and disabled rows get null so no select callback is fired.
     */
    private fun updateViewEnableColor(info: MethodPayTypeInfo) {
        PaymentUIUtils.updateLabelStyle(firstSubLabel, context, info.isEnable, 5)
        PaymentUIUtils.updateLabelStyle(secondSubLabel, context, info.isEnable, 5)
        if (info.isEnable) {
            titleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")))
            subTitleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_50, "color", "cj_pay_color_gray_161823_opacity_50")))
            itemView.setOnClickListener(getClickListener(info))
        } else {
            titleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_cashdesk_unable, "color", "cj_pay_color_cashdesk_unable")))
            subTitleView.setTextColor(ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_cashdesk_unable, "color", "cj_pay_color_cashdesk_unable")))
            itemView.setOnClickListener(null)
        }
    }

    /**
     * Disabled rows hide both the arrow and the checkbox. Enabled balance and bank-card rows show
     * the checkbox, while a new bank card shows the arrow instead. Any other payment type leaves
     * both views as they were.
     */
    private fun updateViewForFromType(info: MethodPayTypeInfo) {
        if (!info.isEnable) {
            arrowView.visibility = View.GONE
            checkboxView.visibility = View.GONE
        } else {
            when (info.paymentType) {
                "balance" -> {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.VISIBLE
                }
                "bank_card" -> {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.VISIBLE
                }
                "new_bank_card" -> {
                    arrowView.visibility = View.VISIBLE
                    checkboxView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The listener captures this info at bind time but reads adapterPosition only when clicked.
     * Each known payment type maps to one listener callback, and other types are ignored.
     */
    private fun getClickListener(info: MethodPayTypeInfo): View.OnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                when (info.paymentType) {
                    "balance" -> {
                        onMethodAdapterListener?.onSelectBalance(info, adapterPosition)
                    }
                    "bank_card" -> {
                        onMethodAdapterListener?.onSelectBankCard(info, adapterPosition)
                    }
                    "new_bank_card" -> {
                        onMethodAdapterListener?.onSelectBindCard(info, adapterPosition)
                    }
                }
            }
        }
    }

    /**
     * The spinner is hidden first, so only an enabled "new_bank_card" row can show it, and then it
     * replaces the arrow. For other rows, the arrow stays as updateViewForFromType left it.
     */
    private fun setLoadingView(info: MethodPayTypeInfo) {
        loadingView.visibility = View.GONE
        if (info.isEnable && "new_bank_card" == info.paymentType) {
            if (info.isShowLoading) {
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        }
    }
}
