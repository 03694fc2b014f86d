/*
 * Builds the password-entry screen variant that pairs the amount and discount rows with an
 * optional pay-type row and optional biometric or no-password guides shown before payment.
 * initView wires everything once, in a fixed order, reading its setup data from getParams(). The
 * discount wrapper pushes amount changes into the amount wrapper. Pay-type changes arrive through
 * afterPayTypeChanged, which refreshes both the discount text and the pay-type row. Guide state
 * lives in two places: the layouts' visibility and the preBioGuideInfo flags, which this class
 * writes back whenever the guide is shown, hidden or toggled.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.view.View
import android.widget.LinearLayout

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper
import com.android.ttcjpaysdk.thirdparty.verify.utils.VerifyHintUtil
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment.GetParams

import jaldalix.android.support.constraint.ConstraintLayout
import jaldalix.plugin.union.R

class NewPwdWrapper(contentView: View?, mGetParams: GetParams?):
    PwdBaseWrapper(contentView, mGetParams) {

    private var mGuidePreBioWrapper: GuidePreBioWrapper? = null
    private var mGuidePreNoPwdWrapper: GuidePreNoPwdWrapper? = null
    private var verifyPayTypeWrapper: VerifyPayTypeWrapper? = null
    /**
     * Both guide flags are evaluated once at construction, so later changes to the params neither
     * show nor hide a guide; if both are true, getIsChecked reads only the no-password guide.
     */
    private val isShowPreNoPwdGuide = PwdHelper.isPreNoPwdGuide(getParams())
    private val isShowPreBioGuide =
        PwdHelper.isPreBioGuide(getParams(), context)
    private val preBioLayout = contentView?.findViewById<LinearLayout>(R.id.cj_pay_pre_bio_guide_layout)
    private val preNopwdLayout = contentView?.findViewById<LinearLayout>(R.id.cj_pay_nopwd_guide_layout)
    override val mAmountWrapper: VerifyAmountWrapper =
        VerifyAmountWrapper(contentView, getParams()?.noPwdPayParams?.payInfo)
    /**
     * Each discount update calls back with a new amount, which is forwarded to the amount wrapper
     * so the shown amount follows the chosen discount.
     */
    override var mDiscountWrapper: VerifyDiscountBaseWrapper =
        NewVerifyDiscountWrapper(contentView, mGetParams?.noPwdPayParams?.payInfo, DiscountMarginFunction) {
            getMAmountWrapper().updatePayMount(it)
        }

    /**
     * The explicit JVM name keeps this accessor from clashing with the getter Kotlin already
     * generates for the overridden property; the two accessors below use the same approach.
     */
    @JvmName("newPwdAmountWrapper") fun getMAmountWrapper(): VerifyAmountWrapper {
        return mAmountWrapper
    }

    @JvmName("newPwdDiscountWrapper") fun getMDiscountWrapper(): VerifyDiscountBaseWrapper {
        return mDiscountWrapper
    }

    @JvmName("newPwdSetDiscountWrapper") fun setMDiscountWrapper(value: VerifyDiscountBaseWrapper) {
        mDiscountWrapper = value
    }

    override fun getResId(): Int {
        return R.layout.cj_pay_new_password_root_view
    }

    /**
     * Height depends on the guide style and the pay-type row. The guide with a button gives 602
     * with the row shown and 546 without it. The button-less guide gives 546 or 513. With no guide
     * the height is 513. The button-less check runs first.
     */
    override fun getHeight(): Int {
        return if (PwdHelper.isPreGuideWithoutBtn(getParams(), context)) {
            if (isShowPayType(getParams())) {
                546
            } else {
                513
            }
        } else if (PwdHelper.isPreGuideWithBtn(getParams(), context)) {
            if (isShowPayType(getParams())) {
                602
            } else {
                546
            }
        } else {
            513
        }
    }

    /**
     * super.initView runs first; inside initViews the keyboard view is assigned before
     * initPwdKeyboardView uses it, and the no-password guide reads getHeight when it is built.
     */
    override fun initView() {
        super.initView()
        initViews()
        initDegradeInfo()
        initPayMethod()
        initPreBioGuide()
        initPreNoPwdGuide()
        initPwdEditTextView()
    }

    private fun initViews() {
        setMPwdKeyboardView(contentView?.findViewById(R.id.cj_pay_new_keyboard_view))
        initPwdKeyboardView()
        val mTextView = getMTopRightVerifyTextView()
        mTextView?.let {
            it.setTextSize(15f)
            it.setTextColor(
                it.context.resources.getColor(
                    R.color.cj_pay_color_blue_04498D
                )
            )
        }
        val mTextView2 = getMTopRightTextView()
        mTextView2?.let {
            it.setTextSize(15f)
            it.setTextColor(
                it.context.resources.getColor(
                    R.color.cj_pay_color_blue_04498D
                )
            )
        }
        getMErrorTipsWrapper().setErrorTipsSize(13f)
        getMDiscountWrapper().setDiscountTextSize(13f)
        // Seeds the discount row from the initial pay info; with no pay info the row keeps
        // whatever the wrapper starts with.
        getParams()?.noPwdPayParams?.payInfo?.let {
            getMDiscountWrapper().updateDiscount(it.standard_rec_desc,it.standard_show_amount)
        }
        getMAmountWrapper().setAmountTextSize(22f, 36f)
        getMAmountWrapper().setDinProMediumFontTypeface()
        getMMiddleTitleView()?.text = context?.resources?.getString(R.string.cj_pay_input_pwd)
    }

    private fun initPwdEditTextView() {
        getMPwdEditTextView()?.let {
            // The cast requires the edit text's parent to be a ConstraintLayout; the margins
            // become 20dp on each side and zero at top and bottom.
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                20f.dip2px(context),
                0,
                20f.dip2px(context),
                0
            )
            it.layoutParams = params
        }
    }

    private fun initDegradeInfo() {
        VerifyHintUtil.initNoPwdHint(getParams())
    }

    private fun initPayMethod() {
        // When the row is hidden verifyPayTypeWrapper stays null, so later pay-type updates in
        // updatePwdUI skip the row.
        if (!isShowPayType(getParams())) return
        verifyPayTypeWrapper = VerifyPayTypeWrapper(contentView, getParams()?.noPwdPayParams?.payInfo)
        verifyPayTypeWrapper?.setOnCheckClickListener(object : VerifyPayTypeWrapper.OnPayTypeClickListener {
            override fun onPayTypeChangeClick() {
                onPayTypeListener?.onPayTypeChange()
            }
        })
    }

    private fun initPreBioGuide() {
        if (isShowPreBioGuide) {
            mGuidePreBioWrapper = GuidePreBioWrapper(contentView, getParams())
            // The listener learns the server's default choice before visibility is decided; a
            // missing choose counts as unchecked.
            onPreBioGuideListener?.onFingerprintDefaultChoose(getParams()?.preBioGuideInfo?.choose ?: false)
            // Only an explicit false shows the guide, while null or true hides it. is_visible is
            // written back so other code can read the current state from the params.
            if (getParams()?.preBioGuideInfo?.default_hidden == false) {
                preBioLayout?.visibility = View.VISIBLE
                getParams()?.preBioGuideInfo?.is_visible = true
            } else {
                preBioLayout?.visibility = View.GONE
                getParams()?.preBioGuideInfo?.is_visible = false
            }
            setPreBioGuideListener()
        }
    }

    private fun setPreBioGuideListener() {
        // Clicks before six digits are entered do nothing. The checked state is stored in the
        // params before the listener receives it along with the password. Any exception is
        // swallowed.
        mGuidePreBioWrapper?.getButton()?.setDebouncingOnClickListener {
            try {
                // Confirm only once the full 6-digit password has been entered
                if (getMPwdEditTextView()?.text?.toString()?.length == 6) {
                    getParams()?.preBioGuideInfo?.choose = mGuidePreBioWrapper?.isChecked ?: false
                    onPreBioGuideListener?.onConfirmButtonClick(
                        mGuidePreBioWrapper?.isChecked ?: false,
                        getMPwdEditTextView().text?.toString() ?: ""
                    )
                }
            } catch (e: Exception) {}
        }

        mGuidePreBioWrapper?.setOnCheckClickListener(object : GuidePreBioWrapper.OnGuideCheckClickListener {
            override fun onCheckStatusChanged(isCheck: Boolean) {
                onPreBioGuideListener?.onCheckStatusChanged(isCheck)
                // Keeps the params' choose flag in step with the checkbox, so a later confirm or
                // query sees the latest choice.
                getParams()?.preBioGuideInfo?.choose = mGuidePreBioWrapper?.isChecked ?: false
            }
        })
    }

    private fun initPreNoPwdGuide() {
        if (isShowPreNoPwdGuide) {
            // The guide gets the same height this screen reports. With the button style, its
            // agreement and button are pulled up to 12dp and 16dp from the bottom.
            mGuidePreNoPwdWrapper = GuidePreNoPwdWrapper(contentView, getParams(), getHeight())
            setNoPwdGuideView()
            if (PwdHelper.isPreGuideWithBtn(getParams(), context)) {
                mGuidePreNoPwdWrapper?.setAgreementBottom(12f.dp())
                mGuidePreNoPwdWrapper?.setConfirmButtonBottom(16f.dp())
            }
            preNopwdLayout?.visibility = View.VISIBLE
        }
    }

    private fun setNoPwdGuideView() {
        mGuidePreNoPwdWrapper?.setOnPreOnPwdGuidListener(object : GuidePreNoPwdWrapper.OnPreOnPwdGuidListener {
            override fun onAgreementClicked() {
                onPreNoPwdGuideListener?.onAgreementClicked()
            }

            override fun onCheckBox(isCheck: Boolean) {
                onPreNoPwdGuideListener?.onCheckStatus(isCheck)
            }
        })
        // Uses the same six-digit gate as the biometric button; the check state comes from
        // getIsChecked, which prefers this guide.
        mGuidePreNoPwdWrapper?.getGuideButton()?.setDebouncingOnClickListener {
            try {
                // Confirm only once the full 6-digit password has been entered
                if (getMPwdEditTextView()?.text?.toString()?.length == 6) {
                    onPreNoPwdGuideListener?.onConfirmButtonClick(
                        getIsChecked(),
                        getMPwdEditTextView().text?.toString()
                    )
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * Either button may be absent; a missing guide just skips its assignment.
     */
    override fun setGuideBtnEnabled(isEnable: Boolean) {
        mGuidePreBioWrapper?.getButton()?.isEnabled = isEnable
        mGuidePreNoPwdWrapper?.getGuideButton()?.isEnabled = isEnable
    }

    /**
     * Both guide listeners are notified, and either may be null.
     */
    override fun onCompletePassword() {
        onPreBioGuideListener?.onCompletePassword()
        onPreNoPwdGuideListener?.onCompletePassword()
    }

    /**
     * Example: with both guides enabled only the no-password checkbox counts; with neither enabled
     * the result is false.
     */
    override fun getIsChecked(): Boolean {
        return if (isShowPreNoPwdGuide) {
            mGuidePreNoPwdWrapper?.isChecked ?: false
        } else if (isShowPreBioGuide) {
            mGuidePreBioWrapper?.isChecked ?: false
        } else {
            false
        }
    }

    /**
     * Picks the discount text and amount for the newly chosen sub pay type. For credit_pay, the
     * first method marked choose supplies both values. If methods exist but none is chosen, both
     * become empty, and unknown types also give empty values. The pay-type row is told whether the
     * content is empty. Any exception is swallowed, skipping the remaining updates.
     */
    private fun updatePwdUI(updateInfo: FrontSubPayTypeInfo) {
        try {
            var content = ""
            var amount = when (updateInfo.sub_pay_type) {
                "bank_card", "balance" -> {
                    content = updateInfo.pay_type_data.standard_rec_desc
                    updateInfo.pay_type_data.standard_show_amount
                }
                "credit_pay" -> {
                    if (updateInfo.pay_type_data.credit_pay_methods.isNotEmpty()) {
                        content = updateInfo.pay_type_data.credit_pay_methods.firstOrNull { it.choose }?.standard_rec_desc ?: ""
                        updateInfo.pay_type_data.credit_pay_methods.firstOrNull { it.choose }?.standard_show_amount ?: ""
                    } else {
                        content = updateInfo.pay_type_data.standard_rec_desc
                        updateInfo.pay_type_data.standard_show_amount
                    }
                }
                else -> {
                    ""
                }
            }
            getMDiscountWrapper().updateDiscount(content, amount)
            verifyPayTypeWrapper?.updateChangedPayType(updateInfo, content.isEmpty())
        } catch (e: Exception) {

        }
    }

    /**
     * Restores the title and the forgot-password link after a failed confirm. For PRE_BIO_GUIDE
     * the top-right text shows only while the biometric guide is hidden. For FACE_VERIFY it shows
     * only if no password was verified and is otherwise left as it was. Other action types always
     * show it.
     */
    override fun afterConfirmFailed(hasVerifyPassword: Boolean) {
        getMMiddleTitleView()?.text = context?.resources?.getString(R.string.cj_pay_input_pwd)
        getMForgetPwdView()?.visibility = View.VISIBLE
        if (PwdHelper.hasTopRightDesc(getParams())) {
            when(getParams()?.topRightBtnInfo?.actionType) {
                CJPayTopRightBtnInfo.ActionType.PRE_BIO_GUIDE -> {
                    if (isPreBioGuideVisible()) {
                        getMTopRightVerifyTextView()?.visibility = View.GONE
                    } else {
                        getMTopRightVerifyTextView()?.visibility = View.VISIBLE
                    }
                }
                CJPayTopRightBtnInfo.ActionType.FACE_VERIFY -> {
                    if (!hasVerifyPassword) {
                        getMTopRightVerifyTextView()?.visibility = View.VISIBLE
                    }
                }
                else -> {
                    getMTopRightVerifyTextView()?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun afterPayTypeChanged(subPayInfo: FrontSubPayTypeInfo) {
        super.afterPayTypeChanged(subPayInfo)
        updatePwdUI(subPayInfo)
    }

    /**
     * The pay-type pre-query is requested only after the base class has finished its delayed
     * setup.
     */
    override fun delayInit() {
        super.delayInit()
        onPayTypeListener?.onPreQueryPayType()
    }

    /**
     * Showing the guide hides the top-right verify text, but hiding the guide does not bring that
     * text back; afterConfirmFailed decides that.
     */
    override fun setPreBioGuideVisibility(isShow: Boolean) {
        if (isShow) {
            preBioLayout?.visibility = View.VISIBLE
            getParams()?.preBioGuideInfo?.is_visible = true
            getMTopRightVerifyTextView()?.visibility = View.GONE
        } else {
            getParams()?.preBioGuideInfo?.is_visible = false
            preBioLayout?.visibility = View.GONE
        }
    }

    override fun isPreBioGuideVisible(): Boolean {
        // A missing layout counts as not visible.
        return preBioLayout?.visibility == View.VISIBLE
    }

    // The pay type row is hidden only when the server explicitly sends "0"
    private fun isShowPayType(params: GetParams?): Boolean {
        return params?.noPwdPayParams?.payInfo?.show_change_paytype != "0"
    }
}
