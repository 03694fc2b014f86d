/*
 * Runs the password-entry step of turning on fingerprint payment inside the given content view.
 * The constructor binds each view by id, hides the page and styles the title, error tip and
 * optional face-check text; initActions must then be called to attach the back, keyboard,
 * completion, face-check and forgot-password handlers. Keyboard presses update both the password
 * field and currentInputPwdStr, and when the field reports completion the wrapper shows loading,
 * waits, and hands the OnCompletePwdListener a value made from that string by
 * CJPayFingerprintUtils.generateSafePwd. Leaving the page can first show a one-time retention
 * dialog, and the final exit reports enabling as failed, notifies the OnNotifyListener and presses
 * back on the host activity.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint.wrapper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog
import com.android.ttcjpaysdk.base.ui.widget.CJPayTalkbackKeyboardView
import com.android.ttcjpaysdk.base.ui.widget.TalkbackKeyboardNoiseReductionView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintService
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintLogUtils
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintUtils
import com.android.ttcjpaysdk.thirdparty.view.BasePwdEditText
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText
import com.android.ttcjpaysdk.thirdparty.view.PwdEditTextNoiseReduction
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * isShowFaceCheckBtn decides whether the face-check text is set up in the constructor and shown
 * again after loading; isBioAndNoPwdShowRetain decides whether the back button may show the
 * retention dialog; source is passed only to the click and input log calls.
 */
class OpenFingerprintWrapper(contentView: View, private val isShowFaceCheckBtn: Boolean, private val isBioAndNoPwdShowRetain: Boolean, val source: String?) : BaseWrapper(contentView) {
    /**
     * Mirror of the field text, written by the keyboard listener on each input and delete and
     * reset to an empty string by clearPwdStatus. It stays null until the first key press, and the
     * delayed completion runnable reads it rather than the field itself.
     */
    private var currentInputPwdStr: String? = null
    /**
     * Stored by setOnCompletePwdListener; while it is null, a completed password only turns
     * loading on and nothing else follows.
     */
    private var onCompletePwdListener: OnCompletePwdListener? = null

    private val rootView: RelativeLayout
    private val backView: ImageView
    private val middleTitleView: TextView
    val pwdInputErrorTipView: CJPayAutoAlignmentTextView // 错误提示文案
    private var pwdEditTextView: PwdEditTextNoiseReduction
    private val loadingLayout: FrameLayout
    private val forgetPwdView: TextView
    private val rightVerifyTextView: TextView // 刷脸验证
    private val pwdKeyboardView: TalkbackKeyboardNoiseReductionView
    /**
     * Replaced by a new dialog on each showKeepDialog call; onKeepDialogClose and the dialog's
     * continue action dismiss whichever instance is held here.
     */
    private var keepDialog: Dialog? = null
    /**
     * Cleared once the retention dialog is actually shown, so the back button shows it at most
     * once per wrapper and later presses go straight to onKeepDialogClose.
     */
    private var isNeedShowKeepDialog: Boolean = false

    private var onFaceCheckClickListener: OnFaceCheckClickListener? = null
    private var onNotifyListener: OnNotifyListener? = null

    /**
     * Its only call passes true, from onKeepDialogClose, just before the host activity is sent
     * back.
     */
    interface OnNotifyListener {
        fun onSetIsNotify(isNotify: Boolean)
    }

