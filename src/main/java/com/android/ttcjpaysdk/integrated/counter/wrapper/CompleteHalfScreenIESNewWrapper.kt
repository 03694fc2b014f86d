/*
 * Shows a half-screen payment result page that starts with a loading area and switches to one of
 * five result layouts once the base wrapper reports a query outcome through the process*Status
 * callbacks. Each callback maps its outcome to a type code and calls updateView. updateView hides
 * the loading area, fills the icon, text and button for that type, stops querying and shows the
 * back view. Processing and most error outcomes keep polling through mTradeQueryLiveHeart until
 * its last request. A success can close the page after a configured delay, and both the back view
 * and the status button report clicks to mOnCompleteWrapperListener.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import jaldalix.plugin.union.R

open class CompleteHalfScreenIESNewWrapper(contentView: View, resId: Int) : BaseCompleteWrapper(contentView, resId) {
    override fun getContentViewLayoutId(): Int {
        return resId
    }

    private val resId = resId
    /**
     * Every view is looked up once at construction. The properties are non-null, so a layout
     * missing any of these ids makes construction fail instead of failing later.
     */
    private var mRootView: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)

    private var mBackView: ImageView = mRootView.findViewById(R.id.cj_pay_back_view)

    var mMiddleTitleView: TextView = mRootView.findViewById(R.id.cj_pay_middle_title)

    private var mPayStatusLayout: LinearLayout = mRootView.findViewById(R.id.cj_pay_status_layout)
    var mPayStatusIconLayout: FrameLayout = mRootView.findViewById(R.id.cj_pay_status_icon_layout)
    private var mPayStatusIconView: ImageView = mRootView.findViewById(R.id.cj_pay_status_icon)
    private var mPayStatusTextView: TextView = mRootView.findViewById(R.id.cj_pay_status_view)
    private var mPayStatusButtonView: CJPayCustomButton = mRootView.findViewById(R.id.cj_pay_status_button)
    private var mPayStatusButtonShadowView: TextView = mRootView.findViewById(R.id.cj_pay_status_button_shadow)
    private var mLoadingOuterLayout: FrameLayout = mRootView.findViewById(R.id.cj_pay_loading_outer_layout)
    private var mLoadingLayout: LinearLayout = mRootView.findViewById(R.id.cj_pay_loading_layout)
    private var mLoadingTip: TextView = mRootView.findViewById(R.id.cj_pay_loading_tip)
    private var mPayTotalUnitView: TextView = mRootView.findViewById(R.id.cj_pay_total_unit)
    private var mPayTotalValueView: TextView = mRootView.findViewById(R.id.cj_pay_total_value)
    private var mDetailInfoTip: TextView = mRootView.findViewById(R.id.cj_pay_detail_info)

    /**
     * Sets the look shown before any result arrives: an enabled, visible status button and a
     * visible loading area. It also applies fixed text sizes and sets the button's size,
     * background and colours.
     */
    override fun bindViews() {
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
        CJPayFakeBoldUtils.fakeBold(mMiddleTitleView)
        mPayStatusButtonView.isEnabled = true
        updatePayStatusView(true)
        initLoadingView()

        mPayTotalUnitView.textSize = 17f
        mPayTotalValueView.textSize = 17f

        mPayStatusTextView.textSize = 17f

        // The button is fixed at 231 by 44 dp, converted to pixels for the current screen density,
        // and the params are reassigned so the new size takes effect.
        val statusButtonParams = mPayStatusButtonView.layoutParams
        statusButtonParams.width = CJPayBasicUtils.dipToPX(context, 231f)
        statusButtonParams.height = CJPayBasicUtils.dipToPX(context, 44f)
        mPayStatusButtonView.layoutParams = statusButtonParams
        mPayStatusButtonView.setBackgroundDrawable(
                context.resources.getDrawable(R.drawable.cj_pay_bg_round_corner_btn)
        )
        mPayStatusButtonView.setTextColor(
                context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black)
        )
        mDetailInfoTip.setTextColor(
                context.resources.getColor(R.color.cj_pay_color_gray_light)
        )
    }

    override fun bindData() {
        setTitleData()
    }

    override fun initActions() {
        // The back view and the status button use the same listener callback. The back view passes
        // the literal label instead of a view's text, and the debounced listener ignores rapid
        // repeat taps.
        mBackView.setDebouncingOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick("返回")
        }

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * The 100 dp top padding places the loading content lower in the half screen. It stays visible
     * until updateView hides it.
     */
    private fun initLoadingView() {
        mLoadingOuterLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingOuterLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 100f), 0, 0)
    }

    // type: 1 succeed, 2 processing, 3 timeout, 4 failed, 5 network timeout
    private fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        // Only type 5 may proceed without a query response, since a network timeout has no
        // response data. For any other type the method returns and the loading view stays on
        // screen.
        if (queryResponseBean == null && type != 5) {
            return
        }
        if (context == null) {
            return
        }
        // These run before the type switch, so every handled type replaces the loading view with
        // the status block.
        mLoadingOuterLayout.visibility = View.GONE
        mPayStatusLayout.visibility = View.VISIBLE
        when (type) {
            1 -> {
                val resIcon = R.drawable.cj_pay_icon_pay_succeed
                val resColor = R.color.cj_pay_color_pay_result_green
                val resStatusStr = context.resources.getString(R.string.cj_pay_integrated_succeed)
                updateViewByButtonInfo(resIcon, resColor, resStatusStr, isDefaultBackToCashDesk, isShowStatusButton)

                // The brand setting picks either an animated success drawable, started right away,
                // or the static icon on a green background. The cast requires that drawable
                // resource to be an animation.
                val useLoadingAnimation = CJPaySettingsManager.getInstance().brandPromotion.show_new_loading
                if (useLoadingAnimation) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (mPayStatusIconView.drawable as AnimationDrawable).start()
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_green))
                }
                if (queryResponseBean == null) {
                    throw NullPointerException()
                }
                // A positive amount is formatted with getValueStr and shown together with its
                // unit. An amount of zero or less hides both views.
                if (queryResponseBean!!.data.trade_info.amount > 0) {
                    if (queryResponseBean == null) {
                        throw NullPointerException()
                    }
                    mPayTotalValueView.text = CJPayBasicUtils.getValueStr(queryResponseBean!!.data.trade_info.amount)
                    mPayTotalValueView.visibility = View.VISIBLE
                    mPayTotalUnitView.visibility = View.VISIBLE
                } else {
                    mPayTotalValueView.visibility = View.GONE
                    mPayTotalUnitView.visibility = View.GONE
                }
            }
            // Types 2, 3 and 4 share one path and differ only in icon and string. They all use the
            // red background and then updateResultStyle, which hides the amount and may show the
            // trade description.
            2 -> {
                val resIcon = R.drawable.cj_pay_icon_pay_processing
                val resColor = R.color.cj_pay_color_pay_result_red
                val resStatusStr = context.resources.getString(R.string.cj_pay_integrated_processing)
                updateViewByButtonInfo(resIcon, resColor, resStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            3 -> {
                val resIcon = R.drawable.cj_pay_icon_pay_timeout
                val resColor = R.color.cj_pay_color_pay_result_red
                val resStatusStr = context.resources.getString(R.string.cj_pay_integrated_timeout)
                updateViewByButtonInfo(resIcon, resColor, resStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            4 -> {
                val resIcon = R.drawable.cj_pay_icon_pay_failed
                val resColor = R.color.cj_pay_color_pay_result_red
                val resStatusStr = context.resources.getString(R.string.cj_pay_integrated_failed)
                updateViewByButtonInfo(resIcon, resColor, resStatusStr, isDefaultBackToCashDesk, isShowStatusButton)
                updateResultStyle()
            }
            // Type 5 sets the views directly instead of going through updateViewByButtonInfo. Its
            // button and shadow are therefore always shown, whatever isShowStatusButton holds.
            5 -> {
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_red))
                mPayStatusTextView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                mPayStatusButtonShadowView.visibility = View.VISIBLE
                mPayStatusButtonView.text = mPayStatusButtonView.context.resources.getString(R.string.cj_pay_i_know)
                mPayStatusButtonView.visibility = View.VISIBLE
                mPayStatusButtonView.setDebouncingOnClickListener {
                    mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
                }
                updateResultStyle()
            }
        }
        // Querying is released after every handled type, so no further status callbacks redraw a
        // result that is already on screen.
        releaseQuery()
        mBackView.visibility = View.VISIBLE
    }

    /**
     * Hides the amount for non-success results. The trade_status_desc_msg text is shown in gray
     * when it is non-empty and hidden when empty. With no query response, as in type 5, the tip
     * keeps its current visibility.
     */
    private fun updateResultStyle() {
        mPayTotalValueView.visibility = View.GONE
        mPayTotalUnitView.visibility = View.GONE

        if (mDetailInfoTip != null && queryResponseBean != null) {
            if (!TextUtils.isEmpty(queryResponseBean!!.data.trade_info.trade_status_desc_msg)) {
                mDetailInfoTip.text = queryResponseBean!!.data.trade_info.trade_status_desc_msg
                mDetailInfoTip.setTextColor(mDetailInfoTip.context.resources.getColor(R.color.cj_pay_color_gray_153))
                mDetailInfoTip.visibility = View.VISIBLE
            } else {
                mDetailInfoTip.visibility = View.GONE
            }
        }

        // The margins are changed on the existing params object and take effect the next time the
        // tip is laid out.
        val params = mDetailInfoTip.layoutParams as LinearLayout.LayoutParams
        params.topMargin = CJPayBasicUtils.dipToPX(context, 8f)

        params.bottomMargin = CJPayBasicUtils.dipToPX(context, 4f)

    }

    open fun updateViewByButtonInfo(iconResId: Int, iconBgColorId: Int, defaultStatusStr: String, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        mPayStatusIconView.setImageResource(iconResId)
        mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(iconBgColorId))

        if (context == null) {
            return
        }
        mPayStatusTextView.text = defaultStatusStr
        mPayStatusButtonView.text = context.resources.getString(R.string.cj_pay_i_know)
        mPayStatusButtonView.setDebouncingOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }
        // The button and its shadow view are always shown or hidden together.
        if (isShowStatusButton) {
            mPayStatusButtonView.visibility = View.VISIBLE
            mPayStatusButtonShadowView.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView.visibility = View.GONE
            mPayStatusButtonShadowView.visibility = View.GONE
        }
    }

    /**
     * Applies the number typeface to both amount views and sets the button's enabled state. The
     * button is made visible whatever isEnable is.
     */
    private fun updatePayStatusView(isEnable: Boolean) {
        if (mPayStatusButtonView == null) {
            return
        }
        listOf(
                mPayTotalUnitView, mPayTotalValueView
        ).forEach {
            CJPayFontUtils.setNumberNoiseReductionFontTypeface(
                    context,
                    it
            )
        }
        mPayStatusButtonView.isEnabled = isEnable
        mPayStatusButtonView.visibility = View.VISIBLE
    }

    override fun processNetworkTimeoutStatus() {
        // Network timeout shows type 5 with both flags false; type 5 shows its button anyway.
        updateView(5, false, false)
    }

    override fun processErrorStatus(errorCode: String) {
        // For this one code the page shows no result. It stops querying, sets result code 108 on
        // the callback center and finishes all pages through finishAll.
        when (errorCode) {
            "GW400008" -> {
                releaseQuery()
                run {
                    CJPayCallBackCenter.getInstance().setResultCode(108)
                    TTCJPayBaseUtils.finishAll()
                }
            }
            else -> {
                // Any other error code is treated like a processing status. On the heartbeat's
                // last request it shows the processing result with a button; otherwise it asks for
                // another query.
                if (mTradeQueryLiveHeart != null) {
                    if (mTradeQueryLiveHeart!!.isLastRequest) {
                        updateView(2, false, true)
                    } else {
                        mTradeQueryLiveHeart?.goOnQuerying()
                    }
                } else {
                    mTradeQueryLiveHeart?.goOnQuerying()
                }
            }
        }
    }

    override fun processProcessingStatus() {
        // A processing status becomes a final result only on the last request, so earlier polls
        // leave the loading view in place.
        if (mTradeQueryLiveHeart != null) {
            if (mTradeQueryLiveHeart!!.isLastRequest) {
                updateView(2, false, true)
            } else {
                mTradeQueryLiveHeart?.goOnQuerying()
            }
        } else {
            mTradeQueryLiveHeart?.goOnQuerying()
        }
    }

    override fun processFailStatus() {
        // A failure shows type 4 with the status button hidden.
        updateView(4, false, false)
    }

    override fun processSuccessStatus() {
        updateView(1, false, false)
        // Starting at -1 means a missing checkout response leaves the page open. A positive
        // remain_time_s such as 3 schedules a close after 3000 ms, and 0 closes at once through
        // onBackPressed. A negative value also leaves the page open.
        var remainSeconds = -1
        if (ShareData.checkoutResponseBean != null) {
            remainSeconds = ShareData.checkoutResponseBean.data.cashdesk_show_conf.remain_time_s.toInt()
        }
        if (remainSeconds > 0) {
            delayClosePage((remainSeconds * 1000).toLong())
        } else if (remainSeconds == 0) {
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }
    }

    override fun processTimeoutStatus() {
        // A timeout is the only status that passes true for isDefaultBackToCashDesk, and it shows
        // the status button.
        updateView(3, true, true)
    }

    override fun setLoadingViewAndStatusBar(isShow: Boolean) {

    }

    /**
     * Uses the host's titleStr when it is non-empty, otherwise the default payment-result string.
     * Subclasses can override it to supply another title.
     */
    open fun setTitleData() {
        mMiddleTitleView.text =
                if (TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) context.resources.getString(R.string.cj_pay_integrated_payment_result)
                else ShareData.hostInfo?.titleStr
    }

    /**
     * Posting to the root view runs the close on the UI thread after time milliseconds. An
     * activity that is already finishing is skipped, so it gets no second back press.
     */
    private fun delayClosePage(time: Long) {
        mRootView.postDelayed(
            Runnable {
                if (context != null && !(context as Activity).isFinishing) {
                    if (context != null) {
                        (context as Activity).onBackPressed()
                    }
                    return@Runnable
                }
            },
            time
        )
    }
}
