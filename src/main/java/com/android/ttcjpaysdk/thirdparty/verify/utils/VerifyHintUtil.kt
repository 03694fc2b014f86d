/*
 * Shows the no-password pay hint from a pay info object, either as text in a given TextView or as
 * a toast, choosing the form by verify_desc_type. The overloads that take fragment params read the
 * pay info from noPwdPayParams and forward it. The one-argument overload handles only the toast
 * case. A null or empty hint shows nothing, and no view is changed.
 */
package com.android.ttcjpaysdk.thirdparty.verify.utils

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment

object VerifyHintUtil {
    /**
     * Null params give a null pay info, so nothing is shown, and isBioDegrade defaults to false.
     * This overload's default spacing is 12dp rather than 16dp.
     */
    fun initNoPwdHint(params: VerifyPasswordFragment.GetParams?, hintTextView: TextView, belowHintView: View, belowDp:Float = 12f) {
        val payInfo = params?.noPwdPayParams?.payInfo
        initNoPwdHint(payInfo, params?.isBioDegrade ?: false, hintTextView, belowHintView, belowDp)
    }

    fun initNoPwdHint(payInfo: CJPayPayInfo?, isBioDegrade: Boolean, hintTextView: TextView, belowHintView: View, belowDp:Float = 16f) {
        if (payInfo != null) {
            // Type 2 shows text only when biometrics has degraded, type 4 always toasts, and any
            // other value shows text. Example: type 2 with isBioDegrade false shows nothing.
            when (payInfo.verify_desc_type) {
                2 -> {
                    if (isBioDegrade) {
                        showHintText(payInfo.verify_desc, hintTextView, belowHintView, belowDp)
                    }
                }
                4 -> {
                    showHintToast(payInfo.verify_desc)
                }
                else -> {
                    showHintText(payInfo.verify_desc, hintTextView, belowHintView, belowDp)
                }
            }
        }
    }

    /**
     * Toast-only variant: it ignores every type except 4 and needs no views.
     */
    fun initNoPwdHint(params: VerifyPasswordFragment.GetParams?) {
        val payInfo = params?.noPwdPayParams?.payInfo
        if (payInfo != null) {
            when (payInfo.verify_desc_type) {
                4 -> {
                    showHintToast(payInfo.verify_desc)
                }
            }
        }
    }

    private fun showHintText(hint: String?, hintTextView: TextView, belowHintView: View, belowDp:Float = 16f) {
        // belowHintView's layout params must be MarginLayoutParams for the margin step below to
        // work.
        if (hint != null && hint.isNotEmpty()) {
            hintTextView.visibility = View.VISIBLE
            hintTextView.text = hint
            // Move the view below the hint down by belowDp
            (belowHintView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = CJPayBasicUtils.dipToPX(
                    CJPayHostInfo.applicationContext, belowDp)
        }
    }

    private fun showHintToast(hint: String?) {
        if (hint != null && hint.isNotEmpty()) {
            CJPayBasicUtils.displayToast(CJPayHostInfo.applicationContext, hint)
        }
    }
}
