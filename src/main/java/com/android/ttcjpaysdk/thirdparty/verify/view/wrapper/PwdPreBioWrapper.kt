/*
 * Drives a password-verification screen that adds a guide block, with a checkbox and a confirm
 * button, under the password input. initView reports the guide's initial choice, centres error
 * tips, lays out the combined-pay block, wires the guide, then shows or hides the guide layout
 * from default_hidden and mirrors that into preBioGuideInfo.is_visible. Checkbox changes and
 * confirm clicks write the checked state into preBioGuideInfo.choose and forward it to
 * onPreBioGuideListener. After a failed confirm, afterConfirmFailed picks between the top-right
 * text and the forget-password view.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.view.View
import android.widget.LinearLayout

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo
import com.android.ttcjpaysdk.thirdparty.verify.utils.PwdHelper
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment

import jaldalix.plugin.union.R

class PwdPreBioWrapper(
    contentView: View?,
    mGetParams: VerifyPasswordFragment.GetParams?,
) : PwdBaseWrapper(
    contentView,
    mGetParams
) {
    var mGuidePreBioWrapper: GuidePreBioWrapper = GuidePreBioWrapper(contentView, params)
    val guideLayout: LinearLayout? = contentView?.findViewById<LinearLayout>(
        R.id.cj_pay_pre_bio_guide_layout
    )

    override fun getResId(): Int {
        return R.layout.cj_pay_view_pwd_verify_pre_bio_layout
    }

    /**
     * Adds 64 to the height when the guide info asks for a button, e.g. 516 becomes 580.
     */
    override fun getHeight(): Int = if (params?.preBioGuideInfo?.is_show_button == true) 580 else 516

    override fun initView() {
        super.initView()
        onPreBioGuideListener?.onFingerprintDefaultChoose(params?.preBioGuideInfo?.choose ?: false)

        setErrorTipsPos()

        initCombineInfo()

        setPreBioGuideView()

        // The guide shows only when guide info exists and is not default_hidden; a missing info
        // object takes the hidden branch, which also restyles the top-right text.
        if (params?.preBioGuideInfo != null && !params?.preBioGuideInfo!!.default_hidden) {
            guideLayout?.visibility = View.VISIBLE
            params?.preBioGuideInfo?.is_visible = true
        } else {
            guideLayout?.visibility = View.GONE
            params?.preBioGuideInfo?.is_visible = false
            mTopRightVerifyTextView?.let {
                it.textSize = 15f
                it.setTextColor(
                    it.context.resources.getColor(
                        R.color.cj_pay_color_blue_04498D
                    )
                )
            }
        }

        // Keeps the top-right text and the forget-password view from both showing.
        if (mTopRightVerifyTextView?.visibility == View.VISIBLE) {
            mForgetPwdView?.visibility = View.GONE
        }

        // The discount wrapper starts from the same initial choice as the listener, false when no
        // guide info exists.
        mDiscountWrapper.setGuideDiscountInfo(
            params?.preBioGuideInfo?.choose ?: false
        )
    }

    override fun afterConfirmFailed(hasVerifyPassword: Boolean) {
        // Without a top-right description, the forget-password view is shown and the action type
        // is never checked.
        if (!PwdHelper.hasTopRightDesc(params)) {
            mForgetPwdView?.visibility = View.VISIBLE
            return
        }

        when (params?.topRightBtnInfo?.actionType) {
            CJPayTopRightBtnInfo.ActionType.PRE_BIO_GUIDE -> {
                // The top-right text appears only while the guide layout is hidden.
                if (isPreBioGuideVisible()) {
                    mTopRightVerifyTextView?.visibility = View.GONE
                } else {
                    mTopRightVerifyTextView?.visibility = View.VISIBLE
                }
            }
            CJPayTopRightBtnInfo.ActionType.FACE_VERIFY -> {
                // Before the password has been verified the top-right text is offered; afterwards
                // the forget-password view is shown instead.
                if (!hasVerifyPassword) {
                    mTopRightVerifyTextView?.visibility = View.VISIBLE
                } else {
                    mForgetPwdView?.visibility = View.VISIBLE
                }
            }
            else -> {
                mTopRightVerifyTextView?.visibility = View.VISIBLE
            }
        }
    }

    private fun setPreBioGuideView() {
        // choose is stored before the listener call, so the listener sees the current state; any
        // exception is swallowed and the click then does nothing.
        mGuidePreBioWrapper.button?.setDebouncingOnClickListener {
            try {
                // Confirm only once the full 6-digit password has been entered
                mPwdEditTextView?.text?.toString()?.apply {
                    if (length == 6) {
                        params?.preBioGuideInfo?.choose = mGuidePreBioWrapper.isChecked()
                        onPreBioGuideListener?.onConfirmButtonClick(mGuidePreBioWrapper.isChecked(), mPwdEditTextView?.text?.toString() ?: "")
                    }
                }
            } catch (e: Exception) {
            }
        }

        mGuidePreBioWrapper.setOnCheckClickListener(object : GuidePreBioWrapper.OnGuideCheckClickListener {
            override fun onCheckStatusChanged(isCheck: Boolean) {
                onPreBioGuideListener?.onCheckStatusChanged(isCheck)
                // Here the listener is notified before choose is updated, the reverse of the
                // button click order.
                params?.preBioGuideInfo?.choose = mGuidePreBioWrapper.isChecked()
            }
        })

        // Margins are 12 and 0 dp with combined-pay info, otherwise 16 and 8 dp.
        if (PwdHelper.hasCombinePayInfo(params)) {
            mGuidePreBioWrapper.setConfirmButtonMargins(
                12f.dip2px(context),
                0f.dip2px(context)
            )
        } else {
            mGuidePreBioWrapper.setConfirmButtonMargins(
                16f.dip2px(context),
                8f.dip2px(context)
            )
        }
    }

    private fun setErrorTipsPos() {
        mErrorTipsWrapper.setPwdInputErrorTipsCenter()
    }

    private fun initCombineInfo() {
        if (PwdHelper.hasCombinePayInfo(params)) {
            mCombineWrapper.setMarginTop(16f.dip2px(context))
            mCombineWrapper.setMarginBottom(4f.dip2px(context))
            mCombineWrapper.initData()
            mCombineWrapper.showWrapper()
        } else {
            mCombineWrapper.hideWrapper()
        }
    }

    override fun setGuideBtnEnabled(isEnable: Boolean) {
        mGuidePreBioWrapper.button?.isEnabled = isEnable
    }

    override fun onCompletePassword() {
        onPreBioGuideListener?.onCompletePassword()
    }

    override fun getIsChecked(): Boolean {
        return mGuidePreBioWrapper.isChecked()
    }

    override fun setPreBioGuideVisibility(isShow: Boolean) {
        if (isShow) {
            // Re-runs the guide wiring and margins on every show, and hides the top-right text
            // just as afterConfirmFailed does while the guide is visible.
            setPreBioGuideView()
            guideLayout?.visibility = View.VISIBLE
            params?.preBioGuideInfo?.is_visible = true
            mTopRightVerifyTextView?.visibility = View.GONE
        } else {
            guideLayout?.visibility = View.GONE
            params?.preBioGuideInfo?.is_visible = false
        }
    }

    /**
     * Reads the layout's actual visibility, not is_visible, so a missing guideLayout counts as
     * hidden.
     */
    override fun isPreBioGuideVisible(): Boolean = guideLayout?.visibility == View.VISIBLE

    override fun shouldHideDiscountWhenUpdateErrorTips(): Boolean = true
}
