/*
 * Shows the half-screen payment result page. It starts in a loading state, then turns each
 * trade-query outcome into one of five result layouts. The status callbacks either keep polling
 * through mTradeQueryLiveHeart or call updateView with a numeric type. updateView hides the
 * loading area, fills in the icon, colour, text and button (mostly through
 * updateViewByButtonInfo), then calls releaseQuery and shows the back button. When ShareData asks
 * for an extra trade query under the new pay style, a separate loading root replaces the main root
 * until the first result is drawn. Every view is looked up once in the init block.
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
import com.android.ttcjpaysdk.base.ktextension.viewGone
import com.android.ttcjpaysdk.base.ktextension.viewVisible
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData

import jaldalix.plugin.union.R

/**
 * resId is passed to the base class and also returned as the content layout id. That layout must
 * contain every id looked up in init, because a missing view makes the non-null cast there throw.
 */
open class CompleteHalfScreenNormalWrapper(
    contentView: View,
    private val resId: Int
) : BaseCompleteWrapper(contentView, resId) {

    /**
     * Root of the normal result layout. It is hidden while the independent loading root is shown,
     * and it also hosts the delayed runnables posted by delayClosePage and backToConfirmDelay.
     */
    private var mRootView: LinearLayout
    private var mBackView: ImageView
    /**
     * Public, like mPayStatusIconLayout. setTitleData writes its text from the host title or a
     * default string.
     */
    var mMiddleTitleView: TextView
    private var mPayStatusLayout: LinearLayout
    var mPayStatusIconLayout: FrameLayout
    private var mPayStatusIconView: ImageView
    private var mPayStatusTextLayout: LinearLayout
    private var mPayStatusTextView: TextView
    /**
     * The status button's current text is shown to the user and also handed to onPayButtonClick
     * when it is tapped.
     */
    private var mPayStatusButtonView: CJPayCustomButton
    private var mPayStatusButtonShadowView: TextView
    /**
     * The loading container. initLoadingView shows it and updateView hides it once any result is
     * drawn.
     */
    private var mLoadingOuterLayout: FrameLayout
    private var mLoadingLayout: LinearLayout
    private var mPayTotalUnitView: TextView
    private var mPayTotalValueView: TextView
    /**
     * Shows either the trade status description from the query or the two-line wx H5 message.
     */
    private var mDetailInfoTip: TextView

    //被拉活场景中的相关变量和方法：
    private var independentLoadingRootView: LinearLayout
    /**
     * These views are found inside independentLoadingRootView using the same ids as the main root.
     * Because each lookup is scoped to its own root, they resolve to different views.
     */
    private var independentBackView: ImageView
    private var independentMiddleTitleView: TextView
    private var independentLoadingLayout: FrameLayout
    private var independentInsuranceView: InsuranceTipsView

    /**
     * The button is enabled and the typeface applied before the loading state is set up. The
     * status layout itself stays as the layout defines it until updateView runs.
     */
    override fun bindViews() {
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        mPayStatusButtonView.isEnabled = true

        updatePayStatusView(true)
        // 设置Loading样式
        initLoadingView()
    }

    override fun bindData() {
        setTitleData()
    }

    // 初始化事件
    override fun initActions() {
        // The back icon reports the fixed string "返回" through the same listener method the status
        // button uses. The status button passes its own text instead, so the listener tells the
        // two apart by the string.
        mBackView.setDebouncingOnClickListener {
            mOnCompleteWrapperListener?.onPayButtonClick("返回")
        }
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun setLoadingViewAndStatusBar(isShow: Boolean) {

    }

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    //设置Loading样式
    private fun initLoadingView() {
        // This may hide mRootView. The loading views below are still made visible inside it, so
        // they show whenever the main root is visible. The top padding of 100 dp pushes the
        // loading indicator down the sheet.
        trySetIndependentLoadingView(true)
        mLoadingOuterLayout.visibility = View.VISIBLE
        mLoadingLayout.visibility = View.VISIBLE
        mLoadingOuterLayout.setPadding(
            0,
            CJPayBasicUtils.dipToPX(context, 100f),
            0,
            0
        )
    }

    /* -----------------------------以下是被动拉活时新增的View位于当前Activity------------------------------- */
    /**
     * 是否为被动拉活的场景，是则修改界面为wrapper自己的Loading
     */
    private fun trySetIndependentLoadingView(isShow: Boolean) {
        // The condition is re-read on every call. If it is false, neither root is touched, and
        // only the main root's loading area is used.
        if (ShareData.isNeedExtraJhTradeQuery() && CJPayUIStyleUtils.isNewDyPayStyle()) {
            if (isShow) {
                mRootView.viewGone()
                independentLoadingRootView.viewVisible()
                independentBackView.viewGone()

                independentLoadingLayout.viewVisible()
                // The host title is used when it is non-null and non-empty. Otherwise the brand
                // middle title is built from the payment string.
                independentMiddleTitleView.text = ShareData.hostInfo?.titleStr?.takeIf { it.isNotEmpty() } ?: run {
                    CJPayBrandPromotionUtils.getMiddleTitle(
                        context.resources.getString(R.string.cj_pay_payment)
                    )
                }
                // Constructed only for its effect on independentLoadingLayout; no reference is
                // kept.
                CJPayNewLoadingWrapper(independentLoadingLayout)
            } else {
                mRootView.viewVisible()
                independentLoadingRootView.viewGone()
            }
        }
    }

    /* ----------------------------------------------------------------------------- */

    private fun updateView(
        type: Int,
        isDefaultBackToCashDesk: Boolean,
        isShowStatusButton: Boolean
    ) {
        // Types 1 to 4 read the query response. Type 5 (network timeout) has none, so it is the
        // only type that gets past this guard when queryResponseBean is null.
        if (queryResponseBean == null && type != 5) {
            return
        }
        // With no context the method returns before touching any view, so the loading state stays
        // on screen.
        context ?: return

        // Swaps back to the main root and hides its loading area before the result layout is
        // shown.
        trySetIndependentLoadingView(false)
        mLoadingOuterLayout.visibility = View.GONE

        mPayStatusLayout.visibility = View.VISIBLE
        // The process* callbacks choose the type: 1 success, 2 processing, 3 timeout, 4 failure, 5
        // network timeout. Any other value still reaches releaseQuery with an unfilled status
        // layout.
        when (type) {
            // 支付成功
            1 -> {
                val iconResId: Int = R.drawable.cj_pay_icon_pay_succeed
                val iconBgColorId: Int = R.color.cj_pay_color_green
                val defaultStatusStr: String =
                    context?.resources?.getString(R.string.cj_pay_integrated_succeed) ?: ""
                updateViewByButtonInfo(
                    iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    isDefaultBackToCashDesk,
                    isShowStatusButton
                )
                // When the new loading flag is set, the icon chosen by updateViewByButtonInfo is
                // replaced with an animated drawable. The cast requires that resource to be an
                // animation list.
                val config = CJPaySettingsManager.getInstance().brandPromotion
                if (config.show_new_loading) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (mPayStatusIconView.drawable as AnimationDrawable).start()
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    mPayStatusIconLayout.setBackgroundColor(
                        context?.resources?.getColor(R.color.cj_pay_color_green) ?: 0
                    )
                }

                // A positive amount is formatted with getValueStr and shown together with its
                // unit. Zero or a negative amount hides both views.
                if (queryResponseBean!!.data.trade_info.amount > 0) {
                    mPayTotalValueView.text =
                        CJPayBasicUtils.getValueStr(queryResponseBean!!.data.trade_info.amount)
                    mPayTotalValueView.visibility = View.VISIBLE
                    mPayTotalUnitView.visibility = View.VISIBLE
                } else {
                    mPayTotalValueView.visibility = View.GONE
                    mPayTotalUnitView.visibility = View.GONE
                }
            }

            // 支付失败
            4 -> {
                val iconResId: Int = R.drawable.cj_pay_icon_pay_failed
                val iconBgColorId: Int = R.color.cj_pay_color_red
                val defaultStatusStr: String = context?.resources?.getString(R.string.cj_pay_integrated_failed) ?: ""
                updateViewByButtonInfo(
                    iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    isDefaultBackToCashDesk,
                    isShowStatusButton
                )
                updateResultStyle()
            }
            // 支付处理中
            2 -> {
                // This is true only for a wx payment whose confirm response carries trade_type
                // "MWEB". A null context or resources also makes the check false.
                if (context?.resources?.let {
                        queryResponseBean?.data?.trade_info?.ptcode == "wx" && ShareData.tradeConfirmResponseBean?.data?.pay_params?.trade_type == "MWEB"
                    } == true) {
                    // This path returns early, so it calls releaseQuery and shows the back button
                    // itself. Releasing the query stops polling while the 1.5 s return to the
                    // confirm page is pending.
                    updateResultStyleForWxH5Processing()
                    backToConfirmDelay()
                    releaseQuery()
                    mBackView.visibility = View.VISIBLE
                    return
                }
                val iconResId: Int = R.drawable.cj_pay_icon_pay_processing
                val iconBgColorId: Int = R.color.cj_pay_color_blue_4c99f3
                val defaultStatusStr: String = context?.resources?.getString(R.string.cj_pay_integrated_processing) ?: ""
                updateViewByButtonInfo(
                    iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    isDefaultBackToCashDesk,
                    isShowStatusButton
                )
                updateResultStyle()
            }
            // 支付超时
            3 -> {
                val iconResId: Int = R.drawable.cj_pay_icon_pay_timeout
                val iconBgColorId: Int = R.color.cj_pay_color_orange
                val defaultStatusStr: String = context?.resources?.getString(R.string.cj_pay_integrated_timeout) ?: ""
                updateViewByButtonInfo(
                    iconResId,
                    iconBgColorId,
                    defaultStatusStr,
                    isDefaultBackToCashDesk,
                    isShowStatusButton
                )
                updateResultStyle()
            }
            // 网络超时
            5 -> {
                // This branch sets the views directly instead of calling updateViewByButtonInfo.
                // It ignores both boolean arguments and always shows the button with its shadow.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                mPayStatusIconLayout.setBackgroundColor(
                    context?.resources?.getColor(
                        R.color.cj_pay_color_orange
                    ) ?: 0
                )

                mPayStatusTextView.text = context?.resources?.getString(R.string.cj_pay_integrated_network_timeout)
                mPayStatusButtonShadowView.visibility = View.VISIBLE
                mPayStatusButtonView.text = mPayStatusButtonView.context.resources.getString(R.string.cj_pay_i_know)
                mPayStatusButtonView.visibility = View.VISIBLE
                val callback = {
                    mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
                }
                mPayStatusButtonView.setDebouncingOnClickListener {
                    callback.invoke()
                }
                updateResultStyle()
            }
        }
        // Runs after every branch except the wx H5 one, which returned early.
        releaseQuery()
        mBackView.visibility = View.VISIBLE
    }

    /**
     * Hides the amount for non-success results. If queryResponseBean is null, the detail tip keeps
     * whatever state it had.
     */
    private fun updateResultStyle() {
        mPayTotalValueView.visibility = View.GONE
        mPayTotalUnitView.visibility = View.GONE

        mDetailInfoTip?.let {
            if (queryResponseBean != null) {
                if (!TextUtils.isEmpty(queryResponseBean!!.data.trade_info.trade_status_desc_msg)) {
                    it.text = queryResponseBean!!.data.trade_info.trade_status_desc_msg
                    it.setTextColor(
                        it.context.resources.getColor(R.color.cj_pay_color_gray_153)
                    )
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }

    // wx.H5等待扣款样式
    private fun updateResultStyleForWxH5Processing() {
        // Hides the status text and both button views, leaving only the icon and the two-line tip.
        mPayStatusIconView.setImageResource(R.drawable.cj_pay_cry_face_icon)
        mPayStatusTextLayout.visibility = View.GONE
        mPayStatusButtonView.visibility = View.GONE
        mPayStatusButtonShadowView.visibility = View.GONE
        mDetailInfoTip.context?.let {
            mDetailInfoTip.text = "${it.resources.getString(R.string.cj_pay_query_result_not_success)}\n${it.resources.getString(
                R.string.cj_pay_going_to_confirm)}"
            mDetailInfoTip.setTextColor(it.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            mDetailInfoTip.visibility = View.VISIBLE
        }
    }

    /**
     * Open, so subclasses can change how the icon, text and button are filled. The icon and
     * background are set even without a context; the colour then falls back to 0, which is fully
     * transparent. Everything after the context check is skipped in that case.
     */
    open fun updateViewByButtonInfo(
        iconResId: Int, iconBgColorId: Int, defaultStatusStr: String,
        isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean
    ) {
        mPayStatusIconView.setImageResource(iconResId)
        mPayStatusIconLayout.setBackgroundColor(context?.resources?.getColor(iconBgColorId) ?: 0)

        context ?: return

        mPayStatusTextView.text = defaultStatusStr
        mPayStatusButtonView.text = context?.resources?.getString(R.string.cj_pay_i_know)
        // The lambda reads the button text when it is clicked, not when it is built. The listener
        // therefore receives whatever text the button shows at that moment.
        val callback = {
            mOnCompleteWrapperListener?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }
        mPayStatusButtonView.setDebouncingOnClickListener {
            callback.invoke()
        }

        if (isShowStatusButton) {
            mPayStatusButtonView.visibility = View.VISIBLE
            mPayStatusButtonShadowView.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView.visibility = View.GONE
            mPayStatusButtonShadowView.visibility = View.GONE
        }
    }

    private fun updatePayStatusView(isEnable: Boolean) {
        if (mPayStatusButtonView == null) return

        // Only the unit view gets the Din typeface, and only when a context is available.
        val typeface = context?.let {
            CJPayFontUtils.getDinFontTypeface(it)
        }
        typeface?.let { tf ->
            mPayTotalUnitView.typeface = tf
        }
        mPayStatusButtonView.isEnabled = isEnable
        mPayStatusButtonView.visibility = View.VISIBLE
    }

    override fun processNetworkTimeoutStatus() {
        updateView(
            5,
            false,
            false
        )
    }

    override fun processErrorStatus(errorCode: String) {
        // One gateway code ends the flow: the query is released, result code 108 is set on the
        // callback center and finishAll closes the pages. Every other code is handled the same way
        // as the processing status.
        when (errorCode) {
            "GW400008" -> {
                releaseQuery()
                CJPayCallBackCenter.getInstance()?.setResultCode(108)
                TTCJPayBaseUtils.finishAll()
            }

            else -> {
                // On the last allowed request, the processing page is drawn with its button.
                // Otherwise polling continues and the loading state stays.
                if (mTradeQueryLiveHeart?.isLastRequest() == true) {
                    updateView(2, false, true)
                } else {
                    mTradeQueryLiveHeart?.goOnQuerying()
                }
            }
        }
    }

    override fun processProcessingStatus() {
        if (mTradeQueryLiveHeart?.isLastRequest() == true) {
            updateView(2, false, true)
        } else {
            mTradeQueryLiveHeart?.goOnQuerying()
        }
    }

    override fun processFailStatus() {
        updateView(4, false, false)
    }

    override fun processSuccessStatus() {
        updateView(1, false, false)

        // The close time is -1 when there is no checkout response. For example, remain_time_s of 3
        // closes the page after 3000 ms, and 0 presses back at once. -1 or any other negative
        // value leaves the page open.
        var closeTime = -1
        if (ShareData.checkoutResponseBean != null) {
            closeTime = ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.remain_time_s.toInt()
        }

        if (closeTime > 0) {
            delayClosePage((closeTime * 1000).toLong())
        } else if (closeTime == 0 && context != null) {
                // Assumes the context is an Activity; any other context type makes this cast
                // throw.
                val act = context as Activity
                act.onBackPressed()
        }
    }

    override fun processTimeoutStatus() {
        updateView(3, true, true)
    }

    open fun setTitleData() {
        mMiddleTitleView.text =
            if (TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) context?.resources?.getString(R.string.cj_pay_integrated_payment_result) ?: ""
            else ShareData.hostInfo?.titleStr ?: ""
    }

    private fun delayClosePage(time: Long) {
        // The checks run when the runnable fires, not when it is posted. A page that has started
        // finishing in the meantime is left alone, and a null context also does nothing.
        mRootView.postDelayed({
            if (context != null) {
                val act = context as Activity
                if (!act.isFinishing) {
                    if (context != null) {
                        val act = context as Activity
                        act.onBackPressed()
                    }
                    return@postDelayed
                }
            } else return@postDelayed
        }, time)
    }

    // wx.H5支付扣款中状态，1.5s后返回确认页
    private fun backToConfirmDelay() {
        // Returns to the confirm fragment after 1500 ms, and only if the Activity is not finishing
        // at that moment.
        mRootView.postDelayed({
            if (context != null) {
                val act = context as Activity
                if (!act.isFinishing) {
                    actionListener?.backToConfirmFragment()
                }
            } else return@postDelayed
        }, 1500)
    }

    init {
        // Every lookup uses a non-null cast, so a missing id or a view of another class throws
        // here during construction.
        mRootView = contentView.findViewById<View>(R.id.cj_pay_payment_complete_root_view) as LinearLayout
        mBackView = mRootView.findViewById<View>(R.id.cj_pay_back_view) as ImageView
        mMiddleTitleView = mRootView.findViewById<View>(R.id.cj_pay_middle_title) as TextView
        mPayStatusLayout = mRootView.findViewById<View>(R.id.cj_pay_status_layout) as LinearLayout
        mPayStatusIconLayout = mRootView.findViewById<View>(R.id.cj_pay_status_icon_layout) as FrameLayout
        mPayStatusIconView = mRootView.findViewById<View>(R.id.cj_pay_status_icon) as ImageView
        mPayStatusTextLayout = mRootView.findViewById<View>(R.id.cj_pay_status_text_layout) as LinearLayout
        mPayStatusTextView = mRootView.findViewById<View>(R.id.cj_pay_status_view) as TextView
        mPayStatusButtonView = mRootView.findViewById<View>(R.id.cj_pay_status_button) as CJPayCustomButton
        mPayStatusButtonShadowView = mRootView.findViewById<View>(R.id.cj_pay_status_button_shadow) as TextView
        mLoadingOuterLayout = mRootView.findViewById<View>(R.id.cj_pay_loading_outer_layout) as FrameLayout
        mLoadingLayout = mRootView.findViewById<View>(R.id.cj_pay_loading_layout) as LinearLayout
        mPayTotalUnitView = mRootView.findViewById<View>(R.id.cj_pay_total_unit) as TextView
        mPayTotalValueView = mRootView.findViewById<View>(R.id.cj_pay_total_value) as TextView
        mDetailInfoTip = mRootView.findViewById<View>(R.id.cj_pay_detail_info) as TextView

        //被动拉活新增View：
        independentLoadingRootView = contentView.findViewById<View>(R.id.cj_pay_independent_loading_root_view) as LinearLayout
        independentBackView = independentLoadingRootView.findViewById<View>(R.id.cj_pay_back_view) as ImageView
        independentMiddleTitleView = independentLoadingRootView.findViewById<View>(R.id.cj_pay_middle_title) as TextView
        independentLoadingLayout = independentLoadingRootView.findViewById<View>(R.id.cj_pay_loading_layout) as FrameLayout
        independentInsuranceView = independentLoadingRootView.findViewById<View>(R.id.bottom_insurance_view) as InsuranceTipsView
    }
}
