/*
 * Shows the system keyboard and requests focus for a clicked view, but only if it is focusable
 * both normally and in touch mode; other views are ignored.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.view.View

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper

object CJPayVerificationCodeABHelperFocusClickListenerB : View.OnClickListener {

    override fun onClick(view: View) {
        view.let {
            if (it.isFocusable && it.isFocusableInTouchMode) {
                CJPayInputKeyboardHelper.showSystemKeyboard(it.context, it)
                it.requestFocus()
            }
        }
    }

}
