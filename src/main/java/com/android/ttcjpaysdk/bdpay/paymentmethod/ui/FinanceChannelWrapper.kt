/*
 * Renders one credit-pay row in a payment method list and keeps it in step with pre-trade data.
 * The row shows a title, an icon, enabled or disabled colours, a checkbox or an arrow, an optional
 * message and a horizontally scrolling voucher strip. Callers fill the group header and footer
 * with updateGroupInfo, rebuild the row from trade data with updatePreTradeInfo, and sync the
 * checkbox with the selected index through changeChooseStatus. methodPayTypeInfo is the shared
 * state. getCreditPayInfo replaces it, the UI methods read it, and both click handlers change its
 * choose flags before passing it to lisenter.onSelectPayType.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.ktextension.showText
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.android.ttcjpaysdk.bdpay.paymentmethod.utils.PaymentMethodUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder.CreditPayVoucherViewHolder
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.SubPayTypeGroupInfo
import com.volcengine.zeus.transform.ZeusTransformUtils.getResources
import com.volcengine.zeus.transform.ZeusTransformUtils.inflate
import com.volcengine.zeus.transform.ZeusTransformUtils.mapRes
import com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast
import com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext
import com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams

import jaldalix.plugin.union.R

/**
 * Wraps the inflated finance-channel layout. Every view field is nullable and each use is
 * null-guarded, so an id missing from the layout only skips that part of the update.
 */