    /**
     * Each view is found by id in contentView and cast to a non-null type, so the layout must
     * contain all nine ids with matching view classes or construction throws here.
     */
    init {
        this.rootView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_password_root_view, "id", "cj_pay_password_root_view")),
            RelativeLayout::class.java,
            "jaldalix.plugin.union"
        ) as RelativeLayout
        this.backView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")),
            ImageView::class.java,
            "jaldalix.plugin.union"
        ) as ImageView
        this.middleTitleView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ) as TextView
        this.pwdInputErrorTipView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_password_input_error_tip, "id", "cj_pay_password_input_error_tip")),
            CJPayAutoAlignmentTextView::class.java,
            "jaldalix.plugin.union"
        ) as CJPayAutoAlignmentTextView
        this.pwdEditTextView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view, "id", "cj_pay_pwd_view")),
            PwdEditTextNoiseReduction::class.java,
            "jaldalix.plugin.union"
        ) as PwdEditTextNoiseReduction
        this.loadingLayout = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_layout, "id", "cj_pay_loading_layout")),
            FrameLayout::class.java,
            "jaldalix.plugin.union"
        ) as FrameLayout
        this.forgetPwdView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_forget_password_view, "id", "cj_pay_forget_password_view")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ) as TextView
        this.rightVerifyTextView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_right_verify_text_view, "id", "cj_pay_right_verify_text_view")),
            TextView::class.java,
            "jaldalix.plugin.union"
        ) as TextView
        this.pwdKeyboardView = ZeusTransformUtils.preCheckCast(
            contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view")),
            TalkbackKeyboardNoiseReductionView::class.java,
            "jaldalix.plugin.union"
        ) as TalkbackKeyboardNoiseReductionView
        // Arms the one-time retention dialog; the field's own default is false.
        isNeedShowKeepDialog = true

        // The page starts hidden, and nothing in this class makes contentView visible again.
        contentView.setVisibility(View.GONE)
        backView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_close_noise_reduction"))
        middleTitleView.setText(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.getResources(
                    ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                    "jaldalix.plugin.union"
                )
                    .getString(
                        ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_input_password_and_open_fingerprint, "string", "cj_pay_fingerprint_input_password_and_open_fingerprint")
                    ),
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence
        )
        pwdKeyboardView.showInsurance()

        // Caps the error tip at screen width minus 30 dp, e.g. a 1080 px screen at density 3 gives
        // 1080 - 90 = 990 px; the next two lines then limit it to two lines ending in an ellipsis.
        pwdInputErrorTipView.setMaxWidth(
            (CJPayBasicUtils.getScreenWidth(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context)
                    - CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 30f)).toInt()
        )
        pwdInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END)
        pwdInputErrorTipView.setMaxLines(2)
        pwdInputErrorTipView.setVisibility(View.GONE)
        // The theme's link text colour is used for the error tip when it is non-empty; otherwise a
        // fixed fallback colour is parsed.
        if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(CJPayThemeManager.getInstance().getThemeInfo()?.linkTextInfo?.textColor, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            pwdInputErrorTipView.setTextColor(Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor))
        } else {
            pwdInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"))
        }
        // This is a class-wide value, so it is seen by every reader of
        // CJPayPwdEditTextCusorDefaultColor, not just this page's field.
        CJPayPwdEditText.CJPayPwdEditTextCusorDefaultColor = "#FE2C55"
        // The new wrapper is built around loadingLayout and not kept; showLoading later only
        // toggles loadingLayout's visibility.
        CJPayNewLoadingWrapper(ZeusTransformUtils.preCheckCast(loadingLayout, View::class.java, "jaldalix.plugin.union") as View?)
        // When face check is offered, the text gets a string, colour, 12 sp size and a 20 dp right
        // margin; the margin cast requires the view's layout params to be FrameLayout params.
        if (isShowFaceCheckBtn) {
            rightVerifyTextView.setText(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(rightVerifyTextView.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                        "jaldalix.plugin.union"
                    )
                        .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_face_verify, "string", "cj_pay_fingerprint_face_verify")),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence
            )
            rightVerifyTextView.setTextColor(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(rightVerifyTextView.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_161823_opacity_75, "color", "cj_pay_color_gray_161823_opacity_75")))
            rightVerifyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            rightVerifyTextView.setVisibility(View.VISIBLE)
            (ZeusTransformUtils.preCheckCast(
                rightVerifyTextView.getLayoutParams(),
                FrameLayout.LayoutParams::class.java,
                "jaldalix.plugin.union"
            ) as FrameLayout.LayoutParams).rightMargin = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(rightVerifyTextView.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 20f)
        }

        // Gives the logging helper the host app id and merchant id before any log call in
        // initActions can run; each falls back to an empty string when hostInfo or the field is
        // null.
        CJPayFingerprintLogUtils.Companion.init(CJPayFingerprintService.hostInfo?.appId ?: "", CJPayFingerprintService.hostInfo?.merchantId ?: "")
    }

    /**
     * None of the wrapper's click, keyboard or completion handlers exist until this runs, so it
     * must be called once after construction.
     */
    fun initActions() {
        backView.setDebouncingOnClickListener {
            // With retention enabled, the first press shows the dialog; after it has been shown,
            // or with retention off, the press leaves through onKeepDialogClose. Both log calls
            // run either way.
            if (isBioAndNoPwdShowRetain && isNeedShowKeepDialog) {
                showKeepDialog()
            } else {
                onKeepDialogClose()
            }
            CJPayFingerprintLogUtils.Companion.logWalletModifyPasswordForgetClick("关闭")
            CJPayFingerprintLogUtils.Companion.logWalletPasswordClick("关闭", source)
        }

        // The accessibility description is a string resource formatted with the current text
        // length, normally 0 here; keyboard input and delete refresh it as the length changes.
        pwdEditTextView?.let {
            it.setClickable(true)
            it.setContentDescription(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(it.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                        "jaldalix.plugin.union"
                    )
                        .getString(
                            ZeusTransformUtils.mapRes(R.string.cj_pay_pass_input_tallback, "string", "cj_pay_pass_input_tallback"),
                            pwdEditTextView?.getText().toString().length
                        ),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence
            )
            it.setOnTextInputListener(object : BasePwdEditText.OnTextInputListener {
                // Completion shows the loading state at once, then waits 500 ms on the main looper
                // before acting. The runnable reads currentInputPwdStr, which the keyboard
                // listener keeps in step with the field, and ignores the pwd argument. If the
                // context is gone or the activity is finishing, it returns without calling
                // anything, so the loading state stays on.
                override fun onComplete(pwd: String) {
                    showLoading(true)
                    try {
                        // A fresh Handler is made on each completion, so two completions within
                        // 500 ms schedule two separate runs.
                        Handler(Looper.getMainLooper()).postDelayed(object: Runnable {
                            override fun run() {
                                if (ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.wrapperContext(it.getContext(), "jaldalix.plugin.union"),
                                        Context::class.java,
                                        "jaldalix.plugin.union"
                                    ) as Context? == null || (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(it.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Activity).isFinishing()
                                ) {
                                    return
                                }
                                // Because the runnable reads currentInputPwdStr at run time, any
                                // key or clear in the 500 ms gap changes what is sent.
                                val safePwd = CJPayFingerprintUtils.generateSafePwd(currentInputPwdStr)
                                // An empty or null result clears the field and shows the
                                // network-error toast instead of calling the listener; loading is
                                // not turned off on this path.
                                if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(safePwd, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                                    clearPwdAndToast()
                                } else {
                                    // Turning loading off after this is left to whoever handles
                                    // the result, since nothing in this class calls
                                    // showLoading(false) after completion.
                                    onCompletePwdListener?.onCompletePwd(safePwd)
                                }
                            }
                        }, 500)
                    } catch (e: Exception) {

                    }
                    // Logged at completion time, before the delayed runnable runs, whether or not
                    // it later reaches the listener.
                    CJPayFingerprintLogUtils.Companion.logWalletModifyPasswordInput(source)
                }
            })
        }

        // Apart from clearPwdStatus, this listener is the only place that updates
        // currentInputPwdStr, so text written to the field by other means is not seen by the
        // completion runnable.
        pwdKeyboardView.setOnKeyListener(object : CJPayTalkbackKeyboardView.OnKeyListener {
            override fun onInput(key: String?) {
                pwdEditTextView?.let {
                    it.append(ZeusTransformUtils.preCheckCast(key, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)
                    it.setContentDescription(
                        ZeusTransformUtils.getResources(
                            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(it.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                            "jaldalix.plugin.union"
                        )?.getString(
                            ZeusTransformUtils.mapRes(R.string.cj_pay_pass_input_tallback, "string", "cj_pay_pass_input_tallback"),
                            it.getText().toString().length
                        )
                    )
                    // Read after append, so it includes the key just typed; e.g. a field holding
                    // 12 plus key 3 stores 123.
                    currentInputPwdStr = it.getText().toString()
                }
            }

            override fun onDelete() {
                // Removes the last character and ignores the press on an empty field; the field
                // and currentInputPwdStr are both set from the same shortened text, e.g. 123
                // becomes 12.
                pwdEditTextView?.getText().toString().let {
                    if (it.isNotEmpty()) {
                        pwdEditTextView?.let { itpwd ->
                            itpwd.setText(it.subSequence(0, it.length - 1))
                            currentInputPwdStr = it.subSequence(0, it.length - 1).toString()
                            // Built after setText, so the spoken length is the new, shorter one.
                            itpwd.setContentDescription(
                                ZeusTransformUtils.preCheckCast(
                                    ZeusTransformUtils.getResources(
                                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(pwdKeyboardView.getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                                        "jaldalix.plugin.union"
                                    )
                                        .getString(
                                            ZeusTransformUtils.mapRes(R.string.cj_pay_pass_input_tallback, "string", "cj_pay_pass_input_tallback"),
                                            pwdEditTextView?.getText().toString().length
                                        ),
                                    CharSequence::class.java,
                                    "jaldalix.plugin.union"
                                ) as CharSequence?
                            )
                        }
                    }
                }
            }
        })
        // Only the listener set through setOnFaceCheckClickListener acts; without one the tap is
        // only logged. The text's current label is logged as the button name, while the second log
        // uses a fixed face-verify label.
        rightVerifyTextView.setDebouncingOnClickListener {
            if (onFaceCheckClickListener != null) {
                onFaceCheckClickListener?.onFaceCheckClick()
            }
            CJPayFingerprintLogUtils.Companion.logWalletModifyPasswordForgetClick(rightVerifyTextView.getText().toString())
            CJPayFingerprintLogUtils.Companion.logWalletPasswordClick("刷脸验证", source)
        }
        // The forgot-password flow opens without touching the entered digits or the loading state,
        // then both click logs run.
        forgetPwdView.setDebouncingOnClickListener {
            openForgotPassword()
            CJPayFingerprintLogUtils.Companion.logWalletModifyPasswordForgetClick("忘记密码")
            CJPayFingerprintLogUtils.Companion.logWalletPasswordClick("忘记密码", source)
        }
    }

    /**
     * Uses the same hostInfo app and merchant ids as the logger, each falling back to an empty
     * string; the context is passed as nullable.
     */
    private fun openForgotPassword() {
        CJPayForgetPasswordUtils.openForgotPasswordByScheme(
            CJPayFingerprintService.hostInfo?.appId ?: "", CJPayFingerprintService.hostInfo?.merchantId ?: "",
            ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
        )
    }

    /**
     * Resets the mirror string and the field together so the next completion reads fresh input;
     * error tip, loading and buttons are left as they are.
     */
    fun clearPwdStatus() {
        currentInputPwdStr = ""
        pwdEditTextView?.let {
            it.setText("")
            it.postInvalidate()
        }
    }

    /**
     * Used by the completion runnable when no usable password value comes back; the field is
     * cleared even when there is no context, but the toast needs one.
     */
    fun clearPwdAndToast() {
        clearPwdStatus()
        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? != null) {
            CJPayBasicUtils.displayToast(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                ZeusTransformUtils.getResources(
                    ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                    "jaldalix.plugin.union"
                )?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"))
            )
        }
    }

    /**
     * The constructor starts the tip hidden and nothing in this class makes it visible, so showing
     * a tip is done by callers through the exposed view; this hides it again.
     */
    fun clearErrorTips() {
        pwdInputErrorTipView.let {
            it.setText("")
            it.setVisibility(View.GONE)
        }
    }

    /**
     * While loading, the back and face-check buttons are hidden so the page cannot be left or
     * switched mid-request. Turning loading off restores the original title and makes the back
     * button, and the face-check button if it was offered, visible again.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            // With no context a request to show loading is ignored entirely, leaving title and
            // buttons unchanged.
            if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? !== null) {
                loadingLayout.setVisibility(View.VISIBLE)
                // While loading, the title switches to a different string resource; turning
                // loading off restores the constructor's title.
                middleTitleView.setText(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                        "jaldalix.plugin.union"
                    )?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_dy_pay, "string", "cj_pay_dy_pay"))
                )
                rightVerifyTextView.setVisibility(View.GONE)
                backView.setVisibility(View.GONE)
            }
        } else {
            loadingLayout.setVisibility(View.GONE)
            middleTitleView.setText(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.getResources(
                        ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                        "jaldalix.plugin.union"
                    ).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_input_password_and_open_fingerprint, "string", "cj_pay_fingerprint_input_password_and_open_fingerprint")),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence
            )
            if (isShowFaceCheckBtn) {
                rightVerifyTextView.setVisibility(View.VISIBLE)
            }
            backView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Builds a new CJPayKeepDialog whose title, content and button text each fall back to an empty
     * string when the resource lookup yields null, attaches the actions, and shows it only if it
     * is not already showing. The show log runs even when there is no context and nothing is
     * displayed.
     */
    private fun showKeepDialog() {
        (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let {
            keepDialog = ZeusTransformUtils.preCheckCast(
                CJPayKeepDialog(it).setTitle(
                    ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_keep_dialog_title, "string", "cj_pay_fingerprint_keep_dialog_title"))
                        ?: ""
                ).setContent(
                    ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?, "jaldalix.plugin.union")?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_keep_dialog_content_text, "string", "cj_pay_fingerprint_keep_dialog_content_text"))
                        ?: ""
                ).setButtonText(
                    ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_keep_dialog_btn_text, "string", "cj_pay_fingerprint_keep_dialog_btn_text")) ?: ""
                ),
                Dialog::class.java,
                "jaldalix.plugin.union"
            ) as Dialog?
            (ZeusTransformUtils.preCheckCast(
                keepDialog,
                CJPayKeepDialog::class.java,
                "jaldalix.plugin.union"
            ) as? CJPayKeepDialog)?.setActionListener(
                ZeusTransformUtils.preCheckCast(object : CJPayKeepDialog.KeepDialogActionListener {
                    // Closing the dialog leaves the page the same way as a back press without
                    // retention; logged with first argument 0.
                    override fun onClose() {
                        onKeepDialogClose()
                        CJPayFingerprintLogUtils.Companion.logWalletPasswordKeepPopClick(0, 0)
                    }

                    // Continue only dismisses the dialog, keeping the page and any entered digits;
                    // logged with first argument 1.
                    override fun onContinue() {
                        keepDialog?.dismiss()
                        CJPayFingerprintLogUtils.Companion.logWalletPasswordKeepPopClick(1, 0)
                    }

                    // Left empty, so this action has no effect on this page.
                    override fun onAnotherVerify() {
                    }
                }, CJPayKeepDialog.KeepDialogActionListener::class.java, "jaldalix.plugin.union") as CJPayKeepDialog.KeepDialogActionListener
            )
            // The flag is cleared only when a dialog is really shown; with no context it stays
            // true and the next back press tries again.
            keepDialog?.takeIf { dialog -> !dialog.isShowing()}?.apply {
                isNeedShowKeepDialog = false // 展示一次后，后面不再弹出弹窗
                show()
            }
        }
        CJPayFingerprintLogUtils.Companion.logWalletPasswordKeepPopShow(0)
    }

    /**
     * Shared exit for the back button and the dialog's close action: dismisses any held dialog,
     * notifies with true, reports enabling as failed with an empty message, then calls
     * onBackPressed on the context, which must be an Activity.
     */
    private fun onKeepDialogClose() {
        keepDialog?.dismiss()
        onNotifyListener?.onSetIsNotify(true)
        CJPayFingerprintUtils.notifyEnableFingerprintFailed("")
        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? != null) {
            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Activity).onBackPressed()
        }
    }

    /**
     * Each setter stores the listener after passing it through
     * ZeusTransformUtils.wrapperContextForParams; calling a setter again replaces the earlier
     * listener.
     */
    fun setOnFaceCheckClickListener(onFaceCheckClickListener: OnFaceCheckClickListener) {
        this.onFaceCheckClickListener = ZeusTransformUtils.wrapperContextForParams(onFaceCheckClickListener, OnFaceCheckClickListener::class.java,
            "jaldalix.plugin.union") as OnFaceCheckClickListener
    }

    /**
     * The completion listener receives the result of generateSafePwd, not the field text.
     */
    fun setOnCompletePwdListener(onCompletePwdListener: OnCompletePwdListener) {
        this.onCompletePwdListener = ZeusTransformUtils.wrapperContextForParams(onCompletePwdListener, OnCompletePwdListener::class.java,
            "jaldalix.plugin.union") as OnCompletePwdListener
    }

    /**
     * This listener is called only from onKeepDialogClose.
     */
    fun setOnNotifyListener(onNotifyListener: OnNotifyListener) {
        this.onNotifyListener = ZeusTransformUtils.wrapperContextForParams(onNotifyListener, OnNotifyListener::class.java,
            "jaldalix.plugin.union") as OnNotifyListener
    }

    /**
     * Returns the same view held in pwdInputErrorTipView, typed as a plain TextView.
     */
    fun getPwdInputErrorTipView(): TextView {
        return ZeusTransformUtils.preCheckCast(pwdInputErrorTipView, TextView::class.java,
            "jaldalix.plugin.union") as TextView
    }

    /**
     * Text written straight to this field does not update currentInputPwdStr, which is what the
     * completion runnable reads.
     */
    fun getPwdEditTextView() : BasePwdEditText {
        return ZeusTransformUtils.preCheckCast(pwdEditTextView, BasePwdEditText::class.java,
            "jaldalix.plugin.union") as BasePwdEditText
    }

    /**
     * pwd is nullable in the signature, but the only call here passes a non-empty generateSafePwd
     * result.
     */
    interface OnCompletePwdListener {
        fun onCompletePwd(pwd: String?)
    }

    /**
     * Called only from the face-check text's click handler, and that text is hidden while loading
     * is shown.
     */
    interface OnFaceCheckClickListener {
        fun onFaceCheckClick()
    }
}
