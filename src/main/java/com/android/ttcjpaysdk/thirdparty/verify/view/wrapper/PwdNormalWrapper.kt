/*
 * Builds the standard password-verification panel by picking one of two discount wrappers and
 * giving the amount display the pay info that matches it. The init block checks PwdHelper once to
 * choose the data source. When the newer source is used, discount changes are pushed into the
 * amount wrapper through a callback. initView runs the base setup first, then the no-password hint
 * and the combined-payment section. The panel is taller when combined-payment info exists.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper
import com.android.ttcjpaysdk.thirdparty.verify.utils.VerifyHintUtil
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import jaldalix.plugin.union.R

class PwdNormalWrapper(
    contentView: View?,
    mGetParams: VerifyPasswordFragment.GetParams?,
) : PwdBaseWrapper(contentView, mGetParams) {
    override var mDiscountWrapper: VerifyDiscountBaseWrapper
    override val mAmountWrapper: VerifyAmountWrapper
    private val newStyleDiscAvailable = PwdHelper.shouldUsePayInfoFromStandardCounter(mGetParams)
    private val mNoPwdHint = contentView?.findViewById<TextView>(R.id.cj_pay_no_pwd_hint)

    init {
        // This works because property initializers run in textual order, so newStyleDiscAvailable
        // is already set when the init block reads it.
        val payInfo = if (newStyleDiscAvailable) params?.payInfoFromStandardCounter else params?.payInfo
        mAmountWrapper = VerifyAmountWrapper(contentView, payInfo)
        mDiscountWrapper = if (newStyleDiscAvailable) {
            // The layout callback resets only the top margin to zero and keeps the other three
            // margins as they were.
            NewVerifyDiscountWrapper(contentView, mGetParams?.payInfoFromStandardCounter, setLayoutParams = {
                it.setMargins(it.leftMargin, dp(0f), it.rightMargin, it.bottomMargin)
            }) {
                // Each discount change from the new wrapper reprices the amount wrapper, so the
                // shown amount follows the selected discount.
                mAmountWrapper.updatePayMount(it)
            }
        } else {
            OldVerifyDiscountWrapper(contentView, mGetParams?.payInfo)
        }
    }

    override fun getResId(): Int {
        return R.layout.cj_pay_view_pwd_verify_normal_layout
    }

    override fun getHeight(): Int {
        if (PwdHelper.hasCombinePayInfo(params)) {
            // The extra 46 units over the plain height make room for the combined-payment section.
            return 516
        } else {
            return 470
        }
    }

    override fun initView() {
        super.initView()
        initNoPwdHint()
        initCombineInfo()
    }

    override fun afterConfirmFailed(hasVerifyPassword: Boolean) {
        mForgetPwdView?.visibility = View.VISIBLE
        // A face-verify button is only shown again when the password was not verified
        if(PwdHelper.hasTopRightDesc(params)){
            if (params?.topRightBtnInfo?.actionType == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY) {
                if(!hasVerifyPassword)
                    mTopRightVerifyTextView?.visibility = View.VISIBLE
            }else{
                // Top-right actions other than face verification reappear whatever
                // hasVerifyPassword is.
                mTopRightVerifyTextView?.visibility = View.VISIBLE
            }

        }
    }

    private fun initNoPwdHint() {
        // Both views are required, so a layout without either one skips the hint without an error.
        val hintTextView = mNoPwdHint ?: return
        val pwdEditText = mPwdEditTextView ?: return
        VerifyHintUtil.initNoPwdHint(params, hintTextView, pwdEditText)
    }

    private fun initCombineInfo() {
        if (PwdHelper.hasCombinePayInfo(params)) {
            // The margins are converted from dip to pixels before the wrapper loads its data and
            // is shown.
            mCombineWrapper.setMarginTop(dip2px(20f, context))
            mCombineWrapper.setMarginBottom(dip2px(12f, context))
            mCombineWrapper.initData()
            mCombineWrapper.showWrapper()
        } else {
            mCombineWrapper.hideWrapper()
        }
    }
}
