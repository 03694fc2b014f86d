/*
 * Base class for the password-entry panels of the verify flow: the constructor inflates a
 * subclass's layout into contentView and sizes its first child, then the fields below look up the
 * views and child wrappers in that layout. Subclasses supply getResId and getHeight and may
 * override the no-op hooks. The owner sets the listener fields and then calls initView, which
 * wires the back button, title, amount, discount, keyboard and password field. Digits typed on
 * mPwdKeyboardView are appended to mPwdEditTextView and mirrored into mCurrentInputPwdStr, and a
 * full password goes either to the guide hooks or to onPwdEditTextViewListener. showLoading and
 * processViewStatus switch between the loading state and the input state, and updateErrorTipView
 * places the error text and the forget-password entry according to the server's show_style.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.base.ui.widget.CJPayTalkbackKeyboardView
import com.android.ttcjpaysdk.base.ui.widget.TalkbackKeyboardNoiseReductionView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.ForgetPwdInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.view.BasePwdEditText
import com.android.ttcjpaysdk.thirdparty.view.PwdEditTextNoiseReduction

import jaldalix.android.support.constraint.ConstraintLayout
import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

abstract class PwdBaseWrapper(
    contentView: View?,
    params: VerifyPasswordFragment.GetParams?
) : BaseWrapper(contentView) {
    /**
     * Panel height in dp; the init block converts it with dip2px, and showLoading passes it to the
     * security panel loading.
     */
    abstract fun getHeight(): Int


    /**
     * Layout inflated into contentView by the init block. It is called during this constructor,
     * before a subclass's own fields are set, so an override must not depend on them.
     */
    abstract fun getResId(): Int

    /**
     * Notified after the keyboard has already updated mPwdEditTextView and mCurrentInputPwdStr.
     */
    interface OnPwdKeyboardViewListener {
        fun onInput(text: String)

        fun onDelete()
    }

    /**
     * isCloseIcon is read once in initBackView to pick the icon, while onClick is looked up again
     * on each tap.
     */
    interface OnBackViewListener {
        fun onClick()

        fun isCloseIcon(): Boolean
    }

    /**
     * doClock gets an empty action from the default forget-password listener and
     * forgetPwdInfo.action once updateForgetPwdView has replaced it; the two dialog callbacks
     * default to doing nothing.
     */
    interface OnForgetPwdViewListener {
        fun doClock(action: String?)
        fun onForgetPwdVerifyFaceDialogClick(title: String?, buttonName: String?) {}
        fun onForgetPwdVerifyFaceDialogShow(title: String?) {}
    }

    interface OnPwdEditTextViewListener {
        fun onComplete(result: String?)
    }

    interface OnErrorTipsViewListener {
        fun onVerifyViewClick()
    }

    interface OnPreBioGuideListener {
        fun onFingerprintDefaultChoose(choose: Boolean)
        fun onConfirmButtonClick(choose: Boolean, pwd: String?)
        fun onCheckStatusChanged(isCheck: Boolean)
        fun onCompletePassword()
    }

    interface OnPreNoPwdGuideListener {
        fun onCheckStatus(isCheck: Boolean)
        fun onConfirmButtonClick(choose: Boolean, pwd: String?)
        fun onAgreementClicked()
        fun onCompletePassword()
    }

    interface OnRightTextViewListener {
        fun onClick()
    }

    /**
     * Receives the forget-password action and the text shown in the top-right view that was
     * tapped.
     */
    interface OnTopRightForgetPwdListener {
        fun onClick(action: String?, buttonName: String?)
    }

    interface OnPayTypeListener {
        fun onPayTypeChange()
        fun onPreQueryPayType()
    }

    val contentView: View? = contentView
    val params: VerifyPasswordFragment.GetParams? = params
    /**
     * Mirrors the digits typed through the keyboard; it is null until the first key or clear, and
     * clearPwdStatus and clearInputPwd reset it to "".
     */
    var mCurrentInputPwdStr: String? = null

    /**
     * Looked up only in initView, and only when params asks for security loading; while it is
     * null, showLoading and processViewStatus use the plain mLoadingLayout.
     */
    private var securityLoadingService: ICJPaySecurityLoadingService? = null

    /**
     * Default for subclasses that have no checkbox.
     */
    open fun getIsChecked(): Boolean {
        return false
    }

    /**
     * Kotlin runs this block before the property initializers declared further down, so the
     * findViewById lookups there see the views inflated here.
     */
    init {
        val v = LayoutInflater.from((getContext()!!)).inflate(
            getResId(),
            contentView as ViewGroup
        )
        // Sets the height of the inflated root's first child. Any failure here, such as a missing
        // child or layout params, is swallowed and the layout keeps its own height.
        try {
            (v as ViewGroup).getChildAt(0).layoutParams.height =
                (getHeight()).toFloat().dip2px(getContext()!!)
        } catch (e: Throwable) {
            //ignore
        }
    }

    /**
     * Assign these before initView: initBackView reads onBackViewListener at that time to choose
     * between the close icon and the arrow icon. The other listeners are read only when an event
     * fires.
     */
    var onBackViewListener: OnBackViewListener? = null
    var onForgetPwdViewListener: OnForgetPwdViewListener? = null
    var onPwdEditTextViewListener: OnPwdEditTextViewListener? = null
    var onPwdKeyboardViewListener: OnPwdKeyboardViewListener? = null
    var onErrorTipsViewListener: OnErrorTipsViewListener? = null
    var onRightTextViewListener: OnRightTextViewListener? = null
    var onTopRightForgetPwdListener: OnTopRightForgetPwdListener? = null
    var onPreBioGuideListener: OnPreBioGuideListener? = null
    var onPreNoPwdGuideListener: OnPreNoPwdGuideListener? = null
    var onPayTypeListener: OnPayTypeListener? = null
    /**
     * No-op hooks for subclasses that show a guide button. setGuideBtnEnabled(false) is called
     * whenever the input is cleared or shortened, and setGuideBtnEnabled(true) when a guided
     * password is complete.
     */
    open fun setPreBioGuideVisibility(isShow: Boolean) {

    }

    open fun setGuideBtnEnabled(isEnable: Boolean) {

    }

    open fun onCompletePassword() {

    }

    open fun isPreBioGuideVisible(): Boolean {

        return false
    }

    /**
     * Call once, after the listener fields are set. The security loading service must be looked up
     * before showLoading can use the panel loading.
     */
    open fun initView() {
        if (params != null && params.isShowSecurityLoading()) {
            securityLoadingService =
                CJPayServiceManager.getInstance()
                    .getIService(ICJPaySecurityLoadingService::class.java)

        }
        initBackView()
        initMiddleTitleView()
        initAmountView()
        initDiscountView()
        initForgetPwdView()
        initPwdEditTextView()
        initPwdKeyboardView()
        initErrorTipsView()
        initRightTextView()
    }

    /**
     * Wraps mLoadingLayout in a CJPayNewLoadingWrapper.
     */
    open fun delayInit() {
        CJPayNewLoadingWrapper(
            mLoadingLayout
        )
    }

    /**
     * The view lookups are nullable: each one is null when contentView is null or the layout lacks
     * that id, and every use below is guarded with ?.
     */
    val mBackView: ImageView? =
        contentView?.findViewById(R.id.cj_pay_back_view) as ImageView?

    val mMiddleTitleView: TextView? =
        contentView?.findViewById(R.id.cj_pay_middle_title) as TextView?

    open fun getTitleWhenLoading(): String? = CJPayBrandPromotionUtils.getMiddleTitle((getContext()!!).resources.getString(R.string.cj_pay_payment))

    val mTopRightVerifyTextView: TextView? =
        (contentView?.findViewById(R.id.cj_pay_right_verify_text_view) as TextView?)

    val mTopRightTextView: TextView? =
        (contentView?.findViewById(R.id.cj_pay_right_text_view) as TextView?)

    /**
     * Parent that the security panel loading is drawn into; showLoading needs it to be a
     * ViewGroup.
     */
    val panelRootView: View? =
        contentView?.findViewById(R.id.cj_pay_password_root_view) as View?

    open val mAmountWrapper: VerifyAmountWrapper =
        VerifyAmountWrapper(contentView, params?.getPayInfo())

    /**
     * Open var so a subclass can swap in a different discount wrapper; updateErrorTipView may set
     * it INVISIBLE and clearPwdStatus makes it VISIBLE again when there is a discount.
     */
    open var mDiscountWrapper: VerifyDiscountBaseWrapper =
        OldVerifyDiscountWrapper(contentView, params?.getPayInfo())

    val mCombineWrapper: VerifyCombineWrapper =
        VerifyCombineWrapper(contentView, params?.getPayInfo())

    val mPwdEditTextView: PwdEditTextNoiseReduction? =
        contentView?.findViewById(R.id.cj_pay_pwd_view) as PwdEditTextNoiseReduction?

    val mForgetPwdView: TextView? =
        contentView?.findViewById(R.id.cj_pay_forget_password_view) as TextView?

    val mErrorTipsWrapper: VerifyErrorTipsWrapper =
        VerifyErrorTipsWrapper(contentView, params)

    /**
     * Var so a subclass can replace the keyboard; initPwdKeyboardView is public so the key
     * listener can be wired to the new view.
     */
    var mPwdKeyboardView: TalkbackKeyboardNoiseReductionView? =
        contentView?.findViewById(R.id.cj_pay_keyboard_view) as TalkbackKeyboardNoiseReductionView?

    val mLoadingLayout: FrameLayout? =
        contentView?.findViewById(R.id.cj_pay_loading_layout) as FrameLayout?

    fun showLoading() {
        // Hides the back, forget-password and top-right entries so nothing on the panel can be
        // tapped while loading.
        mBackView?.visibility = View.GONE
        mForgetPwdView?.visibility = View.GONE
        mTopRightTextView?.visibility = View.GONE
        // Falls back to the plain loading layout when the security panel loading is not shown
        securityLoadingService?.takeIf {
            // Because && short-circuits, showPanelLoading runs only once the service has security
            // loading enabled, non-blank loading info, a context and a ViewGroup root. If the
            // service is null, any check fails, or showPanelLoading returns false, takeIf yields
            // null and the plain loading layout is shown instead.
            it.getIsShowSecurityLoading() && it.getSecurityLoadingInfo()
                ?.isBlank()?.not() == true &&
                getContext() != null && panelRootView is ViewGroup &&
                it.showPanelLoading(
                    getContext(),
                    it.getSecurityLoadingInfo() ?: "",
                    "security_pay_start_restart",
                    panelRootView as? ViewGroup,
                    getHeight(),
                    params?.isCreditPayChangeCopyWriting() ?: false,
                    params?.isPwdFreeDegrade() ?: false,
                    params?.getMerchantId() ?: ""
                )
        } ?: run {
            mLoadingLayout?.visibility = View.VISIBLE
        }


        mMiddleTitleView?.text = getTitleWhenLoading()
        // The top-right verify entry is hidden only when params carries a top-right description.
        if (PwdHelper.hasTopRightDesc(params)) {
            mTopRightVerifyTextView?.visibility = View.GONE
        }
    }

    /**
     * Ends a confirm attempt. isHideLoading restores the input state, the entered password is
     * always cleared, and a non-empty msg is shown as a toast or as the inline error tip.
     */
    fun processViewStatus(
        isHideLoading: Boolean,
        msg: String?,
        isMsgToast: Boolean,
        hasVerifyPassword: Boolean
    ) {
        if (isHideLoading) {
            // Hides the security panel loading when it is showing; when the service is absent or
            // its panel is not showing, the plain loading layout is hidden instead.
            securityLoadingService?.takeIf { it.getIsShowSecurityLoading() && it.isPanelLoadingShowing() }
                ?.let {
                    it.hidePanelLoading()
                } ?: mLoadingLayout?.setVisibility(View.GONE)
            mBackView?.visibility = View.VISIBLE
            mMiddleTitleView?.text =
                (CJPayBrandPromotionUtils.getInputPasswordTitle(
                    getContext()?.resources?.getString(R.string.cj_pay_input_pwd)
                ))
            // Runs only when loading was hidden, so subclasses react to a failed confirm after the
            // panel is interactive again.
            afterConfirmFailed(hasVerifyPassword)
        }
        // Runs even when loading stays visible, so a retry always starts with an empty field.
        clearPwdStatus()
        if (!TextUtils.isEmpty(msg)) {
            if (isMsgToast) {
                CJPayBasicUtils.displayToastInternal(getContext(), msg, Toast.LENGTH_SHORT)
            } else {
                mErrorTipsWrapper.setPwdInputErrorTipView(msg)
            }
        }
    }

    open fun afterConfirmFailed(hasVerifyPassword: Boolean) {}

    open fun afterPayTypeChanged(subPayInfo: FrontSubPayTypeInfo) {}

    /**
     * Fuller reset than clearInputPwd: it also clears the error tip state and brings back a
     * discount that updateErrorTipView may have hidden.
     */
    fun clearPwdStatus() {
        mErrorTipsWrapper.clearPwdStatus()
        if (PwdHelper.hasDiscount(params)) {
            mDiscountWrapper.setRootViewVisibility(View.VISIBLE)
        }
        mCurrentInputPwdStr = ""
        mPwdEditTextView?.run {
            setText("")
            postInvalidate()
            contentDescription = this@PwdBaseWrapper.getContext()?.resources?.getString(
                R.string.cj_pay_input_pwd,
                text.toString().length
            )
        }

        this.setGuideBtnEnabled(false)
    }

    /**
     * Clears only the typed password and leaves the error tips and the discount as they are.
     */
    fun clearInputPwd() {
        mCurrentInputPwdStr = ""
        mPwdEditTextView?.run {
            setText("")
            postInvalidate()
            contentDescription = this@PwdBaseWrapper.getContext()?.resources?.getString(
                R.string.cj_pay_input_pwd,
                text.toString().length
            )
        }
        this.setGuideBtnEnabled(false)
    }

    /**
     * A disabled entry is drawn at 60% gray and an enabled one at 75%; initForgetPwdView's tap
     * handler disables it.
     */
    fun updateForgetPwdViewStatus(isEnable: Boolean) {
        mForgetPwdView?.isEnabled = isEnable
        if (isEnable) {
            mForgetPwdView?.run {
                setTextColor(
                    ContextCompat.getColor(
                        this@PwdBaseWrapper.getContext(),
                        R.color.cj_pay_color_gray_161823_opacity_75
                    )
                )
            }
        } else {
            mForgetPwdView?.run {
                setTextColor(
                    ContextCompat.getColor(
                        this@PwdBaseWrapper.getContext(),
                        R.color.cj_pay_color_gray_161823_opacity_60
                    )
                )
            }
        }
    }

    /**
     * @param pageDesc 密码错误提示文案
     * @param forgetPwdDesc 忘记密码入口文案
     */
    fun updateErrorTipView(
        forgetPwdInfo: ForgetPwdInfo,
        pageDesc: String?,
        forgetPwdDesc: String?
    ) {
        // show_style chooses where the forget-password entry goes: in the top-right text, under
        // the field, inline with the error tip, or nowhere.
        when (forgetPwdInfo.show_style) {
            "top_right" -> {
                if (!TextUtils.isEmpty(pageDesc)) {
                    mErrorTipsWrapper.setPwdInputErrorTipView(pageDesc)
                }

                // With the fingerprint-cancel mode active, the top-right slot keeps its
                // fingerprint confirm text and no forget entry is added there. A null params
                // counts as not active.
                if (params?.isActiveCancelFinger() != true) {
                    if (!TextUtils.isEmpty(forgetPwdDesc)) {
                        // A face-verify top-right entry gives up its slot to the forget-password
                        // text; any other action keeps it visible, and the check below then skips
                        // the forget text.
                        if (params?.getTopRightBtnInfo()?.getActionType() == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY && PwdHelper.hasTopRightDesc(
                                params
                            )
                        ) {
                            mTopRightVerifyTextView?.visibility = View.GONE
                        }

                        // Fills the top-right text only when the verify entry is gone, either
                        // hidden just above or never shown by initRightTextView.
                        if (mTopRightVerifyTextView?.visibility == View.GONE) {
                            mTopRightTextView?.run {
                                visibility = View.VISIBLE
                                text = forgetPwdDesc
                                setDebouncingOnClickListener {
                                    onTopRightForgetPwdListener?.onClick(
                                        forgetPwdInfo.action,
                                        forgetPwdDesc
                                    )
                                }
                            }
                        }
                    }
                }

                if (shouldHideDiscountWhenUpdateErrorTips()) {
                    mDiscountWrapper.setRootViewVisibility(View.INVISIBLE)
                }
            }

            "down_right" -> {
                if (!TextUtils.isEmpty(pageDesc)) {
                    mErrorTipsWrapper.setPwdInputErrorTipView(pageDesc)
                }
                if (!TextUtils.isEmpty(forgetPwdDesc)) {
                    // With a pre-bio-guide top-right entry still visible, the forget entry below
                    // the field gets the default string, and the top-right text is left untouched
                    // by the next check.
                    if (params?.getTopRightBtnInfo()?.getActionType() == CJPayTopRightBtnInfo.ActionType.PRE_BIO_GUIDE && PwdHelper.hasTopRightDesc(
                            params
                        )
                    ) {
                        mTopRightVerifyTextView?.run {
                            if (visibility == View.VISIBLE) {
                                mForgetPwdView?.visibility = View.VISIBLE
                                mForgetPwdView?.let {
                                    it.text =
                                        (this@PwdBaseWrapper.getContext()!!).resources.getString(R.string.cj_pay_forget_password)
                                }
                            }
                        }
                    }
                    // With no top-right verify entry, the forget-password text goes top-right and
                    // the default forget entry is also shown below the field.
                    if (mTopRightVerifyTextView?.visibility == View.GONE) {
                        mTopRightTextView?.run {
                            visibility = View.VISIBLE
                            text = forgetPwdDesc
                            setDebouncingOnClickListener {
                                onTopRightForgetPwdListener?.onClick(
                                    forgetPwdInfo.action,
                                    forgetPwdDesc
                                )
                            }
                        }
                        mForgetPwdView?.let {
                            it.visibility = View.VISIBLE
                            it.text =
                                (getContext()!!).resources.getString(R.string.cj_pay_forget_password)
                        }
                    }
                }

                if (shouldHideDiscountWhenUpdateErrorTips()) {
                    mDiscountWrapper.setRootViewVisibility(View.INVISIBLE)
                }
            }

            "next_to_tips" -> {
                // Both texts are required. If either is empty, nothing changes, not even the
                // discount visibility.
                if (!TextUtils.isEmpty(pageDesc) && !TextUtils.isEmpty(forgetPwdDesc)) {
                    mErrorTipsWrapper.setNewPwdInputErrorTipView(pageDesc, forgetPwdDesc)
                    if (params?.getTopRightBtnInfo()?.getActionType() == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY && PwdHelper.hasTopRightDesc(
                            params
                        )
                    ) {
                        mTopRightVerifyTextView?.visibility = View.GONE
                    }

                    if (shouldHideDiscountWhenUpdateErrorTips()) {
                        mDiscountWrapper.setRootViewVisibility(View.INVISIBLE)
                    }
                }
            }

            else -> {
                // Unknown or missing styles show only the error text.
                if (!TextUtils.isEmpty(pageDesc)) {
                    mErrorTipsWrapper.setPwdInputErrorTipView(pageDesc)
                }
                if (shouldHideDiscountWhenUpdateErrorTips()) {
                    mDiscountWrapper.setRootViewVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * New-style info is left to updateErrorTipView, so the tap handler from initForgetPwdView
     * stays. Otherwise the handler is replaced by one that sends the server action and does not
     * disable the entry. An empty desc keeps the current text.
     */
    fun updateForgetPwdView(forgetPwdInfo: ForgetPwdInfo) {
        if (forgetPwdInfo.isNewStyle()) {
            return
        }
        if (!TextUtils.isEmpty(forgetPwdInfo.desc)) {
            mForgetPwdView?.text = forgetPwdInfo.desc
        }
        mForgetPwdView?.setDebouncingOnClickListener {
            onForgetPwdViewListener?.doClock(forgetPwdInfo.action)
        }
    }

    /**
     * Subclasses return true to free the discount row while an error tip is shown; INVISIBLE keeps
     * its space so the layout does not jump.
     */
    open fun shouldHideDiscountWhenUpdateErrorTips(): Boolean {
        return false
    }

    private fun initBackView() {
        mBackView?.let {
            it.contentDescription = (getContext()!!).resources.getString(
                R.string.cj_pay_pass_return_tallback
            )

            // The icon and its talkback text are fixed here, so a listener set after initView does
            // not change them, though its onClick is still used.
            if (onBackViewListener != null && onBackViewListener!!.isCloseIcon()) {
                it.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
                it.contentDescription = (getContext()!!).resources.getString(
                    R.string.cj_pay_pass_close_tallback
                )
            } else {
                it.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow_noise_reduction)
            }
            it.setDebouncingOnClickListener {
                onBackViewListener?.onClick()
            }
        }
    }

    private fun initMiddleTitleView() {
        mMiddleTitleView?.let {
            it.text = (CJPayBrandPromotionUtils.getInputPasswordTitle(
                getContext()?.resources?.getString(R.string.cj_pay_input_pwd)
            ))

            // Waits 500 ms, then registers a one-shot layout listener that removes itself on its
            // first call, so the width check runs only once.
            it.postDelayed(
                {
                    val viewTreeObserver: ViewTreeObserver = it.viewTreeObserver
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (viewTreeObserver.isAlive) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }

                                // Only when both the amount and the top-right description are
                                // shown can the title collide with the top-right text.
                                if (!(PwdHelper.isShowAmount(this@PwdBaseWrapper.params)
                                        && PwdHelper.hasTopRightDesc(this@PwdBaseWrapper.params))
                                ) {
                                    return
                                }

                                val middleTitleWidth = it.width
                                val contentWidth = contentView?.measuredWidth ?: 0

                                // A width of 0 means not yet measured, so the title is kept.
                                // Example at density 3: content 1080 px minus 88 dp (264 px)
                                // leaves 816, so a 900 px title is hidden and an 800 px one stays.
                                if (middleTitleWidth != 0 && contentWidth != 0 && middleTitleWidth > contentWidth - CJPayBasicUtils.dipToPX(getContext(), 88f)) {
                                    mMiddleTitleView?.visibility = View.GONE
                                }
                            }
                        })
                    }
                }, 500
            )
        }
    }

    private fun initAmountView() {
        if (PwdHelper.isShowAmount(params)) {
            mAmountWrapper.setRootViewVisibility(View.VISIBLE)
        } else {
            mAmountWrapper.setRootViewVisibility(View.GONE)
        }
    }

    private fun initDiscountView() {
        // With the amount shown, a missing discount is INVISIBLE so the amount row keeps its
        // height; without the amount, the discount row takes no space.
        if (PwdHelper.isShowAmount(params)) {
            if (PwdHelper.hasDiscount(params)) {
                mDiscountWrapper.setRootViewVisibility(View.VISIBLE)
            } else {
                mDiscountWrapper.setRootViewVisibility(View.INVISIBLE)
            }
        } else {
            mDiscountWrapper.setRootViewVisibility(View.GONE)
        }
    }

    fun getForgetPwdDesc(): String {
        // Returns "" when the entry is missing or has no text.
        return if (mForgetPwdView?.text != null) mForgetPwdView?.text.toString() else ""
    }

    private fun initForgetPwdView() {
        // Default tap handler: greys out the entry and sends an empty action; updateForgetPwdView
        // may replace it.
        mForgetPwdView?.setDebouncingOnClickListener {
            updateForgetPwdViewStatus(false)
            onForgetPwdViewListener?.doClock("")
        }
    }

    private fun initPwdEditTextView() {
        mPwdEditTextView?.let {
            it.isClickable = true
            it.contentDescription = if (context != null && context.resources != null) {
                context.resources?.getString(
                    R.string.cj_pay_pass_input_tallback,
                    it.text.toString().length
                )
            } else {
                null
            }
            it.setOnTextInputListener(object : BasePwdEditText.OnTextInputListener {
                // Called when the field reports a complete password. The guide paths keep the
                // password in the panel and enable the guide button instead of confirming right
                // away.
                override fun onComplete(pwd: String?) {
                    var isPreBioOpen = false
                    // The pre-bio guide counts only when it has a button and is currently visible,
                    // as the subclass reports through isPreBioGuideVisible.
                    if (PwdHelper.isPreBioGuide(
                            params,
                            context
                        ) && PwdHelper.isPreBioGuideWithBtn(params)
                    ) {
                        isPreBioOpen = isPreBioGuideVisible()
                    }
                    val isNoPwdGuide = PwdHelper.isPreNoPwdGuide(params) && PwdHelper.isPreNoPwdGuideWithBtn(params)
                    // The guide path needs params.isFront(); a null params or a non-front flow
                    // always forwards the password to onPwdEditTextViewListener.
                    if (params?.isFront() == true && (isPreBioOpen || isNoPwdGuide)) {
                        setGuideBtnEnabled(true)
                        onCompletePassword()
                    } else {
                        onPwdEditTextViewListener?.onComplete(pwd)
                    }
                }
            })
            // Top margin is 24 dp, or 12 dp when a discount or the amount is shown above the
            // field; the side margins are 20 dp.
            var topPadding = 24f.dip2px(context!!)
            if (PwdHelper.hasDiscount(params) || PwdHelper.isShowAmount(params)) {
                topPadding = 12f.dip2px(context!!)
            }
            // The cast throws unless the field's parent is a ConstraintLayout, so the layout must
            // keep that parent.
            val layoutParam: ConstraintLayout.LayoutParams =
                mPwdEditTextView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParam.setMargins(
                20f.dip2px(context!!),
                topPadding,
                20f.dip2px(context!!),
                0
            )
            mPwdEditTextView?.layoutParams = layoutParam
        }
    }

    fun initPwdKeyboardView() {
        mPwdKeyboardView?.setOnKeyListener(object :
            CJPayTalkbackKeyboardView.OnKeyListener {
            override fun onInput(text: String) {
                // The field's text is updated first, and mCurrentInputPwdStr is then read back
                // from it, so the two stay equal even if the field limits its length.
                mPwdEditTextView?.append(text)

                mPwdEditTextView?.contentDescription =
                    if (context != null && context.resources != null) {
                        context.resources?.getString(
                            R.string.cj_pay_pass_input_tallback,
                            mPwdEditTextView?.text?.toString()?.length ?: 0
                        )
                    } else {
                        null
                    }
                mCurrentInputPwdStr = mPwdEditTextView?.text?.toString() ?: ""

                onPwdKeyboardViewListener?.onInput(text)
            }

            override fun onDelete() {
                // Drops the last character, for example "1234" becomes "123". An empty field stays
                // empty, but the guide button is still disabled and the listener is still
                // notified.
                val pwd: String = mPwdEditTextView?.text?.toString() ?: ""
                if (pwd.length > 0) {
                    val afterPwd = pwd.substring(0, pwd.length - 1)
                    mPwdEditTextView?.setText(afterPwd)
                    mCurrentInputPwdStr = afterPwd
                }
                mPwdEditTextView?.contentDescription =
                    if (context != null && context.resources != null) {
                        context.resources?.getString(
                            R.string.cj_pay_pass_input_tallback,
                            mPwdEditTextView?.text?.toString()?.length ?: 0
                        )
                    } else {
                        null
                    }
                setGuideBtnEnabled(false)
                onPwdKeyboardViewListener?.onDelete()
            }
        })
    }

    private fun initErrorTipsView() {
        // The verify link inside the new-style error tip forwards its taps to
        // onErrorTipsViewListener.
        mErrorTipsWrapper.newPwdInputErrorTipVerify?.run {
            setDebouncingOnClickListener {
                onErrorTipsViewListener?.onVerifyViewClick()
            }
        }
    }

    private fun initRightTextView() {
        // Fingerprint-cancel mode takes priority over the server's top-right description. The
        // top-right entry is hidden only when neither applies, and key vibration is turned on only
        // while it is shown.
        if (params?.isActiveCancelFinger() == true) {
            initTopRightVerifyTextView((getContext()!!).getString(R.string.cj_pay_fingerprint_confirm))
            mPwdKeyboardView?.setCanVibrate(true)
        } else {
            if (PwdHelper.hasTopRightDesc(params)) {
                initTopRightVerifyTextView(params?.getTopRightBtnInfo()?.desc)
                mPwdKeyboardView?.setCanVibrate(true)
            } else {
                mTopRightVerifyTextView?.visibility = View.GONE
            }
        }
    }

    /**
     * Assumes FrameLayout layout params and sets a 16 dp right margin; the shared
     * onRightTextViewListener handles taps in both cases.
     */
    private fun initTopRightVerifyTextView(desc: String?) {
        mTopRightVerifyTextView?.let {
            it.text = desc
            it.setTextColor(getContext()!!.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            it.visibility = View.VISIBLE
            (it.layoutParams as FrameLayout.LayoutParams).rightMargin =
                (CJPayBasicUtils.dipToPX(
                    (getContext()!!),
                    16f
                ))
            it.setDebouncingOnClickListener {
                onRightTextViewListener?.onClick()
            }
        }
    }
}
