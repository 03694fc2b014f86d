/*
 * Wraps the password-verify screen's error-tip views. It looks them up once in the given content
 * view and sets up the classic tip: a width cap, a two-line ellipsis, hidden at first, and a
 * theme-based color. Callers can then show either the classic single-message tip or the newer
 * two-text layout, clear both, recenter them, or resize the classic text. Any lookup may yield
 * null, so each method checks its view and does nothing when it is missing. clearPwdStatus undoes
 * the text and visibility set by both show methods.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView
import jaldalix.plugin.union.R

class VerifyErrorTipsWrapper(contentView: View?, params: VerifyPasswordFragment.GetParams?) :
    BaseWrapper(contentView) {

    val params: VerifyPasswordFragment.GetParams? =
        params
    /**
     * Root of the included tips layout, assigned once in init and handed out by getIncludeView.
     */
    private val mRootView: View?
    private var pwdInputErrorTipView: CJPayAutoAlignmentTextView? = null
    private var newPwdInputErrorTipLayout: LinearLayout? = null
    private var newPwdInputErrorTip: TextView? = null
    /**
     * Public and read-only, so callers can reach the verify text of the new layout directly.
     */
    val newPwdInputErrorTipVerify: TextView?

    init {
        mRootView = contentView?.findViewById(R.id.cj_pay_view_pwd_verify_error_tips_layout)
        pwdInputErrorTipView =
            contentView?.findViewById(R.id.cj_pay_password_input_error_tip) as CJPayAutoAlignmentTextView?
        if (pwdInputErrorTipView != null) {
            // Caps the width at the screen width minus 30dp. For example, a 1080px screen at
            // density 3 gives 1080 - 90 = 990px.
            pwdInputErrorTipView?.maxWidth =
                CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(
                    context,
                    30f
                )
            pwdInputErrorTipView?.ellipsize = TextUtils.TruncateAt.END
            pwdInputErrorTipView?.maxLines = 2
            pwdInputErrorTipView?.visibility = View.GONE
            // Use the theme's button color when set, otherwise the default red
            if (!TextUtils.isEmpty(params?.themeParams?.buttonColor)) {
                // A non-empty buttonColor must be a string Color.parseColor accepts, or it throws
                // IllegalArgumentException and construction fails.
                pwdInputErrorTipView?.setTextColor(Color.parseColor(params?.themeParams?.buttonColor))
            } else {
                pwdInputErrorTipView?.setTextColor(Color.parseColor("#FE2C55"))
            }
        }
        newPwdInputErrorTipLayout =
            contentView?.findViewById(R.id.cj_pay_password_input_error_tip_layout) as LinearLayout?
        newPwdInputErrorTip =
            contentView?.findViewById(R.id.cj_pay_password_input_error_tip_new) as TextView?
        newPwdInputErrorTipVerify =
            contentView?.findViewById(R.id.cj_pay_password_input_error_tip_verify) as TextView?
    }

    /**
     * Shows the classic tip with the message; a null msg shows empty text. The focus event lets
     * accessibility services announce the error.
     */
    fun setPwdInputErrorTipView(msg: String?) {
        if (pwdInputErrorTipView != null) {
            pwdInputErrorTipView?.text = msg
            pwdInputErrorTipView?.visibility = View.VISIBLE
            pwdInputErrorTipView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Both texts are set before the layout is made visible, and the focus events are sent only
     * after that, so the announced content is already current.
     */
    fun setNewPwdInputErrorTipView(pageDesc: String?, verifyDesc: String?) {
        if (newPwdInputErrorTip != null) {
            newPwdInputErrorTip?.text = pageDesc
        }
        if (newPwdInputErrorTipVerify != null) {
            newPwdInputErrorTipVerify?.text = verifyDesc
        }
        if (newPwdInputErrorTipLayout != null) {
            newPwdInputErrorTipLayout?.visibility = View.VISIBLE
        }
        if (newPwdInputErrorTip != null) {
            newPwdInputErrorTip?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        if (newPwdInputErrorTipVerify != null) {
            newPwdInputErrorTipVerify?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Clears the new tips' texts but hides only their container layout, not the individual text
     * views.
     */
    fun clearPwdStatus() {
        if (pwdInputErrorTipView != null) {
            pwdInputErrorTipView?.text = ""
        }
        if (pwdInputErrorTipView != null) {
            pwdInputErrorTipView?.visibility = View.GONE
        }
        if (newPwdInputErrorTip != null) {
            newPwdInputErrorTip?.text = ""
        }
        if (newPwdInputErrorTipVerify != null) {
            newPwdInputErrorTipVerify?.text = ""
        }
        if (newPwdInputErrorTipLayout != null) {
            newPwdInputErrorTipLayout?.visibility = View.GONE
        }
    }

    fun getIncludeView(): View? {
        return mRootView
    }

    /**
     * Replaces the existing layout params of both tip views with centered wrap-content params with
     * 20dp side margins, so both views must sit in a FrameLayout.
     */
    fun setPwdInputErrorTipsCenter() {
        var params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            dip2px(20f, context),
            0,
            dip2px(20f, context),
            0
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        pwdInputErrorTipView?.layoutParams = params
        newPwdInputErrorTipLayout?.layoutParams = params
    }

    /**
     * Affects only the classic tip. TextView.setTextSize(float) reads the size as sp.
     */
    fun setErrorTipsSize(size: Float) {
        if (pwdInputErrorTipView != null) {
            pwdInputErrorTipView?.textSize = size
        }
    }

}
