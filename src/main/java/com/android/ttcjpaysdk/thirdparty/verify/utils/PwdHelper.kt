/*
 * Chooses the password-entry wrapper for a verify-password screen and decides which optional parts
 * it shows, such as amount, discount, guides, a top-right button and combined pay info. Every
 * decision is read from a nullable GetParams; the biometric guide also needs fingerprint support
 * on the device. getWrapper is the entry point, and the other predicates are stateless, so they
 * can be called in any order. With null params every predicate returns false, so getWrapper falls
 * through to PwdNormalWrapper.
 */
package com.android.ttcjpaysdk.thirdparty.verify.utils

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.content.Context
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.ui.Utils.CJPayDiscountTextUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.NewPwdWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PwdBaseWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PwdFastPayWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PwdNormalWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PwdPreBioWrapper
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PwdPreNoPwdWrapper

object PwdHelper {

    // Picks the password wrapper; earlier checks take priority.
    fun getWrapper(contentView: View?, params: VerifyPasswordFragment.GetParams?): PwdBaseWrapper {
        // The when stops at the first match. For example, params with a non-empty sub-pay-type
        // list and isFastPay true get NewPwdWrapper, not PwdFastPayWrapper.
        return when {
            isNewPwd(params) -> NewPwdWrapper(contentView, params)
            isPreNoPwdGuide(params) -> PwdPreNoPwdWrapper(
                contentView,
                params
            )

            // The context comes from contentView and is null when contentView is null. It is used
            // only for the fingerprint-support check.
            isPreBioGuide(params, contentView?.context) -> PwdPreBioWrapper(
                contentView, params
            )

            isFastPay(params) -> PwdFastPayWrapper(contentView, params)
            else -> PwdNormalWrapper(contentView, params)
        }
    }

    private fun isNewPwd(params: VerifyPasswordFragment.GetParams?): Boolean {
        // A null anywhere in the chain counts as size 0, so the result is false.
        return (params?.noPwdPayParams?.payInfo?.sub_pay_type_display_info_list?.size ?: 0) > 0
    }

    private fun isFastPay(params: VerifyPasswordFragment.GetParams?): Boolean {
        return params?.isFastPay ?: false
    }

    fun isPreBioGuide(params: VerifyPasswordFragment.GetParams?, context: Context?): Boolean {
        // The title is checked first, so the fingerprint check runs only when a title is present.
        return !TextUtils.isEmpty(params?.preBioGuideInfo?.title) && CJPayBasicUtils.isSupportFingerPrint(
            context
        )
    }

    fun isPreBioGuideWithBtn(params: VerifyPasswordFragment.GetParams?): Boolean {
        return params?.preBioGuideInfo?.is_show_button ?: false
    }

    fun isPreNoPwdGuide(params: VerifyPasswordFragment.GetParams?): Boolean {
        return params?.oneStepGuideInfo?.need_guide ?: false
    }

    fun isPreNoPwdGuideWithBtn(params: VerifyPasswordFragment.GetParams?): Boolean {
        return params?.oneStepGuideInfo?.is_show_button ?: false
    }

    fun isPreGuideWithoutBtn(params: VerifyPasswordFragment.GetParams?, context: Context?): Boolean {
        // The two guides are checked independently. If both are present and only one has a button,
        // both this and isPreGuideWithBtn return true.
        return (isPreBioGuide(params, context) && !isPreBioGuideWithBtn(params)) ||
                (isPreNoPwdGuide(params) && !isPreNoPwdGuideWithBtn(params))
    }

    fun isPreGuideWithBtn(params: VerifyPasswordFragment.GetParams?, context: Context?): Boolean {
        return (isPreBioGuide(params, context) && isPreBioGuideWithBtn(params)) ||
                (isPreNoPwdGuide(params) && isPreNoPwdGuideWithBtn(params))
    }

    fun isShowAmount(params: VerifyPasswordFragment.GetParams?): Boolean {
        fun isFront(): Boolean {
            // Front and front-standard flows show the amount only when real_trade_amount is
            // non-empty.
            return if (params?.isFront == true || params?.isFrontStandard == true) {
                !TextUtils.isEmpty(params?.payInfo?.real_trade_amount)
            } else false
        }

        fun isStandard(): Boolean {
            return shouldUsePayInfoFromStandardCounter(params)
        }

        fun isNewPwd(): Boolean {
            val payInfo = params?.noPwdPayParams?.payInfo
            return !TextUtils.isEmpty(payInfo?.standard_show_amount)
        }

        // Once the new-password case matches, its result is final. With a one-item sub-pay-type
        // list and an empty standard_show_amount, this returns false even if the front amount is
        // set.
        val isNewPwd = when {
            PwdHelper.isNewPwd(params) -> isNewPwd()
            isFront() -> true
            isStandard() -> true
            else -> false
        }
        return isNewPwd
    }

    fun shouldUsePayInfoFromStandardCounter(params: VerifyPasswordFragment.GetParams?): Boolean {
        // Both parts are required: a non-empty real_trade_amount and the new-style check from
        // CJPayDiscountTextUtils.
        params?.payInfoFromStandardCounter?.let {
            if (it.real_trade_amount.isNotEmpty() &&
                CJPayDiscountTextUtils.shouldShowNewStyle(params.payInfoFromStandardCounter)
            ) {
                return true
            }
        }
        return false
    }

    fun hasDiscount(params: VerifyPasswordFragment.GetParams?): Boolean {
        fun isFront(): Boolean {
            // A voucher_type other than an empty string or "0" counts as a discount, and so does a
            // null one. Otherwise, a non-empty guide_voucher_label decides.
            return when {
                params == null -> false
                params.payInfo == null -> false
                (params.payInfo?.voucher_type != "" && params.payInfo?.voucher_type != "0") || hasGuideDiscount(params) -> true
                else -> false
            }
        }

        fun isStandard(): Boolean {
            return shouldUsePayInfoFromStandardCounter(params)
        }

        fun isNewPwd(): Boolean {
            val payInfo = params?.noPwdPayParams?.payInfo
            return hasNewDiscount(payInfo)
        }

        // Uses the same precedence as isShowAmount: in the new-password case only the no-password
        // payInfo's standard_rec_desc is consulted.
        val hasDiscount = when {
            PwdHelper.isNewPwd(params) -> isNewPwd()
            isFront() -> true
            isStandard() -> true
            else -> false
        }
        return hasDiscount
    }

    fun hasNewDiscount(payInfo: CJPayPayInfo?): Boolean {
        return !TextUtils.isEmpty(payInfo?.standard_rec_desc)
    }

    private fun hasGuideDiscount(params: VerifyPasswordFragment.GetParams?): Boolean {
        return when {
            params == null -> false
            params.payInfo == null -> false
            else -> !TextUtils.isEmpty(params.payInfo?.guide_voucher_label)
        }
    }

    fun hasTopRightDesc(params: VerifyPasswordFragment.GetParams?): Boolean {
        // Either a non-empty top-right description or the active-cancel-finger flag is enough.
        return !TextUtils.isEmpty(params?.topRightBtnInfo?.desc) ||
                params?.isActiveCancelFinger == true
    }

    fun hasCombinePayInfo(params: VerifyPasswordFragment.GetParams?): Boolean {
        // A null combine_show_info list counts as empty and gives false.
        return (params?.payInfo?.combine_show_info?.size ?: 0) > 0
    }
}
