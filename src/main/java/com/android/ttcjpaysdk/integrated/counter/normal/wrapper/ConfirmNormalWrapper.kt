/*
 * Fills a payment confirmation panel from a CounterResponseBean and switches its views in response
 * to calls from the base wrapper and its listener. bindData stores the bean first, then sets the
 * title, amount, product name and confirm label; setPayValue and updatePayConfirmContent return
 * early while no bean is stored. The middle title has two modes: setTitleData centers a host or
 * brand title, and showTimeView shows a countdown placed by a computed left margin. The confirm
 * label depends on methodShowType and on the sign-and-pay flag of ShareData's shared response, not
 * only on the bound bean.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.wrapper

import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.toActivity
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class ConfirmNormalWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    /**
     * Every view is looked up once, at construction, so the content view must already contain the
     * inflated layout with each of these ids.
     */
    private val mRootView: RelativeLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_confirm_root_view, "id", "cj_pay_payment_confirm_root_view"))
    private val mLoadingView: CJPayLoadingView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_activity_loading_view, "id", "cj_pay_activity_loading_view"))
    private val mLoadingOuterLayout: FrameLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_outer_layout, "id", "cj_pay_loading_outer_layout"))

    private val mBackView: ImageView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view"))
    private val mMiddleTitleView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title"))
    private val mPayValueView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_value, "id", "cj_pay_total_value"))
    private val mPayUnitView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_unit, "id", "cj_pay_unit"))
    private val mRightTitleView: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_text_view, "id", "cj_pay_right_text_view"))
    private val mPayAmountLayout: RelativeLayout = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_total_value_layout, "id", "cj_pay_total_value_layout"))
    private val mPayConfirmView: CJPayCustomButton = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_confirm, "id", "cj_pay_confirm"))
    private val mRecyclerView: RecyclerView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_list_view, "id", "cj_pay_payment_list_view"))
    private val mConfirmLoading: ProgressBar = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_confirm_loading, "id", "cj_pay_confirm_loading"))
    private val mProductName: TextView = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_product_name, "id", "cj_pay_product_name"))

    /**
     * The layout id is resolved through mapRes by resource type and name rather than used as the
     * raw R value.
     */
    override fun getResId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_view_integrated_confirm_normal, "layout", "cj_pay_view_integrated_confirm_normal")
    }

    /**
     * Configuration changes are deliberately ignored by this panel.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {
    }

    override fun isAddPanelLayer(): Boolean {
        return true
    }

    override fun initActions() {
        // leftCloseClicked is set before onBackPressed runs, so any back handling that reads the
        // flag sees it as set; with no context, the tap does nothing.
        mBackView.setDebouncingOnClickListener {
            if (context != null) {
                leftCloseClicked = true
                context?.toActivity()?.onBackPressed()
            }
        }

        mPayConfirmView.setDebouncingOnClickListener {
            // With no listener registered, the tap is silently dropped.
            onConfirmWrapperListener?.onPayConfirmClick()
        }

    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        // The field must be assigned first because setPayValue and updatePayConfirmContent read it
        // and return early while it is null; a null argument then fails at the !! on the next
        // lines.
        this.checkoutResponseBean = checkoutResponseBean

        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"))
        mProductName.text = checkoutResponseBean!!.data.trade_info.trade_name
        setTitleData()
        setPayValue()
        // false selects the text label rather than the cleared, loading state.
        updatePayConfirmContent(false)
        // The loading wrapper is built around the outer loading layout and not kept in a field.
        CJPayNewLoadingWrapper(mLoadingOuterLayout)
    }

    override fun onTimeChange(time: String) {
        // Each tick replaces the title with the countdown text; setTitleData restores the normal
        // title.
        showTimeView(time)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            mLoadingOuterLayout?.visibility = View.VISIBLE
        } else {
            mLoadingOuterLayout?.visibility = View.GONE
        }
    }

    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    override fun setBackVisible(enable: Boolean) {
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }

    /**
     * Returns the panel to its idle state: the overlay and spinner are hidden, back is shown and
     * the confirm label is filled in again.
     */
    override fun hideLoading() {
        mLoadingOuterLayout.visibility = View.GONE
        mBackView.visibility = View.VISIBLE
        mConfirmLoading.visibility = View.GONE
        updatePayConfirmContent(false)
    }

    override fun setPayConfirmViewEnabled(enable: Boolean) {
        mPayConfirmView.isEnabled = enable
    }

    override fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    /**
     * 设置应付金额
     */
    private fun setPayValue() {
        // No bean bound yet, so there is nothing to show.
        if (checkoutResponseBean == null) {
            return
        }

        // Color.parseColor throws on a malformed theme color; both branches of the catch and the
        // empty case fall back to the same fixed color for the amount and its unit.
        try {
            if (!TextUtils.isEmpty(checkoutResponseBean?.data?.cashdesk_show_conf?.theme?.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(checkoutResponseBean?.data?.cashdesk_show_conf?.theme?.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(checkoutResponseBean?.data?.cashdesk_show_conf?.theme?.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }

        // The DIN typeface is applied only to the unit view and only when it can be loaded;
        // otherwise the current typeface stays.
        val payTypeds = CJPayFontUtils.getDinFontTypeface(context)
        if (payTypeds != null) {
            mPayUnitView.typeface = payTypeds
        }

        val baseConfirmBean = checkoutResponseBean
        // A missing trade_info or an amount of 0 or less hides both the value and its unit; a
        // positive amount is formatted by getValueStr.
        if (baseConfirmBean!!.data.trade_info != null && baseConfirmBean.data.trade_info.amount > 0) {
            mPayValueView.text = CJPayBasicUtils.getValueStr(baseConfirmBean.data.trade_info.amount)
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        }
    }

    override fun updatePayConfirmContent(enable: Boolean) {
        // Without a context the string resources cannot be read, and without a bean there is no
        // description to show, so the label is left as it is.
        if (context == null || checkoutResponseBean == null) {
            return
        }
        if (enable) {
            // An enabled state clears the label instead of choosing one.
            mPayConfirmView.text = ""
        } else {
            // show types 3 and 4 ask the user to add a bank card
            if (methodShowType == 3 || methodShowType == 4) {
                mPayConfirmView.text = ZeusTransformUtils.getResources(context!!, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_bank_card, "string", "cj_pay_add_bank_card"))
            } else if (methodShowType == 2) {
                // Type 2 follows the same rule as every type other than 3 and 4: a non-empty
                // confirm_btn_desc wins, otherwise the default confirm string is used, e.g. type 1
                // with an empty description shows the default confirm text.
                if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                    mPayConfirmView.text = ZeusTransformUtils.getResources(context!!, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm, "string", "cj_pay_confirm"))
                } else {
                    mPayConfirmView.text = checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                }
            } else {
                if (TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) {
                    mPayConfirmView.text = ZeusTransformUtils.getResources(context!!, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_confirm, "string", "cj_pay_confirm"))
                } else {
                    mPayConfirmView.text = checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc
                }
            }

            // Sign-and-pay overrides whichever label was chosen above, and the check reads
            // ShareData's response rather than the bean bound here.
            if (ShareData.checkoutResponseBean.data.isSignAndPay()) {
                mPayConfirmView.text = ZeusTransformUtils.getResources(context!!, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_integrated_counter_confirm_pay_signed, "string", "cj_pay_integrated_counter_confirm_pay_signed"))
            }
        }

    }

    private fun showTimeView(leftTimeStr: String) {
        // Text size and color are set before measuring so that measureText uses the 14dip paint
        // that will draw the countdown.
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context,
                ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_153, "color", "cj_pay_color_gray_153")))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val titleTimeWidth = if (!TextUtils.isEmpty(leftTimeStr)) mMiddleTitleView.paint.measureText(leftTimeStr) else 0f
        // The margin centers the text across the full screen width while the gravity is left, e.g.
        // a 1080 px screen and 200 px of text give (1080 - 200) / 2 = 440 px; an empty string
        // measures as 0 and gives half the screen width.
        val leftPadding = (CJPayBasicUtils.getScreenWidth(context) - titleTimeWidth).toInt() / 2

        // The layout params are changed in place, so the title's parent must be a FrameLayout or
        // this cast throws.
        val layoutParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(leftPadding, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        mMiddleTitleView.text = leftTimeStr
    }

    override fun setTitleData() {
        // Undoes the left margin and left gravity that showTimeView may have set, so the title is
        // centered again.
        val layoutParams = mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER
        mMiddleTitleView.setTextColor(ContextCompat.getColor(context,
                ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")))
        mMiddleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

        // A non-empty host title takes priority; otherwise the brand promotion helper derives the
        // title from the default payment string.
        if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            mMiddleTitleView.text = ShareData.hostInfo?.titleStr
        } else {
            mMiddleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(ZeusTransformUtils.getResources(context!!, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_payment, "string", "cj_pay_payment")))
        }
    }

    override fun getPanelView(): View? {
        // The root layout serves as the panel view.
        return mRootView
    }
}
