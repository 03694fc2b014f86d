/*
 * Drives the confirm-payment panel: the init block binds the views of the inflated layout,
 * initActions wires the clicks, and bindData fills the title, amount, product name, confirm button
 * and help panel from the response kept in checkoutResponseBean. The helpers read that field
 * instead of taking parameters, so bindData must store it before calling them. Sizing of the
 * dialog box runs once in initActions and again through executeAdjustOnScreenChanged, choosing a
 * portrait or landscape layout. A help panel slides over the dialog and offers copying the qq
 * value or dialing tel after a confirmation dialog.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayBPEAService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayLoadingView
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Takes the already inflated content view; every lateinit view field is assigned in init, so any
 * method called after construction can use them directly.
 */
class ConfirmGWrapper(contentView: View) : BaseConfirmWrapper(contentView) {

    private lateinit var mRootView: RelativeLayout
    private lateinit var mPaymentConfirmDialogRootView: RelativeLayout
    private lateinit var mBackView: ImageView
    private lateinit var mLoadingView: CJPayLoadingView
    private lateinit var mMiddleTitleView: TextView
    private lateinit var mMiddleIconView: ImageView
    private lateinit var mPayValueView: TextView
    private lateinit var mPayUnitView: TextView
    private lateinit var mProductNameView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mPayAmountLayout: RelativeLayout
    private lateinit var mPayConfirmView: CJPayCustomButton
    private lateinit var mCustomerServiceBtn: ImageView
    private lateinit var mConfirmLoading: ProgressBar

    /**
     * Holds the slide-in help panel's views; its rootView is animated by goOrOutCustomerService
     * and hidden by bindCustomerService when help is off.
     */
    private lateinit var mCustomerServiceWrapper: CustomerServiceWrapper
    /**
     * Built on the first showMakeCallDialog call and reused afterwards, so its title keeps the tel
     * present when it was first created.
     */
    private var mMakeCallDialog: CJPayCommonDialog? = null

    /**
     * Each lookup assumes the layout from getResId contains that id with the declared view type.
     */
    init {
        mRootView = contentView.findViewById(
            R.id.cj_pay_payment_confirm_root_view
        )
        mPaymentConfirmDialogRootView = contentView.findViewById(
            R.id.cj_pay_view_payment_confirm_dialog_root_view
        )
        mBackView = contentView.findViewById(
            R.id.cj_pay_back_view
        )
        mLoadingView = contentView.findViewById(
            R.id.cj_pay_activity_loading_view
        )
        mMiddleTitleView = contentView.findViewById(
            R.id.cj_pay_middle_title
        )
        mMiddleIconView = contentView.findViewById(
            R.id.cj_pay_middle_view
        )
        mPayValueView = contentView.findViewById(
            R.id.cj_pay_total_value
        )
        mPayUnitView = contentView.findViewById(
            R.id.cj_pay_unit
        )
        mProductNameView = contentView.findViewById(
            R.id.cj_pay_product_name
        )
        mRecyclerView = contentView.findViewById(
            R.id.cj_pay_payment_list_view
        )
        mPayAmountLayout = contentView.findViewById(
            R.id.cj_pay_total_value_layout
        )
        mPayConfirmView = contentView.findViewById(
            R.id.cj_pay_confirm
        )
        mCustomerServiceBtn = contentView.findViewById(
            R.id.cj_pay_right_view
        )
        mCustomerServiceWrapper = CustomerServiceWrapper(
            contentView.findViewById(
                R.id.cj_pay_customer_service_layout
            )
        )
        mConfirmLoading = contentView.findViewById(
            R.id.cj_pay_confirm_loading
        )
    }

    /**
     * Returns the layout resource id for this panel; the ids looked up in init are expected to
     * come from it.
     */
    override fun getResId(): Int {
        return R.layout.cj_pay_view_integrated_confirm_game
    }