class FinanceChannelWrapper(private val contentView: View?, lisenter: OnFinanceChannelListener) :
    BaseWrapper(contentView) {
    private var checkboxView: CJPayCircleCheckBox? = null
    private var rootLayout: View? = null
    private var creditPayItemRootView: View? = null
    private var normalRootView: View? = null

    private var groupTitleView: TextView? = null
    private var footerView: TextView? = null

    private var creditVoucherLayout: LinearLayout? = null
    private var horizontalScrollView: HorizontalScrollView? = null
    private var voucherViewHolder: CreditPayVoucherViewHolder? = null

    private var iconView: ImageView? = null
    private var iconMaskView: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var subTitleViewIcon: TextView? = null
    private var arrowView: ImageView? = null
    private var loadingView: ProgressBar? = null
    private var methodLabelTextView: TextView? = null
    /**
     * The initial value and every later assignment go through wrapperContextForParams with the
     * same interface and package string, so the stored listener is always the wrapped result and
     * never the raw argument.
     */
    var lisenter: OnFinanceChannelListener =
        wrapperContextForParams(lisenter, OnFinanceChannelListener::class.java, "jaldalix.plugin.union") as OnFinanceChannelListener
        set(listener) {
            field = wrapperContextForParams(listener, OnFinanceChannelListener::class.java, "jaldalix.plugin.union") as OnFinanceChannelListener
        }
    /**
     * Holds an empty default until updatePreTradeInfo finds a credit-pay entry. Calls to
     * changeChooseStatus made before that compare against the default index.
     */
    private var methodPayTypeInfo = MethodPayTypeInfo()

    private fun getResId(): Int =
        mapRes(R.layout.cj_pay_view_finance_channel_layout, "layout", "cj_pay_view_finance_channel_layout")

    /**
     * Runs during construction, so all view fields are looked up before any update method can read
     * them.
     */
    init {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(preCheckCast(wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
        // Inflates the row layout against contentView cast to ViewGroup. The cast assumes the
        // container passed to the constructor is a ViewGroup.
        val root = inflate(inflater, getResId(), preCheckCast(contentView, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup, "jaldalix.plugin.union")
        root?.apply {
            rootLayout = findViewById(mapRes(R.id.cj_pay_finance_channel_root_view, "id", "cj_pay_finance_channel_root_view"))
            creditPayItemRootView = findViewById(mapRes(R.id.cj_pay_item_credit_pay_root, "id", "cj_pay_item_credit_pay_root"))
            normalRootView = findViewById(mapRes(R.id.cj_pay_payment_method_normal_root, "id", "cj_pay_payment_method_normal_root"))
            groupTitleView = preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_group_title, "id", "cj_pay_group_title")), TextView::class.java, "jaldalix.plugin.union") as TextView?
            footerView = preCheckCast(findViewById<View>(mapRes(R.id.credit_pay_footer_view, "id", "credit_pay_footer_view")), TextView::class.java, "jaldalix.plugin.union") as TextView?
            creditVoucherLayout = preCheckCast(
                findViewById<View>(mapRes(R.id.credit_pay_voucher_layout, "id", "credit_pay_voucher_layout")),
                LinearLayout::class.java,
                "jaldalix.plugin.union"
            ) as LinearLayout?
            horizontalScrollView =
                preCheckCast(
                    findViewById<View>(
                        mapRes(
                            R.id.credit_pay_voucher_horizontal_scroll_view,
                            "id",
                            "credit_pay_voucher_horizontal_scroll_view"
                        )
                    ),
                    HorizontalScrollView::class.java,
                    "jaldalix.plugin.union"
                ) as HorizontalScrollView?
            voucherViewHolder = CreditPayVoucherViewHolder(findViewById(mapRes(R.id.credit_pay_voucher_layout, "id", "credit_pay_voucher_layout")))

            // creditVoucherLayout and voucherViewHolder both come from credit_pay_voucher_layout.
            // Clearing that layout in updateCreditVoucher therefore empties the holder's container
            // before it rebinds.
            iconView = preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_icon, "id", "cj_pay_payment_method_icon")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
            iconMaskView = preCheckCast(
                findViewById<View>(mapRes(R.id.cj_pay_payment_method_icon_unable_mask, "id", "cj_pay_payment_method_icon_unable_mask")),
                ImageView::class.java,
                "jaldalix.plugin.union"
            ) as ImageView?
            titleView = preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_title, "id", "cj_pay_payment_method_title")), TextView::class.java, "jaldalix.plugin.union") as TextView?
            subTitleView =
                preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_sub_title, "id", "cj_pay_payment_method_sub_title")), TextView::class.java, "jaldalix.plugin.union") as TextView?
            subTitleViewIcon = preCheckCast(
                findViewById<View>(mapRes(R.id.cj_pay_payment_method_sub_title_icon, "id", "cj_pay_payment_method_sub_title_icon")),
                TextView::class.java,
                "jaldalix.plugin.union"
            ) as TextView?
            arrowView = preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_arrow, "id", "cj_pay_payment_method_arrow")), ImageView::class.java, "jaldalix.plugin.union") as ImageView?
            checkboxView =
                preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_checkbox, "id", "cj_pay_payment_method_checkbox")), CJPayCircleCheckBox::class.java, "jaldalix.plugin.union") as CJPayCircleCheckBox?
            loadingView =
                preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_loading, "id", "cj_pay_payment_method_loading")), ProgressBar::class.java, "jaldalix.plugin.union") as ProgressBar?
            methodLabelTextView =
                preCheckCast(findViewById<View>(mapRes(R.id.cj_pay_payment_method_label, "id", "cj_pay_payment_method_label")), TextView::class.java, "jaldalix.plugin.union") as TextView?
        }

        // Styles the checkbox once and leaves it unchecked. Its checked state is set later only by
        // setCheckBoxAndArrow or changeChooseStatus.
        checkboxView?.apply {
            setIESNewStyle(true)
            setWithCircleWhenUnchecked(true)
            isChecked = false
        }
    }

    /**
     * Reads only the group info and not methodPayTypeInfo, so it can be called before or after
     * updatePreTradeInfo.
     */
    fun updateGroupInfo(info: SubPayTypeGroupInfo) {
        groupTitleView?.text = preCheckCast(info.group_title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        CJPayFakeBoldUtils.fakeBold(groupTitleView)
        footerView?.text = preCheckCast(info.credit_pay_desc, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
    }

    /**
     * Order matters: getCreditPayInfo must replace methodPayTypeInfo before updateUI reads it. If
     * no credit-pay entry exists, the root is hidden but updateUI still redraws from the previous
     * or default info.
     */
    fun updatePreTradeInfo(info: FrontPreTradeInfo) {
        getCreditPayInfo(info)
        updateUI()
    }

    /**
     * Checks the box only for a matching index. For example, if the method index is 2,
     * changeChooseStatus(2) checks it and any other value unchecks it. Enablement and checkbox
     * visibility are not considered.
     */
    fun changeChooseStatus(index: Int) {
        if (methodPayTypeInfo.index != index) {
            checkboxView?.isChecked = false
        } else {
            checkboxView?.isChecked = true
        }
    }

    /**
     * Redraws the row in a fixed sequence: title and icon, colours and click handling, checkbox or
     * arrow, subtitle and height, then vouchers.
     */
    private fun updateUI() {
        titleView?.text = preCheckCast(methodPayTypeInfo.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        iconView?.let { icon ->
            iconMaskView?.let { mask -> PaymentMethodUtils.setIconUrl(icon, mask, methodPayTypeInfo.icon_url, methodPayTypeInfo.isEnable) }
        }

        updateViewEnableColor()
        setCheckBoxAndArrow()

        // The centred message shows only for a disabled method with a non-empty msg. In that case
        // the subtitle shows msg, the label icon is hidden and the row is 61dp tall. Otherwise the
        // subtitle is hidden and the row is 53dp tall.
        val needShowVerticalCenterText =
            !methodPayTypeInfo.isEnable &&
            !TextUtils.isEmpty(preCheckCast(methodPayTypeInfo.msg, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
        if (needShowVerticalCenterText) {
            subTitleView?.showText(methodPayTypeInfo.msg)
            subTitleViewIcon?.setVisibility(View.GONE)
        } else {
            subTitleView?.setVisibility(View.GONE)
        }

        if (needShowVerticalCenterText) {
            normalRootView?.layoutParams?.height = dp(61f)
        } else {
            normalRootView?.layoutParams?.height = dp(53f)
        }

        // Runs last because it can overwrite the height set above with 47dp or 41dp whenever the
        // voucher strip is shown.
        updateCreditVoucher()
    }

    /**
     * Also controls tapping. An enabled row gets dark text and a new click listener each call,
     * while a disabled row gets the unable colour and its listener is removed, so taps do nothing.
     */
    private fun updateViewEnableColor() {
        PaymentUIUtils.updateLabelStyle(subTitleViewIcon, preCheckCast(wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, methodPayTypeInfo.isEnable, 5)
        if (methodPayTypeInfo.isEnable) {
            titleView?.setTextColor(getResources(preCheckCast(wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")))
            subTitleView?.setTextColor(getResources(preCheckCast(wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(mapRes(R.color.cj_pay_color_gray_161823_opacity_50, "color", "cj_pay_color_gray_161823_opacity_50")))
            creditPayItemRootView?.setOnClickListener(getClickListener())
        } else {
            titleView?.setTextColor(getResources(preCheckCast(wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(mapRes(R.color.cj_pay_color_cashdesk_unable, "color", "cj_pay_color_cashdesk_unable")))
            subTitleView?.setTextColor(
                getResources(preCheckCast(wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")
                    .getColor(mapRes(R.color.cj_pay_color_cashdesk_unable, "color", "cj_pay_color_cashdesk_unable")))
            creditPayItemRootView?.setOnClickListener(null)
        }
    }

    /**
     * Handles a tap on the enabled row. It makes sure one credit method is chosen, briefly swaps
     * the arrow for a spinner, rebinds the voucher holder and notifies the listener with the
     * updated info.
     */
    private fun getClickListener() = preCheckCast(object : CJPayDebouncingOnClickListener() {
        override fun doClick(v: View?) {
            methodPayTypeInfo.credit_pay_methods?.takeIf {
                (preCheckCast(it, Collection::class.java, "jaldalix.plugin.union") as Collection<*>).isNotEmpty()
            }?.apply {
                // Keeps any existing choice. Only when nothing is chosen does the first method
                // become chosen, so the listener never receives a non-empty list with no
                // selection.
                val chooseItem = find { it.choose }
                if (chooseItem == null) {
                    get(0).choose = true
                }
            }
            // The spinner appears only while the arrow is visible, which per setCheckBoxAndArrow
            // means enabled but not credit-activated. An activated row, which shows the checkbox,
            // skips it.
            arrowView?.takeIf {
                it.visibility == View.VISIBLE
            }?.run {
                arrowView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                // Restores the arrow after 300 ms via a post on rootLayout. The hide and restore
                // steps are paired, so the arrow ends up visible again.
                rootLayout?.postDelaySafely({
                    loadingView?.visibility = View.GONE
                    arrowView?.visibility = View.VISIBLE
                }, 300)
            }
            voucherViewHolder?.bindData(methodPayTypeInfo)
            lisenter.onSelectPayType(methodPayTypeInfo)
        }
    }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener

    /**
     * Picks one of three states. Enabled and activated shows the checkbox. Enabled but not
     * activated shows the arrow. Disabled shows neither.
     */
    private fun setCheckBoxAndArrow() {
        when {
            methodPayTypeInfo.isEnable && methodPayTypeInfo.is_credit_activate -> {
                checkboxView?.visibility = View.VISIBLE
                arrowView?.visibility = View.GONE
            }
            methodPayTypeInfo.isEnable && !methodPayTypeInfo.is_credit_activate -> {
                checkboxView?.visibility = View.GONE
                arrowView?.visibility = View.VISIBLE
            }
            else -> {
                checkboxView?.visibility = View.GONE
                arrowView?.visibility = View.GONE
            }
        }
        // Applies the choose flag even when the checkbox is hidden, so it is already correct if a
        // later update makes it visible.
        checkboxView?.isChecked = methodPayTypeInfo.choose
    }

    /**
     * Hides the root first so the row stays hidden when no sub pay type equals "credit_pay". Only
     * the first match is used, and methodPayTypeInfo is left unchanged when there is no match.
     */
    private fun getCreditPayInfo(info: FrontPreTradeInfo) {
        rootLayout?.visibility = View.GONE
        info.pre_trade_info.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find {
            it.sub_pay_type == "credit_pay"
        }?.let {
            rootLayout?.visibility = View.VISIBLE
            methodPayTypeInfo = PaymentMethodUtils.createPaymentMethod(it)
        }
    }

    /**
     * The voucher strip appears only when there is at least one credit method and the row is
     * enabled. Any other case hides both the layout and the scroll view.
     */
    private fun updateCreditVoucher() {
        val payMethodInfo = methodPayTypeInfo
        if (payMethodInfo.credit_pay_methods.isNotEmpty() && payMethodInfo.isEnable) {
            creditVoucherLayout?.run {
                // Clears earlier children so repeated updates do not stack old voucher views
                // before the holder rebinds.
                removeAllViews()
            }
            creditVoucherLayout?.visibility = View.VISIBLE

            // Gives one flag per method: does any voucher message have non-blank text. For
            // example, messages [["", " "], ["8 off"]] give [false, true], so the row becomes 47dp
            // tall. If all flags are false, it becomes 41dp.
            val isMultiplyVoucherMsgList = payMethodInfo.credit_pay_methods.map { method ->
                method.voucher_msg.any { msg ->
                    msg.isNotBlank()
                }
            }
            val isAnyMsgListExist = isMultiplyVoucherMsgList.any { it }
            if (isAnyMsgListExist) {
                normalRootView?.layoutParams?.height = dp(47f)
            } else {
                normalRootView?.layoutParams?.height = dp(41f)
            }
            voucherViewHolder?.bindData(payMethodInfo)
            // Handles a voucher tap. It clears the previous choice, marks the tapped index and
            // scrolls. The index must be within credit_pay_methods, because get(index) is not
            // bounds-checked.
            voucherViewHolder?.setClickAction(object : CreditPayVoucherViewHolder.VoucherClickAction {
                override fun onClick(index: Int) {
                    methodPayTypeInfo.credit_pay_methods?.takeIf { (preCheckCast(it, Collection::class.java, "jaldalix.plugin.union") as Collection<*>).isNotEmpty() }?.apply {
                        find { it.choose }?.choose = false
                        get(index).choose = true
                    }
                    // Scrolls before notifying, so the strip moves to the new choice using the
                    // same info the listener receives.
                    scrollToCreditVoucherPos()
                    lisenter.onSelectPayType(methodPayTypeInfo)
                }
            })
            // Performs the initial scroll after binding. The scroll view stays in whatever
            // visibility it had until this posted scroll makes it visible.
            scrollToCreditVoucherPos()
        } else {
            // Hides both views. Only scrollToCreditVoucherPos sets the scroll view back to
            // visible.
            creditVoucherLayout?.visibility = View.GONE
            horizontalScrollView?.visibility = View.GONE
        }
    }

    /**
     * Posts the work so the offset is computed after layout. A negative offset from
     * PaymentMethodUtils is clamped to 0, and the view is made visible only after the scroll
     * starts.
     */
    private fun scrollToCreditVoucherPos() {
        horizontalScrollView?.post {
            val x = PaymentMethodUtils.getScrollToCreditVoucherPos(preCheckCast(wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, methodPayTypeInfo)
            horizontalScrollView?.smoothScrollTo(if (x > 0) x else 0, 0)
            horizontalScrollView?.visibility = View.VISIBLE
        }
    }

    /**
     * The single callback. Both the row click and the voucher click pass the same mutable
     * methodPayTypeInfo instance, with its choose flags already updated.
     */
    interface OnFinanceChannelListener {
        fun onSelectPayType(info: MethodPayTypeInfo)
    }
}
