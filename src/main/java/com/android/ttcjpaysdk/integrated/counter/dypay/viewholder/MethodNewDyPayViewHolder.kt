/*
 * A RecyclerView row holder that draws one payment method in the pay counter list and turns taps
 * on it into calls on the base class's onMethodAdapterListener. bindData fills the icon, bold
 * title and checkbox, then applies the enabled colors and click handlers. It then sets the arrow,
 * checkbox and label by payment type, shows the add-card spinner, places the discount labels and
 * sub title, and finally sets the row to 52 or 56 dp. getIsEnable derives the enabled state, which
 * drives colors, clickability, icon masking and arrow visibility. hasMultipleVoucher is read while
 * labels are placed, so setsMultipleVoucher has to run before bindData for it to take effect on
 * that bind.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class MethodNewDyPayViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val context: Context = itemView.context
    private val iconView = itemView.findViewById<ImageView>(
        R.id.cj_pay_payment_method_icon
    )
    private val iconMaskView = itemView.findViewById<ImageView>(
        R.id.cj_pay_payment_method_icon_unable_mask
    )
    private val titleView = itemView.findViewById<TextView>(
        R.id.cj_pay_payment_method_title
    )
    private val recommendView = itemView.findViewById<TextView>(
        R.id.cj_pay_payment_method_recommend_icon
    )
    private val subTitleView = itemView.findViewById<TextView>(
        R.id.cj_pay_payment_method_sub_title
    )
    private val subTitleViewIcon = itemView.findViewById<TextView>(
        R.id.cj_pay_payment_method_sub_title_icon
    )
    private val subTitleViewNextIcon = itemView.findViewById<TextView>(
        R.id.cj_pay_payment_method_sub_title_next_icon
    )
    private val arrowView = itemView.findViewById<ImageView>(
        R.id.cj_pay_payment_method_arrow
    )
    private val loadingView = itemView.findViewById<ProgressBar>(
        R.id.cj_pay_payment_method_loading
    )
    private val checkboxView = itemView.findViewById<CJPayCircleCheckBox>(
        R.id.cj_pay_payment_method_checkbox
    )

    private val methodLabelTextView = itemView.findViewById<TextView>(
        R.id.cj_pay_payment_method_label
    )

    private val subTitleInfo = itemView.findViewById<ImageView>(
        R.id.cj_pay_payment_method_sub_title_info
    )

    /**
     * When true, discount labels always go on the row below the title, never to the right of it.
     * Because holders are reused, the value stays until setsMultipleVoucher is called again.
     */
    private var hasMultipleVoucher = false

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        loadImage(info)
        titleView.text = info.title
        CJPayFakeBoldUtils.fakeBold(titleView)
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setIESNewStyle(true)
        checkboxView.isChecked = info.isChecked
        // Clickability is set here on every bind, so a disabled method never keeps a listener from
        // the row this holder showed before.
        updateViewEnableColor(info)
        updateViewForFromType(info)
        // Must run after updateViewForFromType, because for an add-card row that is loading it
        // replaces the arrow that call may have just shown with the spinner.
        setLoadingView(info)

        // a visible sub title or labels wrapped below the title take the taller item height
        var useTallerHeight =
            updateDiscountLabelForCardList(info)
        // Income rows show any non-empty sub title. Other types hide it when status is "1" and the
        // method is enabled. For example, an enabled card with status "1" hides its sub title,
        // while the same card when insufficient shows it.
        if (info.paymentType == "income") {
            if (!TextUtils.isEmpty(info.sub_title)) {
                useTallerHeight = true
                subTitleView.text = info.sub_title
                subTitleView.visibility = View.VISIBLE
                // A shown sub title hides both below-title label views that
                // updateDiscountLabelForCardList may have just made visible, so the sub title wins
                // that row.
                subTitleViewIcon.visibility = View.GONE
                subTitleViewNextIcon.visibility = View.GONE
            } else {
                subTitleView.visibility = View.GONE
            }
        } else if (!TextUtils.isEmpty(info.sub_title) && !(info.status == "1" && CJPayPaymentMethodUtils.isEnable(
                info
            ))
        ) {
            useTallerHeight = true
            subTitleView.text = info.sub_title
            subTitleView.visibility = View.VISIBLE
            subTitleViewIcon.visibility = View.GONE
            subTitleViewNextIcon.visibility = View.GONE
        } else {
            subTitleView.visibility = View.GONE
        }

        // The info icon needs both a non-empty tips title and status "1". Its listener is cleared
        // otherwise so a recycled row cannot open stale tips.
        if (!TextUtils.isEmpty(info.icon_tips?.title) && info.status == "1") {
            subTitleInfo.visibility = View.VISIBLE
            subTitleInfo.setOnClickListener(getClickIconTips(info.icon_tips))
        } else {
            subTitleInfo.visibility = View.GONE
            subTitleInfo.setOnClickListener(null)
        }

        // A row with a sub title or with labels below the title gets 56 dp. Any other row gets 52
        // dp, converted to pixels for the current density.
        if (useTallerHeight) {
            (itemView.layoutParams as RecyclerView.LayoutParams).height =
                CJPayBasicUtils.dipToPX(context, 56f)
        } else {
            (itemView.layoutParams as RecyclerView.LayoutParams).height =
                CJPayBasicUtils.dipToPX(context, 52f)
        }
    }

    fun loadImage(info: PaymentMethodInfo) {
        // The enabled state is passed along so the helper can decide about the unable mask over
        // the icon.
        CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, getIsEnable(info))
    }

    private fun setLoadingView(info: PaymentMethodInfo) {
        // Hidden first for every type, so a row that showed a spinner before recycling does not
        // keep it.
        loadingView.visibility = View.GONE
        if ("addcard" == info.paymentType) {
            if (info.isShowLoading) {
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowView.visibility =
                    if (getIsEnable(info) || !info.isUnionPay) View.VISIBLE else View.GONE
                loadingView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns true when labels are placed below the title, which tells bindData to use the taller
     * height. When both vouchers_label and the first voucher message are empty, it hides all three
     * label views and returns false.
     */
    private fun updateDiscountLabelForCardList(info: PaymentMethodInfo?): Boolean {
        if (info == null) {
            return false
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            if (info.voucher_msg_list.size == 0 || info.voucher_msg_list[0].isEmpty()) {
                recommendView.visibility = View.GONE
                subTitleViewIcon.visibility = View.GONE
                subTitleViewNextIcon.visibility = View.GONE
                return false
            }
        }
        // The list of messages is used when its first entry is non-empty; otherwise a one-item
        // list holds vouchers_label. So showLabel always gets at least one message from here. The
        // 128 dp space is the width held back from the screen when testing whether a label fits
        // beside the title.
        return showLabel(
            info = info,
            titleView = titleView,
            rightView = recommendView,
            bottomView = subTitleViewIcon,
            nextBottomView = subTitleViewNextIcon,
            msg = if (info.voucher_msg_list.size == 0 || TextUtils.isEmpty(
                    info.voucher_msg_list[0]
                )) arrayListOf(
                info.voucher_info.vouchers_label
            ) else info.voucher_msg_list,
            space = CJPayBasicUtils.dipToPX(context, 128f),
            isMultiple = hasMultipleVoucher
        )
    }

    /**
     * Returns false when the single label sits to the right of the title, and true when labels go
     * below it. Only the first two messages are ever shown.
     */
    private fun showLabel(
        info: PaymentMethodInfo?,
        titleView: TextView,
        rightView: TextView,
        bottomView: TextView,
        nextBottomView: TextView,
        msg: ArrayList<String>,
        space: Int,
        isMultiple: Boolean
    ): Boolean {
        val isEnable = if (info != null) getIsEnable(info) else false
        // The right side is used only when there are not multiple vouchers, there is exactly one
        // message and isShowRight says it fits. For example, two messages, or one message with
        // hasMultipleVoucher set, both go below.
        if (!isMultiple && msg.size <= 1 && !(msg.size == 1 && !isShowRight(
                titleView,
                rightView,
                msg[0],
                space
            ))
        ) {
            rightView.visibility = View.VISIBLE
            bottomView.visibility = View.GONE
            nextBottomView.visibility = View.GONE
            rightView.text = msg[0]
            CJPayUIStyleUtils.updateLabelStyle(
                rightView, context, isEnable, 5
            )
            return false
        } else {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg[0]
            CJPayUIStyleUtils.updateLabelStyle(
                bottomView, context, isEnable, 5
            )
            // The second message fills nextBottomView. Any messages after the second are ignored.
            if (msg.size > 1) {
                nextBottomView.visibility = View.VISIBLE
                nextBottomView.text = msg[1]
                CJPayUIStyleUtils.updateLabelStyle(
                    nextBottomView, context, isEnable, 5
                )
            } else
                nextBottomView.visibility = View.GONE
            return true
        }
    }

    /**
     * Measures the title unconstrained to get its natural width, and measures the label with the
     * right view's own paint. At a density of 3 on a 1080 px screen, space is 384 px; with a 400
     * px title, the label fits only if it is narrower than 296 px.
     */
    private fun isShowRight(
        titleView: TextView,
        markView: TextView,
        label: String,
        space: Int
    ): Boolean {
        titleView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val markMeasureWidth = markView.paint.measureText(label).toInt()
        return markMeasureWidth < (CJPayBasicUtils.getScreenWidth(context) - space - titleView.measuredWidth)
    }

    /**
     * Styles the three label views and colors the title and sub title for the enabled or disabled
     * state. The same listener instance goes on both the row and the checkbox, so a tap on either
     * does the same thing.
     */
    private fun updateViewEnableColor(info: PaymentMethodInfo) {
        val isEnable = getIsEnable(info)
        CJPayUIStyleUtils.updateLabelStyle(
            recommendView, context, isEnable, 5
        )

        CJPayUIStyleUtils.updateLabelStyle(
            subTitleViewIcon, context, isEnable, 5
        )
        CJPayUIStyleUtils.updateLabelStyle(
            subTitleViewNextIcon, context, isEnable, 5
        )
        if (isEnable) {
            titleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_black_161823
                )
            )
            subTitleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_gray_161823_opacity_50
                )
            )
            checkboxView.isEnabled = true
            itemView.setOnClickListener(getClickListener(info))
            checkboxView.setOnClickListener(getClickListener(info))
        } else {
            titleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_gray_161823_opacity_34
                )
            )
            subTitleView.setTextColor(
                context.resources.getColor(
                    R.color.cj_pay_color_gray_161823_opacity_34
                )
            )
            checkboxView.isEnabled = false
            itemView.setOnClickListener(null)
            checkboxView.setOnClickListener(null)
        }
    }

    private fun updateViewForFromType(info: PaymentMethodInfo) {
        // Reset on every bind. It is shown again only for combine pay on balance or income, or for
        // add card with guide text.
        methodLabelTextView.visibility = View.GONE
        // For a type not listed, the arrow and checkbox keep whatever visibility this holder had
        // from its previous bind.
        when (info.paymentType) {
            "balance",
            "income" -> {
                if (getIsEnable(info)) {
                    // With combine pay, the row shows an arrow and the combine-pay label in place
                    // of the checkbox. This matches the click routing to onCombinePayClick.
                    if (info.show_combine_pay) {
                        arrowView.visibility = View.VISIBLE
                        checkboxView.visibility = View.GONE

                        methodLabelTextView.visibility = View.VISIBLE
                        methodLabelTextView.text = context.resources.getString(
                            R.string.cj_pay_combine_pay_label
                        )
                    } else {
                        arrowView.visibility = View.GONE
                        checkboxView.visibility = View.VISIBLE
                    }
                } else {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.GONE
                }
            }
            "quickpay" -> {
                if (getIsEnable(info)) {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.GONE
                }
            }
            "creditpay" -> {
                arrowView.visibility = View.GONE
                checkboxView.visibility = View.GONE
            }
            "addcard" -> {
                arrowView.visibility = if (getIsEnable(info) || !info.isUnionPay) View.VISIBLE else View.GONE
                checkboxView.visibility = View.GONE
                if (info.select_page_guide_text.isNotBlank()) {
                    methodLabelTextView.visibility = View.VISIBLE
                    methodLabelTextView.text = info.select_page_guide_text
                }
            }
            else -> {

            }
        }
    }

    private fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        // The listener captures the info from this bind. Debouncing in the base listener drops
        // quick repeat taps.
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // Balance, quickpay and income go to combine pay or to plain selection, depending
                // on show_combine_pay. Add card opens card binding. Any other type does nothing on
                // click.
                when {
                    "balance" == paymentMethodInfo.paymentType || "quickpay" == paymentMethodInfo.paymentType || "income" == paymentMethodInfo.paymentType -> {
                        if (paymentMethodInfo.show_combine_pay) {
                            onMethodAdapterListener?.onCombinePayClick(paymentMethodInfo)
                        } else {
                            onMethodAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
                        }
                    }
                    "addcard" == paymentMethodInfo.paymentType -> {
                        onMethodAdapterListener?.onSelectBindCard(paymentMethodInfo)
                    }
                }
            }
        }
    }

    private fun getClickIconTips(info: IconTips?): View.OnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // The tips object is passed on as given, including when it is null.
                onMethodAdapterListener?.onClickIconTips(info)
            }
        }
    }

    private fun getIsEnable(info: PaymentMethodInfo): Boolean {
        // A method counts as enabled only when its card is available and its card number is not
        // marked insufficient.
        val isInsufficient = CJPayPaymentMethodUtils.getIsInsufficient(info.card_no)
        return info.isCardAvailable && !isInsufficient
    }

    fun setsMultipleVoucher(isMultipleVoucher: Boolean) {
        this.hasMultipleVoucher = isMultipleVoucher
    }
}