    override fun initActions() {
        // Back delegates to the host Activity's back handling; context is cast to Activity, so the
        // wrapper must live in an Activity.
        mBackView?.setDebouncingOnClickListener {
            if (this.context != null) {
                (this.context as Activity).onBackPressed()
            }
        }
        // Confirm only notifies the listener; with no listener set the tap does nothing.
        mPayConfirmView?.setDebouncingOnClickListener {
            onConfirmWrapperListener?.onPayConfirmClick()
        }
        // Sizes the dialog box here; it reads checkoutResponseBean, so with no bean set yet the
        // shorter 308 dp height is used until the next resize.
        adjustPaymentConfirmDialogShowParams(null)

        // The help panel's back button slides the panel out again.
        mCustomerServiceWrapper.mCustomerServiceBack.setDebouncingOnClickListener {
            goOrOutCustomerService(false)
        }
        // Calling is offered only when the response has a non-empty tel; showMakeCallDialog
        // repeats the same check.
        mCustomerServiceWrapper.mCustomerServiceCall.setDebouncingOnClickListener {
            if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel)) {
                showMakeCallDialog()
            }
        }
        mCustomerServiceWrapper.mCustomerServiceCopy.setDebouncingOnClickListener {
            // Copying works only with a non-empty qq value.
            if (checkoutResponseBean != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.help_info.qq)) {
                (context as Activity).apply {
                    val clipboardManager =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // If the BPEA service is registered, the text goes through it; otherwise it is
                    // written straight to the ClipboardManager. Either way the success toast
                    // follows.
                    val bpeaService =
                        CJPayServiceManager.getInstance().getIService(ICJPayBPEAService::class.java)
                    if (bpeaService != null) {
                        bpeaService.setClipboardText(
                            clipboardManager,
                            checkoutResponseBean!!.data.cashdesk_show_conf.help_info.qq
                        )
                    } else {
                        clipboardManager.text = checkoutResponseBean!!.data.cashdesk_show_conf.help_info.qq
                    }
                    CJPayBasicUtils.displayToast(
                        context,
                        resources.getString(R.string.cj_pay_customer_copy_success)
                    )
                }
            }
        }

        // The question-mark button slides the help panel in; it starts hidden and
        // bindCustomerService shows it only when help is enabled.
        mCustomerServiceBtn.setDebouncingOnClickListener {
            goOrOutCustomerService(true)
        }

        // Passing null still marks the panel clickable, so taps on its empty areas are consumed by
        // the panel instead of reaching views beneath it.
        mCustomerServiceWrapper.rootView.setOnClickListener(null)
    }

    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        // Stored first because every helper called below reads this field rather than a parameter.
        this.checkoutResponseBean = checkoutResponseBean

        mBackView?.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        mCustomerServiceBtn?.setImageResource(R.drawable.cj_pay_icon_question_mark)
        // Hidden by default; bindCustomerService makes it visible again only when show_help is
        // true.
        mCustomerServiceBtn.visibility = View.GONE

        setTitleData()
        setPayValue()
        setProductName()
        // false selects the labelled button text built from the response.
        updatePayConfirmContent(false)

        bindCustomerService(checkoutResponseBean)
    }

    /**
     * Each tick replaces the title with the remaining-time text; showTimeView restyles and
     * positions it.
     */
    override fun onTimeChange(time: String) {
        showTimeView(time)
    }

    /**
     * Toggles only the confirm spinner; the button label is left to updatePayConfirmContent.
     */
    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            mConfirmLoading.visibility = View.VISIBLE
        } else {
            mConfirmLoading.visibility = View.GONE
        }
    }

    override fun showLoading(show: Boolean) {
    }

    override fun setBackVisible(enable: Boolean) {
        if (enable) {
            mBackView.visibility = View.VISIBLE
        } else {
            mBackView.visibility = View.GONE
        }
    }


    /**
     * Restores the idle state: back button shown, spinner hidden and the button label rebuilt from
     * the response.
     */
    override fun hideLoading() {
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
     * Colors amount and unit from theme.amount_color and shows the formatted amount only when it
     * is positive.
     */
    private fun setPayValue() {
        if(this.checkoutResponseBean == null) {
            return
        }
        // Color.parseColor throws on an unrecognised string, so a malformed theme color drops to
        // the same fallback as an empty one.
        try {
            if (!TextUtils.isEmpty(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color)) {
                mPayValueView.setTextColor(Color.parseColor(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
                mPayUnitView.setTextColor(Color.parseColor(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.amount_color))
            } else {
                mPayValueView.setTextColor(Color.parseColor("#222222"))
                mPayUnitView.setTextColor(Color.parseColor("#222222"))
            }
        } catch (e: Exception) {
            mPayValueView.setTextColor(Color.parseColor("#222222"))
            mPayUnitView.setTextColor(Color.parseColor("#222222"))
        }
        // The DIN typeface, when available, is applied to the unit view only; the amount view
        // keeps its layout font.
        val dinFontTypeface: Typeface? =
            CJPayFontUtils.getDinFontTypeface(context)
        if (dinFontTypeface != null) {
            mPayUnitView.typeface = dinFontTypeface
        }

        // Example: a null trade_info or an amount of 0 hides both amount and unit; a positive
        // amount is formatted by getValueStr and both are shown.
        if (this.checkoutResponseBean!!.data.trade_info != null && this.checkoutResponseBean!!.data.trade_info.amount > 0) {
            mPayValueView.text = CJPayBasicUtils.getValueStr(this.checkoutResponseBean!!.data.trade_info.amount)
            mPayValueView.visibility = View.VISIBLE
            mPayUnitView.visibility = View.VISIBLE
        } else {
            mPayValueView.visibility = View.GONE
            mPayUnitView.visibility = View.GONE
        }
    }

    /**
     * Shows trade_name under the amount, capped in width, with an optional theme color; an empty
     * name hides the view.
     */
    private fun setProductName() {
        if (this.checkoutResponseBean != null && !TextUtils.isEmpty(this.checkoutResponseBean!!.data.trade_info.trade_name)) {
            // maxWidth is the smaller screen side minus 32 dp, falling back to screen width when
            // that size is not positive; e.g. 1080 px with 32 dp as 96 px gives 984 px.
            val minimumSize = CJPayBasicUtils.getScreenMinimumSize(context)
            if (minimumSize > 0) {
                mProductNameView.maxWidth = minimumSize - CJPayBasicUtils.dipToPX(context, 32.toFloat())
            } else {
                mProductNameView.maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 32.toFloat())
            }

            mProductNameView.text = this.checkoutResponseBean!!.data.trade_info.trade_name

            // Same parse-and-fallback pattern as setPayValue, with its own fallback color.
            try {
                if (this.checkoutResponseBean != null && !TextUtils.isEmpty(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color)) {
                    mProductNameView.setTextColor(Color.parseColor(this.checkoutResponseBean!!.data.cashdesk_show_conf.theme.trade_name_color))
                } else {
                    mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
                }
            } catch (e: Exception) {
                mProductNameView.setTextColor(Color.parseColor("#b0b0b0"))
            }

            mProductNameView.visibility = View.VISIBLE
        } else {
            mProductNameView.visibility = View.GONE
        }
    }

    /**
     * Sets the confirm button label; does nothing until both a context and a response are present.
     */
    override fun updatePayConfirmContent(enable: Boolean) {
        if (context == null || this.checkoutResponseBean == null) {
            return
        }
        // true blanks the label; false rebuilds it from the response.
        if (enable) {
            mPayConfirmView.text = ""
        } else {
            // methodShowType 3 or 4 gives the add-bank-card label; 2 and any other value use
            // confirm_btn_desc, or the default confirm string when it is empty.
            val payButtonStr = when (methodShowType) {
                3,
                4 -> {
                    context!!.resources.getString(R.string.cj_pay_add_bank_card)
                }

                2 -> if (TextUtils.isEmpty(this.checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(
                    R.string.cj_pay_confirm
                ) else this.checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc!!

                else -> if (TextUtils.isEmpty(this.checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc)) context!!.resources.getString(
                    R.string.cj_pay_confirm
                ) else this.checkoutResponseBean!!.data.cashdesk_show_conf.confirm_btn_desc!!
            }
            mPayConfirmView.text = payButtonStr

            // 签约并付款时，按钮显示签约并付款文案
            if (ShareData.checkoutResponseBean.data.isSignAndPay()) {
                // This reads the ShareData response, not the bean bound here, and overrides
                // whatever label was chosen above.
                mPayConfirmView.text =
                    context.resources.getString(R.string.cj_pay_integrated_counter_confirm_pay_signed)
            }
        }
    }

    /**
     * Restyles the middle title for the countdown and left-aligns it with a margin that centres
     * the text inside a 319 dp width.
     */
    private fun showTimeView(leftTimeStr: String) {
        mMiddleTitleView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.cj_pay_color_gray_153
            )
        )
        mMiddleTitleView.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        )

        // Empty text measures as 0, so the margin becomes half of the full 319 dp width.
        val textLength = if (!TextUtils.isEmpty(leftTimeStr)) (mMiddleTitleView.paint.measureText(leftTimeStr)) else 0f

        // Example: if 319 dp converts to 957 px and the text measures 300 px, the margin is (957 -
        // 300) / 2 = 328.5, truncated to 328 below.
        val leftMargin: Float = (CJPayBasicUtils.dipToPX(context, 319f) - textLength) / 2
        val mMiddleTitleLayoutParams =
            mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
        mMiddleTitleLayoutParams.setMargins(leftMargin.toInt(), 0, 0, 0)
        // Gravity must be left for the margin to place the text; setTitleData later resets the
        // margin to 0 and gravity to centre.
        mMiddleTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

        // Visibility is not changed here, so the time shows only when setTitleData left the text
        // title visible rather than the bitmap.
        mMiddleTitleView?.text = leftTimeStr
    }

    /**
     * A host title bitmap replaces the text title; otherwise the text title returns to centred 17
     * dp style, undoing any countdown styling from showTimeView.
     */
    override fun setTitleData() {
        if (CJPayHostInfo.titleBitmap != null) {
            mMiddleIconView.setImageBitmap(CJPayHostInfo.titleBitmap)
            mMiddleIconView.visibility = View.VISIBLE

            mMiddleTitleView.visibility = View.GONE
        } else {
            val mMiddleTitleLayoutParams =
                mMiddleTitleView.layoutParams as FrameLayout.LayoutParams
            mMiddleTitleLayoutParams.setMargins(0, 0, 0, 0)
            mMiddleTitleLayoutParams.gravity = Gravity.CENTER

            mMiddleTitleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.cj_pay_color_black_34
                )
            )
            mMiddleTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                17f
            )

            // The host's titleStr wins; otherwise the default payment string is passed through
            // CJPayBrandPromotionUtils.getMiddleTitle.
            if (!TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
                mMiddleTitleView.setText(ShareData.hostInfo?.titleStr)
            } else {
                val title = context.resources.getString(R.string.cj_pay_payment)
                mMiddleTitleView?.text = CJPayBrandPromotionUtils.getMiddleTitle(title)
            }
            mMiddleIconView.visibility = View.GONE

            mMiddleTitleView.visibility = View.VISIBLE
        }
    }

    /**
     * Re-runs the sizing with the new configuration so a rotation picks the matching layout.
     */
    override fun executeAdjustOnScreenChanged(newConfig: Configuration?) {
        adjustPaymentConfirmDialogShowParams(newConfig)
    }

    private fun adjustPaymentConfirmDialogShowParams(newConfig: Configuration?) {
        // 12 dp taller when trade_name is present, matching the case where setProductName shows
        // that line.
        val requestHeight = if (checkoutResponseBean != null && checkoutResponseBean!!.data.trade_info != null && !TextUtils.isEmpty(checkoutResponseBean!!.data.trade_info.trade_name)) 320F else 308F
        // The shorter screen side limits landscape height: getScreenMinimumSize when positive,
        // else the smaller of width and height.
        val limitWidth = if (CJPayBasicUtils.getScreenMinimumSize(context) > 0) {
            CJPayBasicUtils.getScreenMinimumSize(context)
        } else if (CJPayBasicUtils.getScreenWidth(context) <= CJPayBasicUtils.getScreenHeight(
                context
            )
        ) {
            CJPayBasicUtils.getScreenWidth(context)
        } else {
            CJPayBasicUtils.getScreenHeight(context)
        }
        val layoutParam = mPaymentConfirmDialogRootView.layoutParams as RelativeLayout.LayoutParams
        // On API 21 and above the navigation bar is made transparent each time sizing runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (context as Activity).run {
                window.navigationBarColor = Color.TRANSPARENT
            }
        }
        // isLandscape receives the new configuration, which is null on the call from initActions.
        if (CJPayCommonParamsBuildUtils.isLandscape(newConfig, context)) {
            adjustPaymentConfirmDialogToLandscape(limitWidth, requestHeight, layoutParam)
        } else {
            adjustPaymentConfirmDialogToPortrait(requestHeight, layoutParam)
        }
    }

    private fun adjustPaymentConfirmDialogToPortrait(
        requestHeight: Float,
        layoutParam: ViewGroup.LayoutParams
    ) {
        // Portrait always uses a 319 dp wide box at the requested height and keeps 68 dp below the
        // list.
        layoutParam.width =
            CJPayBasicUtils.dipToPX(
                context,
                319f
            )
        layoutParam.height = CJPayBasicUtils.dipToPX(
            context,
            requestHeight
        )
        (mRecyclerView.layoutParams as RelativeLayout.LayoutParams).setMargins(
            0, 0, 0, CJPayBasicUtils.dipToPX(
                context,
                68f
            )
        )
    }

    private fun adjustPaymentConfirmDialogToLandscape(
        minimumSize: Int,
        requestHeight: Float,
        layoutParam: ViewGroup.LayoutParams
    ) {
        // Top plus bottom dialog margin: two 5 dp conversions added together.
        val dialogMarginTopBottom =
            CJPayBasicUtils.dipToPX(
                context,
                5f
            ) + CJPayBasicUtils.dipToPX(
                context,
                5f
            )
        // Height the full dialog would need in landscape: content, one status bar and the margins.
        val hDialogHeight = CJPayBasicUtils.dipToPX(context, requestHeight) +
                CJPayBasicUtils.getStatusBarHeight(context) +
                dialogMarginTopBottom
        // Fallback height that fits the short side after two status-bar heights and the margins.
        val sDialogHeight = minimumSize - CJPayBasicUtils.getStatusBarHeight(context) * 2 - dialogMarginTopBottom
        // 横屏放不下完整弹窗时，按屏幕高度压缩弹窗
        if (minimumSize - CJPayBasicUtils.getStatusBarHeight(context) < hDialogHeight) {
            // Example: short side 720 px, status bar 50 px, 5 dp as 10 px and 320 dp as 640 px
            // give hDialogHeight 710; 720 - 50 = 670 is smaller, so the height becomes 720 - 100 -
            // 20 = 600 and the list margin shrinks to 48 dp.
            layoutParam.width =
                CJPayBasicUtils.dipToPX(
                    context,
                    319f
                )
            layoutParam.height = sDialogHeight
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 48f))
        } else {
            // When the full height fits, landscape matches portrait: 319 dp by requestHeight with
            // a 68 dp list margin.
            layoutParam.width =
                CJPayBasicUtils.dipToPX(
                    context,
                    319F
                )
            layoutParam.height =
                CJPayBasicUtils.dipToPX(
                    context,
                    requestHeight
                )
            (mRecyclerView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, CJPayBasicUtils.dipToPX(context, 68f))
        }
    }

    /**
     * Passes isGoTo to the shared animation to bring the help panel in (true) or take it out
     * (false); skipped while the activity is finishing.
     */
    private fun goOrOutCustomerService(isGoTo: Boolean) {
        if (context != null && !(context as Activity).isFinishing) {
            val rootView = mCustomerServiceWrapper.rootView
            CJPayAnimationUtils.rightInAndRightOutAnimation(
                rootView,
                isGoTo,
                context as Activity, null
            )
        }
    }

    private fun bindCustomerService(bean: CounterResponseBean?) {
        // Help shows only when show_help is true; each row (content, tel, qq) is then hidden when
        // its text is empty.
        if (bean != null && bean.data.cashdesk_show_conf.help_info.show_help) {
            mCustomerServiceBtn.visibility = View.VISIBLE

            if (mCustomerServiceWrapper.mCustomerServiceContent != null) {
                mCustomerServiceWrapper.mCustomerServiceContent.text = bean.data.cashdesk_show_conf.help_info.content
                mCustomerServiceWrapper.mCustomerServiceContent.visibility =
                    if (TextUtils.isEmpty(bean.data.cashdesk_show_conf.help_info.content)) View.GONE else View.VISIBLE
            }
            if (mCustomerServiceWrapper.mCustomerServiceTelLayout != null && mCustomerServiceWrapper.mCustomerServiceTel != null) {
                // Two trailing spaces are appended to tel and qq, while each row's visibility
                // still depends on the raw value.
                mCustomerServiceWrapper.mCustomerServiceTel.text = bean.data.cashdesk_show_conf.help_info.tel + "  "
                mCustomerServiceWrapper.mCustomerServiceTelLayout.visibility =
                    if (TextUtils.isEmpty(bean.data.cashdesk_show_conf.help_info.tel)) View.GONE else View.VISIBLE
            }
            if (mCustomerServiceWrapper.mCustomerServiceQQLayout != null && mCustomerServiceWrapper.mCustomerServiceQQ != null) {
                mCustomerServiceWrapper.mCustomerServiceQQ.text = bean.data.cashdesk_show_conf.help_info.qq + "  "
                mCustomerServiceWrapper.mCustomerServiceQQLayout.visibility =
                    if (TextUtils.isEmpty(bean.data.cashdesk_show_conf.help_info.qq)) View.GONE else View.VISIBLE
            }
        } else {
            // With no bean or help disabled, both the entry button and the panel are hidden.
            mCustomerServiceBtn.visibility = View.GONE
            mCustomerServiceWrapper.hide()
        }
    }

    private fun showMakeCallDialog() {
        // Repeats the tel check from the click handler before building or showing the dialog.
        if (checkoutResponseBean == null || TextUtils.isEmpty(checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel)) {
            return
        }
        val callActivity = this.context as Activity
        // Built once; later calls only show it again.
        if (mMakeCallDialog == null) {
            val paymentTitle = CJPayDialogUtils.getDefaultBuilder(callActivity)
                .setActivity(callActivity)
                .setTitle(
                    callActivity.resources.getString(
                        R.string.cj_pay_customer_service_make_sure_to_call,
                        checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel
                    )
                )
                .setLeftBtnStr("取消")
                .setRightBtnStr("确定")
                .setLeftBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Cancel just dismisses; the dialog object is kept for reuse.
                        mMakeCallDialog?.dismiss()
                    }
                })
                .setRightBtnListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Confirming does nothing once the activity is finishing; otherwise
                        // ACTION_DIAL opens the dialer with the tel number filled in, without
                        // placing the call.
                        if (callActivity.isFinishing) {
                            return
                        }
                        val uri = Uri.parse("tel:" + checkoutResponseBean!!.data.cashdesk_show_conf.help_info.tel)
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        this@ConfirmGWrapper.context.startActivity(intent)
                    }
                })

            mMakeCallDialog = CJPayDialogUtils.initDialog(paymentTitle)
        }

        // Showing is skipped while the activity is finishing.
        if (!callActivity.isFinishing) {
            mMakeCallDialog?.apply {
                show()
            }
        }
    }

}
