/*
 * Drives a pay-confirm panel. It binds a checkout response to views that are looked up once in
 * contentView, and builds the pay-method list with its card sub-methods. It also tracks the
 * selected method and shows the amount, discount, original price, countdown and a floating voucher
 * banner. bindData stores the response first and then fills the title, amount, product name,
 * confirm text, adapter reference, banner and discount text, so each later step reads the stored
 * response. getConfirmPayList or getBindSelectMethodInfoList turns paytype_items into
 * PaymentMethodInfo items ordered by sorted_ptcodes, and initDefaultSelectMethodInfo and
 * refreshSelect then push the chosen item into ShareData and the price views. Much of the state is
 * shared through ShareData's static accessors, and the banner relies on three private fields that
 * refreshFloatingBanner both reads and updates.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.CJPayRecyclerViewScrollHelper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDiscountTextUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.MultiPayTypeItems
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R
import java.util.ArrayList
import org.json.JSONObject

/**
 * Confirm-page wrapper for the dypay counter. It builds the pay-method list, keeps one top-level
 * method checked, and drives the discount price and the floating voucher banner.
 *
 * Every view is looked up once, at construction. The non-null property types make a missing id in
 * contentView throw there rather than on first use.
 */
open class ConfirmDyPayWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    // 抖音样式页面控件
    private var mRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)
    //整体的根布局
    private var mPaymentConfirmDialogTwoRootView: RelativeLayout = contentView.findViewById(R.id.cj_pay_view_payment_confirm_dialog_two_root_view)

    /**
     * Shows trade_info.trade_name. setProductName caps its width at the shorter screen side minus
     * 32dp, gives it a theme or fallback color, and hides it when the name is empty;
     * adjustPortrait sets it to 13sp.
     */
    private var mProductNameView : TextView = contentView.findViewById(R.id.cj_pay_product_name)
    private var mLoadingView : CJPayLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
    /**
     * Container for the full-page loading state. showLoading(true) builds a CJPayNewLoadingWrapper
     * into it on first use only and makes it visible; showLoading(false) and hideLoading set it to
     * GONE.
     */
    private var mLoadingOuterLayout : FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)

    //标题布局
    private var mTtitleBarLayout: ViewGroup = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    /**
     * Title-bar close icon used in landscape, while portrait uses mDyBackView; the show and hide
     * methods pick one of the two by orientation. showTitleBar hides this icon, so it is not shown
     * while the loading title bar is up.
     */
    private var mBackView : ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    //固定展示的用于退出的 关闭按钮
    private var mDyBackView: ImageView = contentView.findViewById(R.id.cj_pay_douyin_back_view)
    //标题的通用布局
    private var mMiddleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    //抖音全屏均显示标题
    private var mDyMiddleTitleView: TextView = contentView.findViewById(R.id.cj_pay_douyin_middle_title)

    //金额中心布局的 金额数值显示
    private var mPayValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    //金额中心布局的 金额单位显示
    private var mPayUnitView: TextView = contentView.findViewById(R.id.cj_pay_unit)
    //金额中心布局
    private var mPayAmountLayout : RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)

    /**
     * Confirm button. Its text is set by updatePayConfirmContent and its enabled state by
     * setPayConfirmViewEnabled; a debounced tap goes to onDyPayConfirmWrapperListener, and nothing
     * happens when that listener is null.
     */
    private var mPayConfirmView: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_confirm)
    //支付方式列表
    private var mRecyclerView: RecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)

    /**
     * Null until bindData takes the RecyclerView's adapter; until then the banner tap's adapter
     * call does nothing.
     */
    private var mRecyclerViewAdapter : CJPayConfirmAdapter? = null

    private var mOriginalValueLayout : RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private var mOriginalValueView : TextView = contentView.findViewById(R.id.cj_pay_total_original_value)

    /**
     * Spinner for the confirm step: showConfirmLoading toggles it, and hideLoading also sets it to
     * GONE.
     */
    private var mConfirmLoading : ProgressBar = contentView.findViewById(R.id.cj_pay_confirm_loading)
    /**
     * Parent of the confirm button. adjustToLandscape gives it 22dp side margins, and
     * adjustPortrait gives it 16dp sides plus a top margin that depends on banner and credit-pay
     * data.
     */
    private var mConfirmLayout : FrameLayout = contentView.findViewById(R.id.cj_pay_confirm_layout)

    /**
     * Label next to the struck-through original price. It is shown and hidden together with
     * mOriginalPrice by handleOriginalPrice.
     */
    private var mOriginalPriceTip: TextView = contentView.findViewById(R.id.tv_original_price_tip)
    /**
     * Holds "¥" plus the undiscounted amount, drawn with a strike-through flag. It is visible only
     * while handleOriginalPrice finds a positive fixed voucher with discount price display
     * switched on.
     */
    private var mOriginalPrice: TextView = contentView.findViewById(R.id.tv_original_price)

    /**
     * Floating voucher banner. initFloatBannerData decides its first visibility,
     * refreshFloatingBanner changes it when the pay type changes, and a tap selects the first
     * sub-method of the "bytepay" or "addcard" item.
     */
    private val floatingBannerLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_floating_banner_layout)
    /**
     * Its current text is sent as activity_title with every banner event, so events reported
     * before initFloatBannerData sets the text carry whatever text the layout started with.
     */
    private val floatingBannerTextView: TextView = contentView.findViewById(R.id.cj_pay_floating_banner_tv)
    private val floatingBannerButton: TextView = contentView.findViewById(R.id.cj_pay_floating_banner_button)

    /**
     * Same view id as the divider that adjustToLandscape and adjustPortrait look up again;
     * adjustPortrait also recolors it and sets 16/27/16/9dp margins on it.
     */
    private var mMiddleDivider: View = contentView.findViewById(R.id.cj_pay_middle_divider)

    /**
     * Only refreshFloatingBanner sets this. Once it is true, every later refresh hides the banner
     * whatever the pay type.
     */
    private var hasShownFloatingBanner = false
    /**
     * Set to true only by initFloatBannerData, when the banner voucher text is non-empty and the
     * first "bytepay" pay type has status 1. While it is false, refreshFloatingBanner keeps the
     * banner GONE.
     */
    private var hasFloatingVoucher = false

    /**
     * Guards showLoading so that the CJPayNewLoadingWrapper is built into mLoadingOuterLayout only
     * on the first showLoading(true).
     */
    private var hasInitNewLoading = false

    /**
     * adjustPortrait sets its top margin to 0 and keeps its left, right and bottom margins, but
     * only when its layout params are LinearLayout.LayoutParams.
     */
    private val productDescLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_dy_confirm_product_desc_layout)
    /**
     * Recommended discount line set by initDiscountDesc. It is VISIBLE only while both the
     * description and the amount are non-empty, and otherwise it is cleared and GONE.
     */
    private val discountText: TextView = contentView.findViewById(R.id.cj_pay_dy_confirm_discount_text)

    // 记录上一次调起的支付方式
    private var lastPayMethod = 0

    /**
     * Event name that initFloatBannerData reports when it shows the banner; refreshFloatingBanner
     * reports the same name as a literal when it fades the banner back in.
     */
    private val CJ_ORDER_PREFER_METHOD_FLOATING_SHOW_EVENT = "wallet_cashier_suspension_show"

    companion object {

        /**
         * Passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * adjustToLandscape tags the root view with this value. adjustPortrait tags it with the
         * literal 0, which equals LAYOUT_STYLE_SHOW_BOTTOM.
         */
        const val LAYOUT_STYLE_SHOW_FULL_SCREEN = 1
        const val LAYOUT_STYLE_SHOW_BOTTOM = LAYOUT_STYLE_SHOW_FULL_SCREEN - 1

        /**
         * ptcode values matched in getConfirmPayList. Each one maps to one CJPayPaymentMethodUtils
         * factory, and pay types with any other ptcode are left out of the list.
         */
        private val DYPAYCODE = "dypay"
        private val ALIPAYCODE = "alipay"
        private val WXAYCODE = "wx"
        private val QRCODE = "qrcode"
        private val BYTEPAYCODE = "bytepay"
        private val CMBNETCODE = "cmb_net"

        /**
         * sub_pay_type values used to build the "bytepay" sub-method list. A sub type that matches
         * none of these five is skipped.
         */
        private val BALANCEPAY = "balance"
        private val INCOMEPAY = "income"
        private val CREDITPAY = "credit_pay"
        private val BANKCARDPAY = "bank_card"
        private val NEWCARDPAY = "new_bank_card"
    }
    fun getMPaymentConfirmDialogTwoRootView(): RelativeLayout {
        return this.mPaymentConfirmDialogTwoRootView
    }

    /**
     * Replaces only this field. mRootView, which getPanelView returns, keeps the view found at
     * construction, although both were read from the same id.
     */
    fun setMPaymentConfirmDialogTwoRootView(relativeLayout: RelativeLayout) {
        // A non-null PatchProxy result skips the body below, so the field keeps its current view.
        if (PatchProxy.proxy(arrayOf<Any?>(relativeLayout), this, changeQuickRedirect, false, "f10ec38c94bceb8b852fa2bbd64236d3") != null) {
            return
        }
        this.mPaymentConfirmDialogTwoRootView = relativeLayout
    }

    fun getMTtitleBarLayout(): ViewGroup {
        return this.mTtitleBarLayout
    }

    /**
     * hideTitleBar and showTitleBar use this field, but adjustToLandscape and adjustPortrait look
     * the title bar up again by id. A view set here is therefore not resized by those two methods.
     */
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

    fun getMRecyclerView(): RecyclerView {
        return this.mRecyclerView
    }

    fun getMConfirmLayout(): FrameLayout {
        return this.mConfirmLayout
    }

    /**
     * When PatchProxy returns a result, that result is cast to Int and used as the layout id in
     * place of the resource below.
     */
    override fun getResId(): Int {
        var redirectResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "07bbfd3bb3c41c5983254c454a4abd29")
        if (redirectResult != null) {
            return redirectResult.result as Int
        }
        return R.layout.cj_pay_view_integrated_confirm_dy_pay
    }

    /**
     * Wires the four debounced click handlers and then sizes the panel for the current
     * orientation. adjustPaymentConfirmShowParams is called only from here in this class, and it
     * is given a null Configuration.
     */
    override fun initActions() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "cfae9d371b9d41faa608098777b24b63") != null) {
            return
        }
        mBackView.setDebouncingOnClickListener {
            // The cast requires the context to be an Activity. The left-close flag is set before
            // onBackPressed, so back handling that reads it already sees the close tap.
            if (context != null) {
                setLeftCloseClicked(true)
                (context as Activity).onBackPressed()
            }
        }
        // Portrait close icon; it does the same as mBackView. setBackVisible and hideLoading
        // decide which of the two icons is visible.
        mDyBackView.setDebouncingOnClickListener {
            if (context != null) {
                setLeftCloseClicked(true)
                (context as Activity).onBackPressed()
            }
        }
        // Tapping the floating banner selects the first sub payment method of the DY pay method
        floatingBannerLayout.setDebouncingOnClickListener {
            // Returns null until bindData has stored the adapter, or when no "bytepay" or
            // "addcard" item exists. The first sub-method may itself be null, and the let skips
            // that case.
            getPaymentMethodForDYPay()?.let {
                if (it.subMethodInfo.isNotEmpty()) {
                    it.subMethodInfo[0]?.let { subMethodInfo ->
                        mRecyclerViewAdapter?.onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(subMethodInfo)
                    }
                }
            }
            // The click event is reported on every tap, even when no sub-method could be selected.
            uploadFloatingBanner("wallet_cashier_suspension_click")
        }
        mPayConfirmView.setDebouncingOnClickListener {
            onDyPayConfirmWrapperListener?.onPayConfirmClick()
        }
        adjustPaymentConfirmShowParams(null)
    }

    /**
     * Order matters here. The response must be stored before the setters that read
     * checkoutResponseBean, and initDiscountDesc runs last, so in "LINE" style its amount
     * overwrites the one setPayValue wrote.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        if (PatchProxy.proxy(arrayOf(checkoutResponseBean), this, changeQuickRedirect, false, "f4a1cbd174be3ccf643ed2d4c7d3706d") != null) {
            return
        }
        setCheckoutResponseBean(checkoutResponseBean)
        // Landscape close icon; adjustPortrait sets the same drawable on mDyBackView.
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
        setTitleData()
        // Fallback color, used when the theme's amount_color is empty or Color.parseColor rejects
        // it.
        setPayValue("#222222")
        setProductName()
        // false keeps the label text; true would clear it.
        updatePayConfirmContent(false)
        // Precondition: the RecyclerView must already hold a CJPayConfirmAdapter. A null or
        // different adapter makes this cast throw.
        mRecyclerViewAdapter = mRecyclerView.adapter as CJPayConfirmAdapter
        initFloatBannerData()
        initDiscountDesc()
    }

    // Shows the recommended discount text and amount when the price zone uses the "LINE" style
    private fun initDiscountDesc() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "98ace1ee1e3b552c71218d681d28ab77") != null) {
            return
        }
        // Has three outcomes. A desc containing "~" becomes the span from
        // strikeThroughTextProcess. A desc without "~" is shown as plain text. In both cases
        // mPayValueView shows the amount. An empty desc or amount, or a null span, clears and
        // hides the line and puts trade_info.amount back. For example, desc "D" with amount ""
        // falls through to clearing.
        fun updateDiscount(desc: String, amount: String) {
            // This local function also checks PatchProxy, with the wrapper instance as the target.
            if (PatchProxy.proxy(arrayOf<Any?>(desc, amount), this, changeQuickRedirect, false, "237763d016540e2d9174d05bdb64b451") != null) {
                return
            }
            if (amount.isNotEmpty() && desc.isNotEmpty() && desc.contains("~")) {
                val spannable = CJPayDiscountTextUtils.strikeThroughTextProcess(desc)
                if (spannable != null) {
                    discountText.text = spannable
                    discountText.visibility = View.VISIBLE
                    mPayValueView.text = amount
                    return
                }
            } else if (amount.isNotEmpty() && desc.isNotEmpty()) {
                discountText.text = desc
                discountText.visibility = View.VISIBLE
                mPayValueView.text = amount
                return
            }
            discountText.text = ""
            discountText.visibility = View.GONE
            checkoutResponseBean?.data?.trade_info?.apply {
                mPayValueView.text = CJPayBasicUtils.getValueStr(this.amount)
            }
        }
        // paymentMethodInfo comes from the base wrapper. When it is null, or when the price zone
        // style is not "LINE", discountText and the amount are left as they were.
        val paymentMethodInfo = paymentMethodInfo ?: return
        val priceZoneShowStyle = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.price_zone_show_style
        if (priceZoneShowStyle == "LINE") {
            val subPayType = paymentMethodInfo.paymentType
            // For "creditpay", a chosen installment with a non-empty standard_show_amount and
            // standard_rec_desc wins. Otherwise the method-level standard fields are used, with ""
            // when they are null.
            if (subPayType == "creditpay") {
                val method = getChoseCreditMethod(paymentMethodInfo)
                if (method != null && method.standard_show_amount.isNotEmpty() && method.standard_rec_desc.isNotEmpty())
                    updateDiscount(method.standard_rec_desc, method.standard_show_amount)
                else
                    updateDiscount(paymentMethodInfo.standardRecDesc ?: "", paymentMethodInfo.standardShowAmount ?: "")
            } else {
                updateDiscount(paymentMethodInfo.standardRecDesc ?: "", paymentMethodInfo.standardShowAmount ?: "")
            }
        }
    }

    /**
     * In landscape the countdown goes into the centered mMiddleTitleView; in portrait it goes into
     * mDyMiddleTitleView.
     */
    override fun onTimeChange(time: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, "0c4b02af11eceb2106848c327cb9d81b") != null) {
            return
        }
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            showLandscapeTimeView(time)
        } else {
            showPortraitTimeView(time)
        }
    }

    /**
     * Showing the loading state reveals the title bar with its half-corner background and hides
     * mBackView. Hiding it removes the title bar before removing the loading container.
     */
    override fun showLoading(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(show), this, changeQuickRedirect, false, "847ebb9b91453463114a377a42545e98") != null) {
            return
        }
        if (show) {
            if (!hasInitNewLoading) {
                CJPayNewLoadingWrapper(mLoadingOuterLayout)
                hasInitNewLoading = true
            }
            mLoadingOuterLayout.visibility = View.VISIBLE
            showTitleBar()
        } else {
            hideTitleBar()
            mLoadingOuterLayout.visibility = View.GONE
        }
    }

    override fun showConfirmLoading(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, "e825bf01c4247142f6469a1db168032f") != null) {
            return
        }
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    /**
     * In portrait, enabling the back icon also hides the title bar, while disabling it leaves the
     * title bar alone.
     */
    override fun setBackVisible(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, "f2ef8207972961743f30d5050d217154") != null) {
            return
        }
        if (enable) {
            if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                mBackView.visibility = View.VISIBLE
            } else {
                mDyBackView.visibility = View.VISIBLE
                hideTitleBar()
            }
        } else {
            if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                mBackView.visibility = View.GONE
            } else {
                mDyBackView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the panel from a loading state. It restores the orientation's close icon, drops the
     * confirm spinner and resets the confirm label through updatePayConfirmContent(false).
     */
    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "318f9bb8168a118a7fd8f109e4a392d9") != null) {
            return
        }
        mLoadingOuterLayout.visibility = View.GONE
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            mBackView.visibility = View.VISIBLE
        } else {
            mDyBackView.visibility = View.VISIBLE
            hideTitleBar()
        }
        mConfirmLoading.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    /**
     * Scans the shared sub-type list in order for a "bank_card" entry whose bank_card_id equals
     * the argument. The first match is turned into a new PaymentMethodInfo. The method returns
     * null when any link in the ShareData chain is null or when no card matches.
     */
    override fun getBytePayCardInfo(bankCardId: String): PaymentMethodInfo? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(bankCardId), this, changeQuickRedirect, false, "84f04089784f4fc9d924fe6b80a9ce97")
        if (result != null) {
            return result.result as PaymentMethodInfo?
        }

        ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.apply {
            for (subPayTypeInfo in this) {
                when (subPayTypeInfo.sub_pay_type) {
                    "bank_card" -> {
                        if (bankCardId == subPayTypeInfo.pay_type_data.bank_card_id)
                            return CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false)
                    }
                }
            }
        }
        return null
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, "59a14772e643ba5624f85b0a03dad238") != null) {
            return
        }
        mPayConfirmView.isEnabled = enable
    }

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    /**
     * The background is reset to transparent as well; showTitleBar later puts the half-corner
     * drawable back.
     */
    private fun hideTitleBar() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "1c9f984d4b8185b6467c33ff404d82a2") != null) {
            return
        }
        mTtitleBarLayout.visibility = View.GONE
        mTtitleBarLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_trans))
    }

    /**
     * Hides mBackView, so the loading title bar appears without the landscape close icon.
     */
    private fun showTitleBar() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "ac41616f3ff6b04c695e3c1fb57fb242") != null) {
            return
        }
        mTtitleBarLayout.visibility = View.VISIBLE
        mBackView.visibility = View.GONE
        mTtitleBarLayout.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two_half_corner)
    }


    /**
     * 标题区域
     */
    private fun setPayValue(amountColor: String) {
        // Color.parseColor throws on a malformed theme color, and the catch then falls back to
        // amountColor, which must itself parse. The plain amount is written only when
        // isChangePayPrice is false. An amount of 0 or below, or a missing trade_info, hides both
        // the value and the unit.
        if (checkoutResponseBean == null) {
            return
        }
        try {
            if (!TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor(amountColor))
                mPayUnitView.setTextColor(Color.parseColor(amountColor))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor(amountColor))
            mPayUnitView.setTextColor(Color.parseColor(amountColor))
        }

        val priceTvList = listOf(mPayUnitView, mPayValueView)
        for (priceTv in priceTvList) {
            CJPayFontUtils.setNumberNoiseReductionFontTypeface(context, priceTv)
        }

        // Reading isChangePayPrice also writes the discounted amount when it is true, so this
        // block is then skipped to keep that value.
        if (isChangePayPrice.not()) {
            if (checkoutResponseBean!!.data.trade_info != null && checkoutResponseBean!!.data.trade_info.amount > 0) {
                mPayValueView.setText(CJPayBasicUtils.getValueStr(checkoutResponseBean!!.data.trade_info.amount))
                mPayValueView.visibility = View.VISIBLE
                mPayUnitView.visibility = View.VISIBLE
            } else {
                mPayValueView.visibility = View.GONE
                mPayUnitView.visibility = View.GONE
            }
        }
    }

    /**
     * Reading this property has an effect. When discount price display is on and ShareData's
     * selected method has a positive fixed voucher amount, it writes the discounted price to
     * mPayValueView before returning true.
     */
    private val isChangePayPrice: Boolean
        get() {
            if (checkoutResponseBean != null && checkoutResponseBean!!.data.cashdesk_show_conf.is_show_discount_price) {
                val selectPaymentMethod = ShareData.getSelectPaymentMethodInfo()
                if (selectPaymentMethod != null && selectPaymentMethod.voucher_info.order_sub_fixed_voucher_amount > 0) {
                    changePayPrice(
                        checkoutResponseBean!!.data.trade_info.amount,
                        selectPaymentMethod.voucher_info.order_sub_fixed_voucher_amount
                    )
                    return true
                }
            }
            return false
        }

    // Shows the discounted amount, never less than 1
    private fun changePayPrice(originPrice: Long, discountPrice: Long) {
        // Clamped with Math.max. Origin 1000 with voucher 300 gives 700; origin 500 with voucher
        // 800 gives max(-300, 1) = 1, so the price shown stays positive.
        val afterDiscountPrice = Math.max(originPrice - discountPrice, 1L)
        mPayValueView.setText(CJPayBasicUtils.getValueStr(afterDiscountPrice))
    }

    private fun setProductName() {
        if (checkoutResponseBean != null
            && !TextUtils.isEmpty(checkoutResponseBean!!.data.trade_info.trade_name)
        ) {
            // The width cap uses the screen minimum size when that is positive, and the full
            // screen width otherwise. For example, if 32dp converts to 96px on a 1080px side, the
            // name is capped at 984px.
            val minSize = CJPayBasicUtils.getScreenMinimumSize(context)
            if (minSize > 0) {
                mProductNameView!!.maxWidth = minSize - CJPayBasicUtils.dipToPX(
                    context, 32f
                )
            } else {
                mProductNameView!!.maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                    context, 32f
                )
            }

            mProductNameView!!.text = checkoutResponseBean!!.data.trade_info.trade_name

            try {
                if (checkoutResponseBean != null
                    && !TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color)
                ) {
                    mProductNameView!!.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    // Fallback color for the product name, used when the theme trade_name_color is
                    // empty or fails to parse.
                    mProductNameView!!.setTextColor(Color.parseColor("#7E161823"))
                }
            } catch (e: Exception) {
                mProductNameView!!.setTextColor(Color.parseColor("#7E161823"))
            }
            mProductNameView!!.visibility = View.VISIBLE
        } else {
            mProductNameView!!.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the context or the response is missing. With enable true it only clears
     * the label. Otherwise the label is chosen by precedence: sign-and-pay text first, then a
     * non-empty confirm_btn_desc, then the add-card, one-step or plain confirm string.
     */
    override fun updatePayConfirmContent(enable: Boolean) {
        if (context == null || checkoutResponseBean == null) {
            return
        }
        if (enable) {
            mPayConfirmView.text = ""
            return
        }

        if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
            val confirmText: String
            if (paymentMethodInfo?.paymentType == "addcard") {
                //绑卡支付
                confirmText = context!!.resources.getString(R.string.cj_pay_add_bank_card_pay)
            } else if (java.lang.String.valueOf(paymentMethodInfo?.identity_verify_way ?: null) == "3") {
                // Reached when identity_verify_way's string form equals "3". A null value becomes
                // "null" through String.valueOf and so falls through to the plain confirm text.
                confirmText = context!!.resources.getString(R.string.cj_pay_one_step_pay)
            } else {
                confirmText = context!!.resources.getString(R.string.cj_pay_confirm)
            }
            mPayConfirmView.text = confirmText
        } else {
            mPayConfirmView.text = checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
        }

        // Reads ShareData's response rather than the one stored by bindData. When sign-and-pay is
        // set, it replaces whatever label was chosen above.
        val data: MultiPayTypeItems = ShareData.checkoutResponseBean.data
        if (data.isSignAndPay()) {
            mPayConfirmView.text = context!!.resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed)
        }
    }


    /**
     * The text size is set before measuring, so the width reflects 15sp. The left margin is
     * (shorter screen side minus text width) / 2 with LEFT gravity. For example, a 1080px side and
     * 200px of text give a 440px margin, which centers the text.
     */
    open fun showLandscapeTimeView(leftTimeStr: String) {
        mMiddleTitleView.setTextColor(
            ContextCompat.getColor(context, R.color.cj_pay_color_gray_light)
        )
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        var payResultMiddleTitleTimeViewPaintWidth: Float = 0F
        if (!TextUtils.isEmpty(leftTimeStr)) {
            payResultMiddleTitleTimeViewPaintWidth =
                mMiddleTitleView.paint.measureText(leftTimeStr)
        }

        val payResultMiddleTitleLP = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        payResultMiddleTitleLP.setMargins(
            (((if (CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(
                    context
                )
            ) {
                CJPayBasicUtils.getScreenWidth(
                    context
                )
            } else {
                CJPayBasicUtils.getScreenHeight(
                    context
                )
            }).toFloat() - payResultMiddleTitleTimeViewPaintWidth) / 2f).toInt(),
            0,
            0,
            0
        )
        payResultMiddleTitleLP.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        mMiddleTitleView.setText(leftTimeStr)
    }

    private fun showPortraitTimeView(leftTimeStr: String) {
        mDyMiddleTitleView!!.setTextColor(
            ContextCompat.getColor(context, R.color.cj_pay_color_gray_light)
        )
        mDyMiddleTitleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mDyMiddleTitleView!!.setText(leftTimeStr)
    }


    /**
     * Resets the margins and CENTER gravity that showLandscapeTimeView changed. The host's
     * titleStr wins when it is non-empty; otherwise the brand middle title built from the default
     * payment string is used.
     */
    override fun setTitleData() {
        var middleTitleLayoutParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        middleTitleLayoutParams.setMargins(0, 0, 0, 0)
        middleTitleLayoutParams.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            mMiddleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(context.resources.getString(R.string.cj_pay_payment))
        }

    }

    /**
     * Picks the panel width. getScreenMinimumSize is used when it is positive, otherwise the
     * shorter of width and height. For example, 1080x2340 gives 1080. Orientation then chooses the
     * landscape or portrait adjustment.
     */
    private fun adjustPaymentConfirmShowParams(newConfig: Configuration?) {
        val minimumSize =
            when {
                CJPayBasicUtils.getScreenMinimumSize(context) > 0 -> CJPayBasicUtils.getScreenMinimumSize(
                    context
                )
                CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(context) -> CJPayBasicUtils.getScreenWidth(
                    context
                )
                else -> CJPayBasicUtils.getScreenHeight(context)
            }
        val layoutParam = mPaymentConfirmDialogTwoRootView.layoutParams as RelativeLayout.LayoutParams
        if (CJPayCommonParamsBuildUtils.isLandscape(newConfig, context)) {
            adjustToLandscape(minimumSize, layoutParam)
        } else {
            adjustPortrait(minimumSize, layoutParam)
        }
    }

    /**
     * Both branches set width to minimumSize and height to that size minus the status bar and
     * 16dp. They differ only in the amount area's height.
     */
    open fun adjustToLandscape(minimumSize: Int, layoutParam: RelativeLayout.LayoutParams) {
        mTtitleBarLayout.visibility = View.VISIBLE
        mDyBackView.visibility = View.GONE
        mDyMiddleTitleView.visibility = View.GONE

        val heightWithoutStatusBar =
            minimumSize - CJPayBasicUtils.getStatusBarHeight(context)
        val expectHeightWithoutStatusBar = CJPayBasicUtils.dipToPX(context, 329f)
        val redundantMarginHeight =
            CJPayBasicUtils.dipToPX(context, 8f) + CJPayBasicUtils.dipToPX(
                context,
                8f
            )//8dp+8dp
        // The threshold is 329dp plus 16dp. Below it, the amount area is fixed at 96dp. Otherwise
        // it gets the root height minus 233dp; for example, 400dp left after the status bar gives
        // a 384dp root and a 151dp amount area.
        if (heightWithoutStatusBar < expectHeightWithoutStatusBar + redundantMarginHeight) {
            layoutParam.width = minimumSize
            layoutParam.height = heightWithoutStatusBar - CJPayBasicUtils.dipToPX(
                context,
                8f
            ) - CJPayBasicUtils.dipToPX(context, 8f)
            //凑不够
            var middleContentLayoutParam = (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams)
            middleContentLayoutParam.height = CJPayBasicUtils.dipToPX(context, 96f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        } else {
            layoutParam.width = minimumSize
            layoutParam.height = heightWithoutStatusBar - CJPayBasicUtils.dipToPX(
                context,
                8f
            ) - CJPayBasicUtils.dipToPX(context, 8f)
            var middleContentLayoutParam = (mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams)
            middleContentLayoutParam.height = layoutParam.height - CJPayBasicUtils.dipToPX(context, 185f) - CJPayBasicUtils.dipToPX(context, 48f)
            mPayAmountLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 12f), 0, 0)
        }
        layoutParam.setMargins(
            0,
            0,
            CJPayBasicUtils.dipToPX(context, 8f),
            CJPayBasicUtils.dipToPX(context, 8f)
        )

        // The title bar is looked up again by id, and its params must be
        // RelativeLayout.LayoutParams for the cast. It is set to 48dp here and to 50dp in
        // adjustPortrait.
        val mTitleBarRootView = mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(
            R.id.cj_pay_titlebar_root_view
        )
        var titlebarParams =
            (mTitleBarRootView.layoutParams as RelativeLayout.LayoutParams)
        titlebarParams.height = CJPayBasicUtils.dipToPX(context, 48f)

        //调整分割线
        val mBottomDividerShowTwo =
            mPaymentConfirmDialogTwoRootView.findViewById<View>(
                R.id.cj_pay_bottom_divider_line
            )
        mBottomDividerShowTwo.visibility = View.GONE

        //调整标题布局
        //标题展示
        val middleTitleView = mPaymentConfirmDialogTwoRootView.findViewById<TextView>(
            R.id.cj_pay_middle_title
        )
        middleTitleView.visibility = View.VISIBLE
        //更改标题颜色
        (mPaymentConfirmDialogTwoRootView.findViewById<TextView>(
            R.id.cj_pay_middle_title
        )).setTextColor(
            context.resources.getColor(
                R.color.cj_pay_color_black_64
            )
        )

        // 更改金额单位字体大小为28sp，金额数字字体大小为36sp
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F)
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36F)
        mPayUnitView.setPadding(
            0, 0,
            CJPayBasicUtils.dipToPX(context, 2f), 0
        )
        val mRelativeLayout =
            mPaymentConfirmDialogTwoRootView.findViewById<RelativeLayout>(
                R.id.cj_pay_money_value_layout
            )
        mRelativeLayout.gravity = Gravity.CENTER_HORIZONTAL
        //showmode主动使用动态分隔线
        val dyDivider =
            mPaymentConfirmDialogTwoRootView.findViewById<View>(
                R.id.cj_pay_middle_divider
            )
        dyDivider.visibility = View.VISIBLE

        //调整recyclerview的margin
        var recyclerParams =
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams)
        // A 72dp bottom margin keeps the list above the confirm area, whose own margins are set
        // next.
        recyclerParams.setMargins(
            0,
            0,
            0,
            CJPayBasicUtils.dipToPX(context, 72f)
        )

        //调整mConfirmLayout的margin
        var confirmLayoutParams =
            (mConfirmLayout.layoutParams as RelativeLayout.LayoutParams)
        confirmLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 22f),
            0,
            CJPayBasicUtils.dipToPX(context, 22f),
            CJPayBasicUtils.dipToPX(context, 16f)
        )

        // The full-screen style tag and the rounded background are applied last, after all size
        // changes.
        mPaymentConfirmDialogTwoRootView.setTag(LAYOUT_STYLE_SHOW_FULL_SCREEN)
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two)
    }


    /**
     * Portrait uses a fixed 470dp height at the minimum screen width, with no margins. The close
     * icon and the countdown title are shown, and the landscape title bar is hidden.
     */
    private fun adjustPortrait(minimumSize: Int, layoutParam: RelativeLayout.LayoutParams) {
        mDyBackView.setVisibility(View.VISIBLE)
        hideTitleBar()
        mDyMiddleTitleView.visibility = View.VISIBLE
        layoutParam.width = minimumSize
        layoutParam.height = CJPayBasicUtils.dipToPX(context, 470f)
        layoutParam.setMargins(0, 0, 0, 0)
        val titleBarRoot = mPaymentConfirmDialogTwoRootView.findViewById<FrameLayout>(R.id.cj_pay_titlebar_root_view)
        val titleBarRootParams = titleBarRoot.layoutParams as RelativeLayout.LayoutParams
        titleBarRootParams.height = CJPayBasicUtils.dipToPX(context, 50f)
        mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title).visibility = View.VISIBLE
        (mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_title) as TextView).setTextColor(
            context.getResources()
                .getColor(R.color.cj_pay_color_black_64)
        )
        val payAmountLayoutParams = mPayAmountLayout.layoutParams as RelativeLayout.LayoutParams
        payAmountLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPayAmountLayout.setPadding(0, 0, 0, 0)
        mPayUnitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        mPayValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
        mPayUnitView.setPadding(
            0, 0, CJPayBasicUtils.dipToPX(context, 2f),
            CJPayBasicUtils.dipToPX(context, 4f)
        )
        var layoutParams = mPayValueView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val divider = mPaymentConfirmDialogTwoRootView.findViewById<View>(R.id.cj_pay_middle_divider)
        divider.visibility = View.VISIBLE
        layoutParams = mConfirmLayout.layoutParams as RelativeLayout.LayoutParams
        val finalLayoutParams = layoutParams
        val voucherText = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner?.voucher_text
            ?: ""
        // With banner voucher text or credit-pay installments present, the confirm area loses its
        // 16dp top margin. Otherwise all four margins are 16dp.
        if (voucherText.length > 0 || isHasCreditPayVoucherData()) {
            finalLayoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f), 0,
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            finalLayoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        }
        // The literal 0 equals LAYOUT_STYLE_SHOW_BOTTOM and marks the portrait style on the root
        // view.
        mPaymentConfirmDialogTwoRootView.setTag(0)
        mPaymentConfirmDialogTwoRootView.setBackgroundResource(R.drawable.cj_pay_integrated_bg_dialog_two_half_corner)
        mProductNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        mMiddleDivider.setBackgroundColor(
            context.getResources().getColor(R.color.cj_pay_color_cashdesk_divider)
        )
        val dividerLayoutParams = mMiddleDivider.getLayoutParams() as RelativeLayout.LayoutParams
        dividerLayoutParams.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(
                context, 27f
            ), CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 9f)
        )
        val productDescLayoutParam =
            productDescLayout.getLayoutParams() as? LinearLayout.LayoutParams
        if (productDescLayoutParam != null) {
            productDescLayout.setMargins(
                productDescLayoutParam.leftMargin, 0.dp(),
                productDescLayoutParam.rightMargin, productDescLayoutParam.bottomMargin
            )
        }
        var relativeLayoutParams = mRecyclerView.layoutParams as RelativeLayout.LayoutParams
        // The list's bottom margin is 60dp when the credit-pay sub type has installments, and 76dp
        // otherwise.
        if (isHasCreditPayVoucherData()) {
            relativeLayoutParams.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 60f))
        } else {
            relativeLayoutParams.setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 76f))
        }
        val params = mPayConfirmView.layoutParams as FrameLayout.LayoutParams
        params.height = CJPayBasicUtils.dipToPX(context, 44f)
        mDyBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
    }

    /**
     * Needs both conditions. At least one item in the list must be checked, and the base wrapper's
     * paymentMethodInfo must have status "1"; the two need not be the same item. An empty list or
     * a null context returns false.
     */
    override fun isPayConfirmEnable(paymentMethods: List<PaymentMethodInfo>): Boolean {
        var isChecked = false // 是否包含被选中的卡
        if (context == null) {
            return false
        }
        for (paymentMethodInfo in paymentMethods) {
            if (paymentMethodInfo.isChecked) {
                isChecked = true
            }
        }
        if (!isChecked) {
            return false
        }
        val paymentMethodInfo = paymentMethodInfo ?: return false
        return "1" == paymentMethodInfo.status
    }

    override fun initDefaultSelectMethodInfo(
        paymentMethods: ArrayList<PaymentMethodInfo>?,
        shareData: ShareData?
    ) {
        // The last checked method wins; if it has sub methods, its first sub method is taken
        var selectedInfo: PaymentMethodInfo? = null
        if (paymentMethods != null) {
            for (info in paymentMethods) {
                if (info.isChecked) {
                    selectedInfo = if (info.subMethodInfo.isEmpty()) info else info.subMethodInfo[0]
                }
            }
        }
        // For example, with [A unchecked, B checked with subs S1 and S2], S1 is chosen. When
        // nothing is checked, no state changes at all.
        val paymentMethodInfo = selectedInfo ?: return
        // The same object becomes both the selected and the detail method, then the static payment
        // method, and finally drives the original-price display.
        if (shareData != null) {
            shareData.selectPaymentMethodInfo = paymentMethodInfo
        }
        if (shareData != null) {
            shareData.selectDetailMethodInfo = paymentMethodInfo
        }
        ShareData.setCJPayPaymentMethodInfo(paymentMethodInfo)
        handleOriginalPrice(paymentMethodInfo)
    }


    /**
     * Returns an empty list for a null response or no pay types. Otherwise the list is built,
     * ordered by sorted_ptcodes, given a checked item, optionally given a "more" entry, and
     * adjusted for sign-and-pay.
     */
    override fun getConfirmPayList(checkoutResponseBean: CounterResponseBean?): ArrayList<PaymentMethodInfo> {
        val confirmPayList = ArrayList<PaymentMethodInfo>()

        if (checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) {
            return confirmPayList
        }
        var defaultPaymentType = checkoutResponseBean.data.default_ptcode
        if (defaultPaymentType == "") {
            // With an empty default_ptcode, the first pay type with status 1 becomes the default.
            // When there is none, the default stays "".
            defaultPaymentType =
                checkoutResponseBean.data.paytype_items.find { it.status == 1 }.let { if (it == null) "" else it.ptcode }
        }
        // True only when the shared sub-type list is non-empty, the default is "bytepay", and the
        // first sub type is credit_pay.
        val needRecoverCreditPay = !ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.isEmpty()
                && defaultPaymentType == BYTEPAYCODE
                && CREDITPAY == ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list[0].sub_pay_type
        //抖音支付不是默认支付方式或信用额度不在默认号位时，清除信用额度已选中的分期方式
        if (defaultPaymentType == "" || defaultPaymentType != BYTEPAYCODE || !needRecoverCreditPay) {
            // Runs in every other case. Only the first installment with choose set is cleared.
            val creditPayItemInfo = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find { it.sub_pay_type == CREDITPAY }
            if (creditPayItemInfo?.pay_type_data != null && creditPayItemInfo.pay_type_data?.credit_pay_methods != null) {
                creditPayItemInfo.pay_type_data?.credit_pay_methods?.find { it.choose }?.choose = false
            }
        }
        for (paymentTypeItem in checkoutResponseBean.data.paytype_items) {
            when (paymentTypeItem.ptcode) {
                DYPAYCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForDyPay(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                ALIPAYCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForAli(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                WXAYCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForWx(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                QRCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForQrCode(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                CMBNETCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForCMB(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                // Excluding balance and quick pay drops the whole "bytepay" item together with its
                // sub-methods.
                BYTEPAYCODE ->{
                    // 需要排除余额和快捷支付时，不展示抖音支付
                    if(CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)){
                        continue
                    }
                    val bytepayItem = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                    confirmPayList.add(bytepayItem)

                    val subItemList = ArrayList<PaymentMethodInfo>()
                    // Overwrites the response item's paytype_item with ShareData's item info. The
                    // sub-methods below are read from that shared data.
                    paymentTypeItem.paytype_item = ShareData.getCJPayPayTypeItemInfo()
                    if (paymentTypeItem.paytype_item.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.isNotEmpty()){
                        val subPayTypeSumInfo = paymentTypeItem.paytype_item.paytype_info.sub_pay_type_sum_info
                        // In card style, sub types are added in card_style_index_list order and
                        // found by index. For example, [2, 0] adds index 2 before index 0. Indexes
                        // with no match, and unknown sub types, are skipped.
                        if (subPayTypeSumInfo.isCardShowType() && subPayTypeSumInfo.card_style_index_list.isNotEmpty()){
                            for (index in subPayTypeSumInfo.card_style_index_list) {
                                subPayTypeSumInfo.sub_pay_type_info_list.find { it.index == index }?.let { subPayTypeInfo ->
                                    when(subPayTypeInfo.sub_pay_type){
                                        BANKCARDPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false))
                                        }
                                        NEWCARDPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(subPayTypeInfo, false))
                                        }
                                        BALANCEPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(subPayTypeInfo, false))
                                        }
                                        CREDITPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(subPayTypeInfo, false))
                                        }
                                        INCOMEPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(subPayTypeInfo, false))
                                        }
                                    }
                                }
                            }
                        } else{
                            // Outside card style, only the first shared sub type becomes a
                            // sub-method.
                            subPayTypeSumInfo.sub_pay_type_info_list.get(0).let {subPayTypeInfo->
                                when(subPayTypeInfo.sub_pay_type){
                                    BANKCARDPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false))
                                    }
                                    NEWCARDPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(subPayTypeInfo, false))
                                    }
                                    BALANCEPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(subPayTypeInfo, false))
                                    }
                                    CREDITPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(subPayTypeInfo, false))
                                    }
                                    INCOMEPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(subPayTypeInfo, false))
                                    }
                                }
                            }
                        }
                    }
                    // Sub-methods are appended after any that the factory already put on the item.
                    bytepayItem.subMethodInfo.addAll(subItemList)

                }
            }

        }
        // Rebuilds the list in sorted_ptcodes order. Items whose paymentType is absent from it are
        // dropped, and a code listed twice adds its item twice. For example, ["alipay","bytepay"]
        // over [bytepay, wx, alipay] gives [alipay, bytepay].
        checkoutResponseBean.data.sorted_ptcodes.takeIf { it.size > 0 }?.let { sortedPtcodes ->
            val sortedPaymentList = ArrayList<PaymentMethodInfo>()
            sortedPtcodes.forEach { ptcode ->
                confirmPayList.forEach {
                    if (ptcode == it.paymentType) {
                        sortedPaymentList.add(it)
                    }
                }
            }
            confirmPayList.clear()
            confirmPayList.addAll(sortedPaymentList)
        }

        // 判断确认页的支付方式列表里是否有已选中的支付方式，如果没有且默认支付方式不为空，把第一个设置为选中
        if (confirmPayList.size > 0) {
            var paymentMethodInfoChecked = false
            for (paymentTypeInfoData in confirmPayList) {
                if (paymentTypeInfoData.isChecked) {
                    paymentMethodInfoChecked = true
                }
            }
            // The first item is checked only when the default code is non-empty; with an empty
            // default, the list may end up with nothing checked.
            if (!paymentMethodInfoChecked && !TextUtils.isEmpty(defaultPaymentType)) {
                confirmPayList[0].isChecked = true
            }
        }
        if (CJPayPaymentMethodUtils.isNeedCollapseCashDesk() && ShareData.checkoutResponseBean.payItemsShowNum < confirmPayList.size) {
            val moreItem =
                CJPayPaymentMethodUtils.createPaymentMethodForMoreMethod(context)
            // Inserted at index payItemsShowNum, only when more items exist than that. For
            // example, a show number of 2 with 4 items puts the "more" entry third, giving 5
            // items.
            confirmPayList.add(ShareData.checkoutResponseBean.payItemsShowNum, moreItem)
        }

        if (ShareData.checkoutResponseBean?.data?.isSignAndPay() == true) {
            // In sign-and-pay, a checked withholding method is unchecked, and the first
            // non-withholding method with status "1" is checked instead.
            confirmPayList.find { it.isChecked && it.is_sign_withholding }?.let {
                it.isChecked = false
                confirmPayList.find { paymentMethodInfo ->
                    !paymentMethodInfo.is_sign_withholding && paymentMethodInfo.status == "1"
                }?.isChecked = true
            }
        }


        return confirmPayList
    }


    /**
     * Rebuilds the top-level list with "bytepay" passed as the default to every factory. The
     * "bytepay" item gets shareData.selectDetailMethodInfo as its only added sub-method. A null
     * shareData, a null response or no pay types returns an empty list.
     */
    override fun getBindSelectMethodInfoList(
        context: Context?,
        checkoutResponseBean: CounterResponseBean?,
        shareData: ShareData?,
        lastSubPayList: ArrayList<PaymentMethodInfo>?,
    ): ArrayList<PaymentMethodInfo> {
        val paymentMethods = ArrayList<PaymentMethodInfo>()
        if (shareData != null) {
            if (checkoutResponseBean != null && checkoutResponseBean.data.paytype_items.size != 0) {
                for (typeItems in checkoutResponseBean.data.paytype_items) {
                    if (typeItems.ptcode == "dypay") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForDyPay(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "bytepay") {
                        if (CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)) {
                            continue
                        }
                        val methodInfo = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(typeItems, "bytepay")
                        paymentMethods.add(methodInfo)
                        methodInfo.subMethodInfo.add(shareData?.selectDetailMethodInfo)
                        continue
                    } else if (typeItems.ptcode == "alipay") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForAli(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "wx") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForWx(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "qrcode") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForQrCode(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "cmb_net") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForCMB(typeItems, "bytepay"))
                    }
                }
                if (checkoutResponseBean.data.sorted_ptcodes.isNotEmpty()) {
                    val sortPaymentMethods = ArrayList<PaymentMethodInfo>()
                    for (sortCode in checkoutResponseBean.data.sorted_ptcodes) {
                        for (method in paymentMethods) {
                            if (sortCode == method.paymentType) {
                                sortPaymentMethods.add(method)
                            }
                        }
                    }
                    paymentMethods.clear()
                    paymentMethods.addAll(sortPaymentMethods)
                }
                // Checks the first item when nothing in the sorted list is checked.
                if (paymentMethods.size > 0) {
                    var checked = false
                    for (paymentMethodInfo in paymentMethods) {
                        if (paymentMethodInfo.isChecked) {
                            checked = true
                        }
                    }
                    if (!checked && !TextUtils.isEmpty("bytepay")) {
                        paymentMethods[0].isChecked = true
                    }
                }
                return paymentMethods
            }
        }
        return paymentMethods
    }

    /**
     * Unchecks every top-level item, then checks the item equal to info, or the parent whose
     * sub-methods contain info. Sub-method flags are not changed. For example, selecting card S
     * under "bytepay" checks only the "bytepay" row. The price and the adapter are refreshed
     * afterwards.
     */
    override fun refreshSelect(paymentMethods: ArrayList<PaymentMethodInfo>, info: PaymentMethodInfo, adapter: CJPayConfirmAdapter?) {
        for (p in paymentMethods) {
            p.isChecked = false
            if (p == info) {
                p.isChecked = true
            }
            for (sub in p.subMethodInfo) {
                if (sub == info) {
                    p.isChecked = true
                }
            }
        }
        handleOriginalPrice(info)
        adapter?.dataChangedNotify(paymentMethods)
    }

    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        return methodInfo?.front_bank_code ?: ""
    }

    /**
     * Leaves the views unchanged when ShareData has no response. With discount display on and a
     * positive fixed voucher on this method, the discounted price and a struck "¥" original are
     * shown, using the theme color when it is set, and Color.parseColor here has no catch.
     * Otherwise both price labels are hidden and the full amount is restored.
     */
    private fun handleOriginalPrice(methodInfo: PaymentMethodInfo?) {
        val shareData = ShareData.checkoutResponseBean ?: return
        if (shareData.data.cashdesk_show_conf.is_show_discount_price && methodInfo != null && methodInfo.voucher_info.order_sub_fixed_voucher_amount > 0) {
            changePayPrice(shareData.data.trade_info.amount, methodInfo.voucher_info.order_sub_fixed_voucher_amount)
            mOriginalPrice.text = "¥" + CJPayBasicUtils.getValueStr(shareData.data.trade_info.amount)
            mOriginalPrice.visibility = View.VISIBLE
            mOriginalPriceTip.visibility = View.VISIBLE
            mOriginalPrice.paintFlags = mOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            if (!TextUtils.isEmpty(shareData.data.cashdesk_show_conf.theme.trade_name_color)) {
                mOriginalPrice.setTextColor(Color.parseColor(shareData.data.cashdesk_show_conf.theme.trade_name_color))
                mOriginalPriceTip.setTextColor(Color.parseColor(shareData.data.cashdesk_show_conf.theme.trade_name_color))
                return
            }
            return
        }
        mOriginalPriceTip.visibility = View.GONE
        mOriginalPrice.visibility = View.GONE
        mPayValueView.text = CJPayBasicUtils.getValueStr(shareData.data.trade_info.amount)
    }

    /**
     * The banner is enabled only when the first "bytepay" pay type has status 1 and the voucher
     * text is non-empty. Its text is a formatted resource string with styled spans. A "bytepay"
     * default hides the banner and sets lastPayMethod to 1; any other default shows it, reports
     * the show event and sets lastPayMethod to 0.
     */
    private fun initFloatBannerData() {
        var isEnable = false
        val subTypeInfo = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info
        val voucherText: String? = subTypeInfo?.home_page_floating_banner?.voucher_text
        val multiPayTypeItems = getCheckoutResponseBean()?.data
        if (multiPayTypeItems != null && multiPayTypeItems.paytype_items != null) {
            var items: TypeItems? = null
            val it: Iterator<*> = multiPayTypeItems.paytype_items.iterator()
            while (true) {
                if (it.hasNext()) {
                    val next = it.next() as TypeItems
                    if (next.ptcode == "bytepay") {
                        items = next
                        break
                    }
                } else {
                    break
                }
            }
            if (items != null && items.status == 1) {
                isEnable = true
            }
        }
        if (voucherText != null && voucherText.isNotEmpty() && isEnable) {
            hasFloatingVoucher = true
            val homePageFloatingBanner = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner
            if (homePageFloatingBanner != null) {
                val resources = getContext().resources
                val floatingBannerText: String = resources.getString(
                    R.string.cj_pay_floating_banner_text,
                    homePageFloatingBanner.banner_text,
                    homePageFloatingBanner.voucher_text
                )
                floatingBannerTextView.text = getSpannableText(
                    floatingBannerText,
                    homePageFloatingBanner.banner_text,
                    homePageFloatingBanner.voucher_text
                )
                floatingBannerButton.text = homePageFloatingBanner.btn_text
            }
            var defaultPtcode: String? = getCheckoutResponseBean()?.data?.default_ptcode
            // Without a default method, the first enabled pay type counts as the default
            if (defaultPtcode == null || defaultPtcode.isEmpty()) {
                val paytypeItems = getCheckoutResponseBean()?.data?.paytype_items
                var typeItems: TypeItems? = null
                if (paytypeItems != null) {
                    val it: Iterator<*> = paytypeItems.iterator()
                    while (true) {
                        if (it.hasNext()) {
                            val next = it.next() as TypeItems
                            if (next.status == 1) {
                                typeItems = next
                                break
                            }
                        } else {
                            break
                        }
                    }
                }
                defaultPtcode = if (typeItems == null) "" else typeItems.ptcode
            }
            // The comparison is case-sensitive because ignoreCase is false.
            if (defaultPtcode.equals("bytepay", false)) {
                lastPayMethod = 1
                floatingBannerLayout.visibility = View.GONE
            } else {
                lastPayMethod = 0
                floatingBannerLayout.visibility = View.VISIBLE
                uploadFloatingBanner(CJ_ORDER_PREFER_METHOD_FLOATING_SHOW_EVENT)
            }
        } else {
            floatingBannerLayout.visibility = View.GONE
        }
    }



    /**
     * Traces: starting from a non-"bytepay" default (last 0), switching to "bytepay" fades the
     * banner out, sets hasShown, and keeps it hidden from then on. Starting from "bytepay" (last
     * 1), switching to "wx" reports the event and fades it in; switching back then sets hasShown,
     * because last is 0.
     */
    override fun refreshFloatingBanner(paymentType: String) {

        floatingBannerLayout.visibility = if (hasFloatingVoucher) {
            if (paymentType == "wx" || paymentType == "alipay") {
                if (!hasShownFloatingBanner) {
                    if (lastPayMethod != 0) {
                        uploadFloatingBanner("wallet_cashier_suspension_show")
                        floatingBannerLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.cj_pay_fragment_fade_in_animation
                            )
                        )
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                if (!hasShownFloatingBanner) {
                    hasShownFloatingBanner = lastPayMethod == 0
                    floatingBannerLayout.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.cj_pay_fragment_fade_out_animation
                        )
                    )
                }
                View.GONE
            }
        } else {
            View.GONE
        }

        // Only "wx" and "alipay" count as 0; every other pay type, including an empty string,
        // counts as 1.
        lastPayMethod = if (paymentType == "wx" || paymentType == "alipay") {
            0
        } else {
            1
        }
    }

    /**
     * Returns the first adapter item whose paymentType is "bytepay" or "addcard". It returns null
     * before bindData has stored the adapter, or when no such item exists.
     */
    private fun getPaymentMethodForDYPay(): PaymentMethodInfo? {
        mRecyclerViewAdapter?.adapterData?.run {
            return firstOrNull {
                it.paymentType == "bytepay" || it.paymentType == "addcard"
            }
        }
        return null
    }

    /**
     * Each index is the first occurrence of that text in the full string, and both must be found
     * for any span to apply. For example, "AB-CD" with "AB" and "CD" colors 0..2 gray, and colors
     * 3..5 black and bold. If either text is missing, the plain string is returned.
     */
    private fun getSpannableText(
        floatingBannerText: String,
        bannerText: String,
        voucherText: String
    ): SpannableString {
        val s = SpannableString(floatingBannerText)
        try {
            val start: Int = s.toString().indexOf(bannerText)
            val end: Int = s.toString().indexOf(voucherText)
            if (start >= 0 && end >= 0) {

                s.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75)
                    ),
                    start,
                    start + bannerText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                s.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.cj_pay_color_black_161823)),
                    end,
                    end + voucherText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                s.setSpan(
                    StyleSpan(Typeface.BOLD),
                    end,
                    end + voucherText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return s
    }

    /**
     * 上报悬浮窗事件
     */
    private fun uploadFloatingBanner(event: String) {
        // activity_title takes the banner text as currently displayed. If put throws, the event is
        // still sent with an empty object.
        val uploadObj = JSONObject()
        try {
            uploadObj.put("activity_title", floatingBannerTextView.text)
        } catch (ex: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent(event, uploadObj)
    }

    /**
     * Looks only at the first "credit_pay" sub type. It is true when that entry's
     * credit_pay_methods is non-empty, and false when no such entry exists.
     */
    private fun isHasCreditPayVoucherData(): Boolean {
        return ShareData.getCJPayPayTypeItemInfo()
            .paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find {
                "credit_pay" == it.sub_pay_type
            }?.run {
            pay_type_data.credit_pay_methods.isNotEmpty()
        } ?: false
    }

    override fun updateData() {
        //占位
    }

    /**
     * Only "creditpay" can leave the top. When "bytepay" sits past index 1 in sorted_ptcodes, the
     * list scrolls to its last item. For example, ["wx","alipay","bytepay"] gives index 2, so the
     * last item. Every other case, including an absent code (-1), scrolls to position 0.
     */
    override fun scrollToPos(info: PaymentMethodInfo?) {
        if (info == null || mRecyclerView?.adapter == null) return
        val pos = mRecyclerView?.adapter?.run {
            if (info.paymentType == "creditpay") {
                val showPos = creditPayShowPos()
                if (showPos > 1) {
                    itemCount - 1
                } else {
                    0
                }
            } else {
                0
            }
        } ?: 0
        CJPayRecyclerViewScrollHelper.scrollToPosition(mRecyclerView, pos)
    }

    /**
     * Returns the index of the first "bytepay" in sorted_ptcodes, or -1 when it is absent or the
     * response data is null.
     */
    private fun creditPayShowPos(): Int {
        getCheckoutResponseBean()?.data?.sorted_ptcodes?.forEachIndexed { index, s ->
            if (s == "bytepay") return index
        }
        return -1
    }

    /**
     * Returns the view found at construction, even after setMPaymentConfirmDialogTwoRootView has
     * replaced the other root field.
     */
    override fun getPanelView(): View? {
        return mRootView
    }

    /**
     * Returns the first installment whose choose flag is set, or null when none is chosen.
     */
    private fun getChoseCreditMethod(paymentMethodInfo: PaymentMethodInfo): CJPayCreditPayMethods? {
        return paymentMethodInfo.pay_type_data.credit_pay_methods.find {
            it.choose
        }
    }

    override fun setTitle(text: String) {
    }

    /**
     * The base refresh runs first, and then the "LINE" style discount text and amount are applied
     * again from the current method.
     */
    override fun refreshDiscountDesc() {
        super.refreshDiscountDesc()
        initDiscountDesc()
    }
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {
    }

    override fun isAddPanelLayer(): Boolean {
        return true
    }

}
