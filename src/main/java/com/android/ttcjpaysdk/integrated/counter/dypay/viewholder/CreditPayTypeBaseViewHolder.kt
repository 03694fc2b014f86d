/*
 * Binds one credit-pay payment row: icon, title, checkbox, arrow, enabled or disabled colors,
 * promotional labels, subtitle, row height and a horizontally scrolling voucher strip. bindData
 * runs the steps in a fixed order, and the result of each step feeds the next: setVoucherLabels
 * returns whether labels went to a second line, setSubTitle may force that to true, and
 * adjustItemHeight sizes the row from it. A voucher click stores a scroll offset in ShareData, and
 * each bind reads that offset back once the strip has been laid out. Subclasses change sizes,
 * visibility and available widths through the open hook methods.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

import jaldalix.plugin.union.R

open class CreditPayTypeBaseViewHolder : BaseViewHolder {

    private val context: Context
    private val contentLayout: RelativeLayout
    private val iconView: ImageView
    private val iconMaskView: ImageView
    private val titleView: TextView
    private val subTitleView: TextView
    private val subLabelsLayout: LinearLayout
    private val recommendView: TextView
    private val checkboxView: CJPayCircleCheckBox
    private val arrowView: ImageView
    private val methodLabelTextView: TextView
    private val horizontalScrollView: HorizontalScrollView
    /**
     * Null until setClickAction is called; when null, a voucher click still saves the scroll
     * position but notifies no one further.
     */
    private var clickAction: CreditPayVoucherViewHolder.VoucherClickAction? = null
    /**
     * Created once per holder around the voucher layout and bound again on each bindData when the
     * strip is shown.
     */
    private val voucherViewHolder: CreditPayVoucherViewHolder

    constructor(convertView: View) : super(convertView) {
        context = convertView.context
        contentLayout = convertView.findViewById(R.id.credit_pay_content_layout)
        iconView = convertView.findViewById(R.id.cj_pay_payment_method_icon)
        iconMaskView = convertView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
        titleView = convertView.findViewById(R.id.cj_pay_payment_method_title)
        subTitleView = convertView.findViewById(R.id.cj_pay_payment_method_sub_title)
        subLabelsLayout = convertView.findViewById(R.id.cj_pay_payment_method_sub_title_icon_labels)
        recommendView = convertView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
        checkboxView = convertView.findViewById(R.id.cj_pay_payment_method_checkbox)
        arrowView = convertView.findViewById(R.id.cj_pay_payment_method_arrow)
        methodLabelTextView = convertView.findViewById(R.id.cj_pay_payment_method_label)
        horizontalScrollView = convertView.findViewById(R.id.credit_pay_voucher_horizontal_scroll_view)
        voucherViewHolder = CreditPayVoucherViewHolder(convertView.findViewById(R.id.credit_pay_voucher_layout))
    }

    /**
     * setTitle must run before setVoucherLabels, because isShowRight measures titleView with its
     * current text. setSubTitle must run after setVoucherLabels so that a visible subtitle can
     * hide the labels that setVoucherLabels just showed.
     */
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        loadImage(info)
        setTitle(info)
        setCheckbox(info)
        setArrow(info)
        updateViewEnableColor(info)
        // 双行时item高度会变高
        val isMultiLine = setSubTitle(info, setVoucherLabels(info, getFirstLineRemainingSpace(), getSecondLineRemainingSpace()))
        // The voucher strip counts only when the card is available and there is at least one
        // credit pay method, the same test as below.
        adjustItemHeight(isMultiLine, info.isCardAvailable && info.pay_type_data.credit_pay_methods.isNotEmpty())
        val lp = (horizontalScrollView.layoutParams as LinearLayout.LayoutParams)
        lp.setMargins(CJPayBasicUtils.dipToPX(context, 52F), 0, 0, getHScrollViewBottomMargin())
        if (info.isCardAvailable && info.pay_type_data.credit_pay_methods.isNotEmpty()) {
            voucherViewHolder?.bindData(info)
            voucherViewHolder?.setClickAction(object : CreditPayVoucherViewHolder.VoucherClickAction {
                override fun onClick(paymentMethodInfo: PaymentMethodInfo, voucherPos: Int, voucherChangeType: Int) {
                    // The offset comes from the chosen voucher index and change type and is saved
                    // in ShareData, so the next bind, after the data refresh that the click
                    // triggers, can restore it.
                    val posStartX = ShareData.getChooseCreditPayVoucherScrollPos(context, voucherPos, voucherChangeType)
                    ShareData.setCreditPayVoucherScrollPos(posStartX)
                    getClickAction(info)?.onClick(paymentMethodInfo, voucherPos, voucherChangeType)
                }

            })
            // Posting waits until the strip has been laid out, so smoothScrollTo works on measured
            // children. A negative stored offset is clamped to 0, and the strip is made visible
            // only after the scroll starts.
            horizontalScrollView.post(object : Runnable {
                override fun run() {
                    val scrollX = ShareData.getCreditPayVoucherScrollPos(context)
                    horizontalScrollView.smoothScrollTo(if (scrollX > 0) scrollX else 0, 0)
                    horizontalScrollView.visibility = View.VISIBLE
                }
            })
        } else {
            horizontalScrollView.visibility = View.GONE
        }
    }

    private fun loadImage(info: PaymentMethodInfo) {
        // INVISIBLE rather than GONE, so the icon's space stays reserved and the title does not
        // shift left.
        iconView.visibility = if (isShowIcon()) View.VISIBLE else View.INVISIBLE
        if (isShowIcon()) {
            CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, info.isCardAvailable)
        }
    }

    private fun setTitle(info: PaymentMethodInfo) {
        titleView.text = info.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleSize())
        titleView.setSingleLine(true)
        titleView.ellipsize = TextUtils.TruncateAt.END
        // 留8dp的边距
        titleView.maxWidth = getFirstLineRemainingSpace() + CJPayBasicUtils.dipToPX(context, 8F)
        CJPayFakeBoldUtils.fakeBold(titleView)
    }

    private fun setCheckbox(info: PaymentMethodInfo) {
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setIESNewStyle(true)
        checkboxView.setChecked(info.isChecked)
        // The checkbox appears only when the subclass enables it and the card is available.
        checkboxView.visibility = if (isShowCheckbox() && info.isCardAvailable) View.VISIBLE else View.GONE
    }

    private fun setArrow(info: PaymentMethodInfo) {
        arrowView.visibility = if (isShowArrow()) View.VISIBLE else View.GONE
        methodLabelTextView.visibility = if (isShowArrow()) View.VISIBLE else View.GONE
        // The label text is set even when the arrow and label are hidden.
        methodLabelTextView.text = context.resources.getString(R.string.cj_pay_item_douyin_subpay_more)
    }

    private fun updateViewEnableColor(info: PaymentMethodInfo) {
        val isEnable = info.isCardAvailable
        // 更新标签样式
        CJPayUIStyleUtils.updateLabelStyle(recommendView, context, isEnable, 5)
        titleView.setTextColor(
            context.resources.getColor(
                if (isEnable) R.color.cj_pay_color_black_161823 else R.color.cj_pay_color_gray_161823_opacity_34
            )
        )
        subTitleView.setTextColor(
            context.resources.getColor(
                if (isEnable) R.color.cj_pay_color_gray_161823_opacity_50 else R.color.cj_pay_color_gray_161823_opacity_34
            )
        )
        checkboxView.isEnabled = isEnable
        // With no listener attached, tapping an unavailable row or its checkbox does not select
        // it.
        itemView.setOnClickListener(
            if (isEnable) getItemClick(info) else {
                null
            }
        )
        checkboxView.setOnClickListener(
            if (isEnable) getItemClick(info) else {
                null
            }
        )
    }

    /**
     * Returns true when labels are routed to the second line and false when there are no messages
     * or the single message sits to the right of the title.
     */
    private fun setVoucherLabels(info: PaymentMethodInfo, firstLineRemainingSpace: Int, secondLineRemainingSpace: Int): Boolean {
        val isAvailable = info.isCardAvailable
        // Only the first message is tested against the first-line space left after the title.
        val isShowRight = if (info.pay_type_data.voucher_msg_list.isNotEmpty()) isShowRight(info.pay_type_data.voucher_msg_list[0], firstLineRemainingSpace) else false
        // 无营销信息 直接隐藏右边栏位
        if (info.pay_type_data.voucher_msg_list.isEmpty()) {
            recommendView.visibility = View.GONE
            subLabelsLayout.visibility = View.GONE
            return false
        } else if (info.pay_type_data.voucher_msg_list.size == 1 && isShowRight && isLabelShowRight()) {  // 只有单独一个营销信息时用recommendView展示
            recommendView.text = info.pay_type_data.voucher_msg_list[0]
            recommendView.visibility = View.VISIBLE
            subLabelsLayout.visibility = View.GONE
            return false
        } else {   //左边空间不够如果有多个营销信息直接走左边第二行做多值展示
            subLabelsLayout.removeAllViews()
            recommendView.visibility = View.GONE
            subLabelsLayout.visibility = View.GONE
            var remainingWidth: Int = secondLineRemainingSpace
            info.pay_type_data.voucher_msg_list.forEachIndexed { index, label ->
                val labelView = generateLabel(label)
                labelView?.let {
                    // A label wider than the remaining width is skipped, as continue would skip
                    // it, so a later shorter label can still be added. Example: 300px remaining
                    // with labels of 200, 150 and 50px at 24px spacing: 300 - 200 - 24 = 76, 150
                    // is skipped, and 50 fits as the last label, leaving 26.
                    if (remainingWidth < measureWidth(labelView)) return@forEachIndexed
                    // The 8dp gap is subtracted for every label except the last, matching the
                    // right margin set below.
                    remainingWidth = remainingWidth - measureWidth(labelView) - if (index == info.pay_type_data.voucher_msg_list.size - 1) 0 else CJPayBasicUtils.dipToPX(context, 8F)
                    // The view is added before its layoutParams are touched, because a new
                    // TextView has none until LinearLayout.addView gives it default
                    // LinearLayout.LayoutParams; the cast below relies on this.
                    subLabelsLayout.addView(labelView)
                    CJPayUIStyleUtils.updateLabelStyle(labelView, context, isAvailable, 5)
                    labelView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    labelView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    (labelView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        0,
                        getSecondLineTopMargin(),
                        if (index != info.pay_type_data.voucher_msg_list.size - 1) CJPayBasicUtils.dipToPX(context, 8F) else 0,
                        0
                    )
                    // The container becomes visible as soon as the first label is added.
                    subLabelsLayout.takeIf { it.visibility == View.GONE }?.run {
                        subLabelsLayout.visibility = View.VISIBLE
                    }
                }
            }
            return true
        }
    }

    private fun generateLabel(labelContent: String?): TextView? {
        // Null or empty text returns null, so setVoucherLabels skips that entry.
        return if (labelContent.takeIf { !it.isNullOrEmpty() } != null) {
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.cj_pay_bg_payment_method_recommend_way)
                setSingleLine(true)
                includeFontPadding = false
                text = labelContent
            }
        } else {
            null
        }
    }


    /**
     * Example: 660px of space minus a 400px title leaves 260px, which beats a 200px label, so the
     * label is shown on the right.
     */
    private fun isShowRight(label: String?, labelRightLeftSpace: Int): Boolean {
        // 判断文字长度是否超过右边空间
        return labelRightLeftSpace - measureWidth(titleView) > recommendView.paint.measureText(label).toInt()
    }

    /**
     * Unspecified measure specs give the text's natural single-line width, with no parent limit.
     */
    private fun measureWidth(tv: TextView): Int {
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return tv.measuredWidth
    }

    private fun setSubTitle(info: PaymentMethodInfo, currentMulti: Boolean): Boolean {
        // 副标题展示时按双行处理
        var isMultiLine = currentMulti
        subTitleView.text = info.sub_title
        subTitleView.setSingleLine(true)
        subTitleView.ellipsize = TextUtils.TruncateAt.END
        subTitleView.maxWidth = getSecondLineRemainingSpace()
        // The subtitle is shown only for an unavailable card that has a non-empty subtitle.
        subTitleView.visibility = if (TextUtils.isEmpty(info.sub_title) || info.isCardAvailable) View.GONE else View.VISIBLE
        (subTitleView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, getSecondLineTopMargin(), 0, 0)
        // A visible subtitle takes the second line, so the voucher labels and the recommend tag
        // are hidden and the row counts as two lines.
        if (subTitleView.visibility == View.VISIBLE) {
            subLabelsLayout.visibility = View.GONE
            recommendView.visibility = View.GONE
            isMultiLine = true
        }
        return isMultiLine
    }

    /**
     * Heights are 60dp without the voucher strip and 130dp with it; a two-line row adds 4dp to
     * either.
     */
    open fun adjustItemHeight(isMulti: Boolean, isShowVoucher: Boolean) {
        // 双行时item高度会变高
        if (isMulti) {
            if (isShowVoucher) {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 134F)
            } else {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 64F)
            }
        } else {
            if (isShowVoucher) {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 130F)
            } else {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 60F)
            }
        }

    }

    /**
     * GONE takes the row out of layout entirely, so it leaves no gap.
     */
    fun isShow(isShow: Boolean) {
        itemView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    open fun isLabelShowRight(): Boolean {
        return true
    }

    open fun getTitleSize(): Float {
        return 14F
    }

    open fun getHScrollViewBottomMargin(): Int {
        return CJPayBasicUtils.dipToPX(context, 16F)
    }

    open fun isShowArrow(): Boolean {
        return true
    }

    open fun isShowCheckbox(): Boolean {
        return false
    }

    open fun isShowIcon(): Boolean {
        return false
    }

    fun setSubClick(clickListener: CJPayDebouncingOnClickListener) {
        isShowArrow()
        // This listener is on the content area, separate from the row listener set in
        // updateViewEnableColor.
        contentLayout.setOnClickListener(clickListener)
    }

    /**
     * The first line reserves 140dp of the screen width; the second line reserves 132dp, so it
     * gets 8dp more room.
     */
    open fun getFirstLineRemainingSpace(): Int {
        return CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 140F)
    }

    open fun getSecondLineRemainingSpace(): Int {
        return CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 132F)
    }

    open fun getSecondLineTopMargin(): Int {
        return CJPayBasicUtils.dipToPX(context, 2F)
    }

    /**
     * Each call builds a new listener that forwards the selection to
     * onDyPayConfirmAdapterListener; nothing happens if that listener is null.
     */
    open fun getItemClick(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener = object : View.OnClickListener {

        override fun onClick(view: View?) {
            onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
        }
    }

    /**
     * The base version ignores the argument and returns the stored action; a subclass may return a
     * different action for each payment method.
     */
    open fun getClickAction(paymentMethodInfo: PaymentMethodInfo): CreditPayVoucherViewHolder.VoucherClickAction? {
        return clickAction
    }

    fun setClickAction(clickAction: CreditPayVoucherViewHolder.VoucherClickAction) {
        this.clickAction = clickAction
    }
}
