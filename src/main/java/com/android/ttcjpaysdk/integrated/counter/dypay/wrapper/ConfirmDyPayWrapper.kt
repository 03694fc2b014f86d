package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Every view is looked up once, at construction. The non-null property types make a missing id in
 * contentView throw there rather than on first use.
 */
open class ConfirmDyPayWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    /**
     * This and mPaymentConfirmDialogTwoRootView look up the same view id, so both start as the
     * same RelativeLayout. setMPaymentConfirmDialogTwoRootView replaces only the second, after
     * which the two can differ.
     */
    private var mRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)
    private var mPaymentConfirmDialogTwoRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)

    private var mProductNameView : TextView = contentView.findViewById(R.id.cj_pay_product_name)
    private var mLoadingView : CJPayLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
    private var mLoadingOuterLayout : FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)

    private var mTtitleBarLayout: ViewGroup = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    private var mBackView : ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private var mDyBackView: ImageView = contentView.findViewById(R.id.cj_pay_douyin_back_view)
    private var mMiddleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private var mDyMiddleTitleView: TextView = contentView.findViewById(R.id.cj_pay_douyin_middle_title)

    private var mPayValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private var mPayUnitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
    private var mPayAmountLayout : RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)

    private var mPayConfirmView: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    private var mRecyclerView: RecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)

    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerViewAdapter : CJPayConfirmAdapter

    private var mOriginalValueLayout : RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private var mOriginalValueView : TextView = contentView.findViewById(R.id.cj_pay_total_original_value)

    private var mConfirmLoading : ProgressBar = contentView.findViewById(R.id.cj_pay_confirm_loading)
    private var mConfirmLayout : FrameLayout = contentView.findViewById(R.id.cj_pay_confirm_layout)

    private var mOriginalPriceTip: TextView = contentView.findViewById(R.id.tv_original_price_tip)
    private var mOriginalPrice: TextView = contentView.findViewById(R.id.tv_original_price)

    private val floatingBannerLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_floating_banner_layout)
    private val floatingBannerTextView: TextView = contentView.findViewById(R.id.cj_pay_floating_banner_tv)
    private val floatingBannerButton: TextView = contentView.findViewById(R.id.cj_pay_floating_banner_button)

    private var mMiddleDivider: View = contentView.findViewById(R.id.cj_pay_middle_divider)

    /**
     * These flags start false for each new wrapper, so banner and loading state is not shared
     * between instances.
     */
    private var hasShownFloatingBanner = false
    private var hasFloatingVoucher = false

    private var hasInitNewLoading = false

    private val productDescLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_dy_confirm_product_desc_layout)
    private val discountText: TextView = contentView.findViewById(R.id.cj_pay_dy_confirm_discount_text)

    // 记录上一次调起的支付方式
    private var lastPayMethod = 0

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * The getters have no PatchProxy check, so they always return the current field.
     */
    fun getMPaymentConfirmDialogTwoRootView(): RelativeLayout {
        return this.mPaymentConfirmDialogTwoRootView
    }

    fun setMPaymentConfirmDialogTwoRootView(relativeLayout: RelativeLayout) {
        // When PatchProxy.proxy returns non-null, the setter returns without storing the argument
        // and the old view stays in place. The string is this method's own key, and each setter
        // passes a different one.
        if (PatchProxy.proxy(arrayOf<Any?>(relativeLayout), this, changeQuickRedirect, false, "f10ec38c94bceb8b852fa2bbd64236d3") != null) {
            return
        }
        this.mPaymentConfirmDialogTwoRootView = relativeLayout
    }

    fun getMTtitleBarLayout(): ViewGroup {
        return this.mTtitleBarLayout
    }

    fun setMTtitleBarLayout(viewGroup: ViewGroup) {
        if (PatchProxy.proxy(arrayOf<Any?>(viewGroup), this, changeQuickRedirect, false, "19f90827644ec25b0b89eed96f30f7d0") != null) {
            return
        }
        this.mTtitleBarLayout = viewGroup
    }

    fun getMDyBackView(): ImageView {
        return this.mDyBackView
    }

    fun setMDyBackView(imageView: ImageView) {
        if (PatchProxy.proxy(arrayOf<Any?>(imageView), this, changeQuickRedirect, false, "4437871b33a29d4c19e8bab2238db143") != null) {
            return
        }
        this.mDyBackView = imageView
    }

    fun getMMiddleTitleView(): TextView {
        return this.mMiddleTitleView
    }

    fun setMMiddleTitleView(textView: TextView) {
        if (PatchProxy.proxy(arrayOf<Any?>(textView), this, changeQuickRedirect, false, "451f6f4403b18bc200b0f2e2695ff452") != null) {
            return
        }
        this.mMiddleTitleView = textView
    }

    fun getMDyMiddleTitleView(): TextView {
        return this.mDyMiddleTitleView
    }

    fun setMDyMiddleTitleView(textView: TextView) {
        if (PatchProxy.proxy(arrayOf<Any?>(textView), this, changeQuickRedirect, false, "60fe90a12676b03d27c63c0bbfb248ef") != null) {
            return
        }
        this.mDyMiddleTitleView = textView
    }

    fun getMPayValueView(): TextView {
        return this.mPayValueView
    }

    fun setMPayValueView(textView: TextView) {
        if (PatchProxy.proxy(arrayOf<Any?>(textView), this, changeQuickRedirect, false, "86a0bb92b94b29f814d784bd037b286d") != null) {
            return
        }
        this.mPayValueView = textView
    }

    fun getMPayUnitView(): TextView {
        return this.mPayUnitView
    }
}
