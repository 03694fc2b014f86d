/*
 * Runs the password-verify panel variant that also offers to turn on no-password payment. It sizes
 * the panel, lays out the combined-payment block, the no-password hint and the embedded guide, and
 * forwards the guide's events to onPreNoPwdGuideListener. initView runs the base setup first and
 * then configures these parts. At the end it hides the forget-password link if the top-right
 * verify link is already visible. After a failed confirm, afterConfirmFailed decides which of
 * those two links to reveal, and getIsChecked reports the guide checkbox state.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper
import com.android.ttcjpaysdk.thirdparty.verify.utils.VerifyHintUtil
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment

import jaldalix.plugin.union.R

class PwdPreNoPwdWrapper(contentView: View?, mGetParams: VerifyPasswordFragment.GetParams?) :
    PwdBaseWrapper(contentView, mGetParams) {
    
    private val mNoPwdHint = contentView?.findViewById<TextView>(R.id.cj_pay_no_pwd_hint)
    /**
     * Created while the object is being constructed, so the guide receives the height from
     * getHeight() at that moment, based on the params available then.
     */
    private val mGuidePreNoPwdWrapper = GuidePreNoPwdWrapper(contentView, params, getHeight())
    
    override fun getResId(): Int {
        return R.layout.cj_pay_view_pwd_verify_pre_no_pwd_layout
    }

    /**
     * Only is_show_button changes the result: both of the first two branches return 580, so
     * combined-payment info has no effect. For example, is_show_button true gives 580, while false
     * or missing gives 516.
     */
    override fun getHeight(): Int {
        return if (PwdHelper.hasCombinePayInfo(params) && params?.getOneStepGuideInfo()?.is_show_button == true) {
            580
        } else if (params?.getOneStepGuideInfo()?.is_show_button == true) {
            580
        } else {
            516
        }
    }

    override fun initView() {
        super.initView()
        setErrorTipsPos()
        initNoPwdHint()
        initCombineInfo()
        setNoPwdGuideView()
        // At setup, only one of the two links stays visible: the top-right verify link wins over
        // forget-password.
        if (mTopRightVerifyTextView?.visibility == View.VISIBLE) {
            mForgetPwdView?.visibility = View.GONE
        }
        mDiscountWrapper.setGuideDiscountInfo(params?.getOneStepGuideInfo()?.is_checked ?: false)
    }

    override fun shouldHideDiscountWhenUpdateErrorTips(): Boolean {
        return true
    }

    /**
     * With a top-right description and the FACE_VERIFY action, the top-right link appears while
     * the password is not yet verified, and forget-password appears once it is. Any other action
     * always shows the top-right link. With no description, forget-password is shown.
     */
    override fun afterConfirmFailed(hasVerifyPassword: Boolean) {
        if (PwdHelper.hasTopRightDesc(params)) {
            val actionType = params?.getTopRightBtnInfo()?.actionType
            if (actionType == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY) {
                if (!hasVerifyPassword) {
                    mTopRightVerifyTextView?.visibility = View.VISIBLE
                } else {
                    mForgetPwdView?.visibility = View.VISIBLE
                }
            } else {
                mTopRightVerifyTextView?.visibility = View.VISIBLE
            }
        } else {
            mForgetPwdView?.visibility = View.VISIBLE
        }
    }

    private fun setErrorTipsPos() {
        mErrorTipsWrapper.setPwdInputErrorTipsCenter()
    }

    private fun initNoPwdHint() {
        // When the guide button is shown, the hint is skipped; otherwise it needs both the hint
        // view and the password input.
        if (params?.getOneStepGuideInfo()?.is_show_button == true) {
            return
        }
        if (mNoPwdHint != null && mPwdEditTextView != null) {
            VerifyHintUtil.initNoPwdHint(params, mNoPwdHint, mPwdEditTextView)
        }
    }

    private fun setNoPwdGuideView() {
        mGuidePreNoPwdWrapper.setOnPreOnPwdGuidListener(object : GuidePreNoPwdWrapper.OnPreOnPwdGuidListener {
            override fun onCheckBox(isCheck: Boolean) {
                onPreNoPwdGuideListener?.onCheckStatus(isCheck)
            }

            override fun onAgreementClicked() {
                onPreNoPwdGuideListener?.onAgreementClicked()
            }
        })
        // The confirm fires only when the input holds exactly 6 characters; shorter input makes
        // the click do nothing. Any exception thrown in the callback is swallowed.
        mGuidePreNoPwdWrapper.guideButton?.setDebouncingOnClickListener {
            try {
                if (mPwdEditTextView?.text?.toString()?.length == 6) {
                    onPreNoPwdGuideListener?.onConfirmButtonClick(
                        getIsChecked(),
                        mPwdEditTextView?.text?.toString()
                    )
                }
            } catch (e: Exception) {
            }
        }
        // The spacing is tighter (12 and 16 dp) only when combined-payment info and the guide
        // button both appear; otherwise it is 16 and 24 dp.
        if (PwdHelper.hasCombinePayInfo(params) && params?.getOneStepGuideInfo()?.is_show_button == true) {
            mGuidePreNoPwdWrapper.setAgreementBottom(12f.dip2px(context))
            mGuidePreNoPwdWrapper.setConfirmButtonBottom(16f.dip2px(context))
        } else {
            mGuidePreNoPwdWrapper.setAgreementBottom(16f.dip2px(context))
            mGuidePreNoPwdWrapper.setConfirmButtonBottom(24f.dip2px(context))
        }
    }

    private fun initCombineInfo() {
        if (PwdHelper.hasCombinePayInfo(params)) {
            // Margins are applied before initData and showWrapper, so the block is laid out with
            // them when it becomes visible.
            mCombineWrapper.setMarginTop(16f.dip2px(context))
            mCombineWrapper.setMarginBottom(4f.dip2px(context))
            mCombineWrapper.initData()
            mCombineWrapper.showWrapper()
        } else {
            mCombineWrapper.hideWrapper()
        }
    }

    /**
     * Lets the base wrapper enable or disable the guide's confirm button; nothing happens if that
     * button is absent.
     */
    override fun setGuideBtnEnabled(isEnable: Boolean) {
        mGuidePreNoPwdWrapper.guideButton?.isEnabled = isEnable
    }

    override fun onCompletePassword() {
        onPreNoPwdGuideListener?.onCompletePassword()
    }

    override fun getIsChecked(): Boolean {
        return mGuidePreNoPwdWrapper.isChecked
    }
}
