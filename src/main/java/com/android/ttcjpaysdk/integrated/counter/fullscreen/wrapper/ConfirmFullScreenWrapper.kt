/*
 * Runs the full-screen confirm page of the integrated payment counter. The constructor looks up
 * each child view once from the given content view. initActions attaches the click handlers and
 * places the title bar below the status bar. bindData stores a CounterResponseBean and renders the
 * title, the customer-service icon, the amount, the product name and the confirm-button label from
 * it. The remaining overrides switch the confirm spinner, the back button, the countdown text and
 * a fading overlay layer as the shared BaseConfirmWrapper flow calls them. Colors and texts come
 * from the bean's cashdesk_show_conf and from ShareData, with resource strings or fixed hex colors
 * as fallbacks.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.wrapper

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Works on an already inflated view whose ids belong to the layout that getResId returns, so that
 * layout must contain every id looked up in init.
 */
class ConfirmFullScreenWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    private var mRootView: RelativeLayout
    private var mLoadingView: CJPayLoadingView
    private var mCustomerServiceView: ImageView
    private var mTitileBarView: FrameLayout
    private var mBackView: ImageView
    private var mMiddleTitleView: TextView
    private var mPayValueView: TextView
    private var mPayUnitView: TextView
    private var mPayAmountLayout: RelativeLayout
    private var mPayConfirmView: CJPayCustomButton
    private var mProductNameView: TextView
    private var mRecyclerView: RecyclerView
    private var mLeftTime: TextView
    private var mConfirmLoading: ProgressBar
    private var mLayerView: View

    /**
     * Resolves every child view once, so later methods use fields instead of repeating lookups.
     */
    init {
        mRootView = contentView.findViewById(R.id.cj_pay_payment_confirm_root_view)
        mLoadingView = contentView.findViewById(R.id.cj_pay_activity_loading_view)
        mCustomerServiceView = contentView.findViewById(R.id.cj_pay_customer_service_view)
        mTitileBarView = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
        mBackView = contentView.findViewById(R.id.cj_pay_back_view)
        mMiddleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        mPayValueView = contentView.findViewById(R.id.cj_pay_total_value)
        mPayUnitView = contentView.findViewById(R.id.cj_pay_unit)
        mPayAmountLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
        mPayConfirmView = contentView.findViewById(R.id.cj_pay_confirm)
        mProductNameView = contentView.findViewById(R.id.cj_pay_product_name)
        mRecyclerView = contentView.findViewById(R.id.cj_pay_payment_list_view)
        mLeftTime = contentView.findViewById(R.id.cj_pay_left_time)
        mConfirmLoading = contentView.findViewById(R.id.cj_pay_confirm_loading)
        mLayerView = contentView.findViewById(R.id.cj_pay_payment_confirm_layer)
    }

    override fun getResId(): Int {
        return R.layout.cj_pay_view_integrated_confirm_full_screen
    }

    override fun initActions() {
        mBackView.setDebouncingOnClickListener {
            // Back acts like the system back key only when the context is an Activity; with any
            // other context the click does nothing.
            val activity: Activity? = context as? Activity
            activity?.onBackPressed()
        }
        mPayConfirmView.setDebouncingOnClickListener {
            onConfirmWrapperListener?.onPayConfirmClick()
        }
        // Swallows clicks so they don't reach the views beneath the layer
        mLayerView.setDebouncingOnClickListener { }
        mCustomerServiceView.setDebouncingOnClickListener {
            // The host-registered customer-service callback runs first if one exists, and
            // walletCashierCustomerServiceClick from the base class runs in either case.
            val customerServiceCallback = CJPayCallBackCenter.getInstance().getCustomerServiceCallback()
            customerServiceCallback?.onClick()
            walletCashierCustomerServiceClick()
        }
        // The cast assumes the title bar sits in a LinearLayout, and the status-bar height in
        // pixels becomes its top margin. Assigning layoutParams again makes the new margin take
        // effect.
        val layoutParams = mTitileBarView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = CJPayBasicUtils.getStatusBarHeight(context)
        mTitileBarView.layoutParams = layoutParams
    }

    /**
     * The bean is stored first because setPayValue, setProductName and updatePayConfirmContent all
     * read the field rather than the parameter. The back icon becomes a close icon on this page.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        this.checkoutResponseBean = checkoutResponseBean
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        setTitleData()
        setCustomerServiceView()
        setPayValue()
        setProductName()
        updatePayConfirmContent(false)
    }

    /**
     * Does nothing here, because the confirm spinner is driven through showConfirmLoading and
     * hideLoading instead.
     */
    override fun showLoading(show: Boolean) {}

    /**
     * Each countdown tick replaces the text and makes the view visible; nothing in this class
     * hides it again.
     */
    override fun onTimeChange(time: String) {
        mLeftTime.text = time
        mLeftTime.visibility = View.VISIBLE
    }

    /**
     * Brings back the back button and restores the normal button label, undoing what a
     * confirm-loading state hid or cleared.
     */
    override fun hideLoading() {
        mConfirmLoading.visibility = View.GONE
        mBackView.visibility = View.VISIBLE
        updatePayConfirmContent(false)
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
        mPayConfirmView.isEnabled = enable
    }

    override fun setBackVisible(enable: Boolean) {
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }

    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    /**
     * Passing true blanks the label. Passing false picks a label by methodShowType: 3 and 4 both
     * show the add-bank-card string, and every other value, 2 included, shows the server's
     * confirm_btn_desc or the default confirm string when that is empty. For example, with type 2
     * and an empty desc the button reads cj_pay_confirm. Nothing changes while context or the bean
     * is null.
     */
    override fun updatePayConfirmContent(enable: Boolean) {
        if (context != null && checkoutResponseBean != null) {
            if (enable) {
                mPayConfirmView.text = ""
            } else {
                val confirmText = when (methodShowType) {
                    3 -> context!!.resources.getString(R.string.cj_pay_add_bank_card)
                    4 -> context!!.resources.getString(R.string.cj_pay_add_bank_card)
                    2 -> if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(R.string.cj_pay_confirm) else checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                    else -> if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(R.string.cj_pay_confirm) else checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                }
                mPayConfirmView.text = confirmText
                // This check reads ShareData's bean, not this wrapper's field. When it reports
                // sign-and-pay, the signed-pay label replaces whatever was chosen above.
                if (ShareData.checkoutResponseBean.data.isSignAndPay()) {
                    mPayConfirmView.text = context.resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed)
                }
            }
        }
    }

    /**
     * Clears the margins and centers the title at 17dp in dark gray. A non-empty host title from
     * ShareData wins; otherwise CJPayBrandPromotionUtils builds the title from the default payment
     * string.
     */
    override fun setTitleData() {
        val layoutParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context, R.color.cj_pay_color_black_34))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            mMiddleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(context.resources.getString(R.string.cj_pay_payment))
        }
    }

    /**
     * The icon shows only when a callback is registered and that callback reports it as visible;
     * without a callback it is hidden.
     */
    private fun setCustomerServiceView() {
        val customerServiceCallback = CJPayCallBackCenter.getInstance().getCustomerServiceCallback()
        mCustomerServiceView.visibility =
            if (customerServiceCallback != null && customerServiceCallback.isVisible()) View.VISIBLE else View.GONE
    }

    /**
     * Returns the payment list view found in init.
     */
    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    /**
     * Value and unit always share one color. A theme amount_color is used when present; an empty
     * color, or one Color.parseColor rejects by throwing, falls back to the dark default. The DIN
     * typeface is applied to the unit view only, and only when it loads.
     */
    private fun setPayValue() {
        if (checkoutResponseBean == null) {
            return
        }
        try {
            if (!TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
            }else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        }catch (ex:Exception){
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }
        val dinFontTypeface = CJPayFontUtils.getDinFontTypeface(context)
        if (dinFontTypeface != null) {
            mPayUnitView.typeface = dinFontTypeface
        }
        // Both views are shown only for a positive amount on a non-null trade_info. For example,
        // an amount of 0 hides both the value and the unit.
        if (checkoutResponseBean!!.data.trade_info != null && checkoutResponseBean!!.data.trade_info.amount > 0) {
            mPayValueView.text = CJPayBasicUtils.getValueStr(checkoutResponseBean!!.data.trade_info.amount)
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        }
    }

    /**
     * The width cap uses the shorter screen side, so it stays the same in landscape. For example,
     * a 1080 px short side at density 3 gives 1080 - 96 = 984 px. When that size is 0 or less, the
     * plain screen width is used instead. The text color follows the same rule as setPayValue: the
     * theme's trade_name_color, or gray when it is missing or cannot be parsed.
     */
    private fun setProductName() {
        if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.trade_info.trade_name)) {
            val minScreenWidth = CJPayBasicUtils.getScreenMinimumSize(context)
            if (minScreenWidth > 0) {
                mProductNameView.maxWidth = minScreenWidth - CJPayBasicUtils.dipToPX(context, 32f)
            } else {
                val screenWidth = CJPayBasicUtils.getScreenWidth(context)
                mProductNameView.maxWidth = screenWidth - CJPayBasicUtils.dipToPX(context, 32f)
            }
            mProductNameView.text = checkoutResponseBean!!.data.trade_info.trade_name
            try {
                if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    mProductNameView.setTextColor(Color.parseColor(checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                }else {
                    mProductNameView.setTextColor(Color.parseColor("#999999"))
                }
            }catch (ex:Exception){
                mProductNameView.setTextColor(Color.parseColor("#999999"))
            }
            mProductNameView.visibility = View.VISIBLE
        } else {
            mProductNameView.visibility = View.GONE
        }
    }

    /**
     * Fades in over 200 ms only from GONE, so a layer that is INVISIBLE is left as it is. The call
     * needs an Activity context, or the cast throws.
     */
    override fun showLayer() {
        if (mLayerView.visibility == View.GONE) {
            CJPayAnimationUtils.fadeInOrOutAnimation(mLayerView, true, context as Activity, null, 200)
        }
    }

    /**
     * Fades out over 300 ms only while the layer is VISIBLE, so repeated calls do not restart the
     * animation.
     */
    override fun hideLayer() {
        if (mLayerView != null && mLayerView.visibility == View.VISIBLE) {
            CJPayAnimationUtils.fadeInOrOutAnimation(mLayerView, false, context as Activity, null, 300)
        }
    }

    /**
     * Configuration changes need no layout adjustment on this page.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {}
}
