/*
 * Shows a dialog that cannot be cancelled with the back key, with a close icon, a title, a
 * description and a confirm button, filled from a JSONObject. Construction inflates the layout,
 * binds the four views, sets the width to 280dp and wires the clicks. Callers then chain
 * setDialogInfo and setListener. Each click dismisses the dialog first and then notifies the
 * listener. Contexts, resource ids, casts and the listener are all routed through
 * ZeusTransformUtils with the plugin package string.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.SpannableTextUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject

/**
 * The default theme id and the context are both mapped through ZeusTransformUtils before they
 * reach the fade-animation superclass.
 */
class CombinePayLimitedDialog(context: Context, themeResId: Int = ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")) : CJPayFadeAnimationDialog(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, themeResId) {
    private lateinit var ivClose: android.widget.ImageView
    private lateinit var tvTitle: android.widget.TextView
    private lateinit var tvContent: android.widget.TextView
    private lateinit var btnConfirm: CJPayCustomButton
    /**
     * Every assignment, including the one from setListener, passes through this setter, so the
     * stored listener is always the wrapped one.
     */
    var onCombinePayDialogListener: OnCombinePayDialogListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, OnCombinePayDialogListener::class.java, "jaldalix.plugin.union") as OnCombinePayDialogListener?
        }

    /**
     * Runs after the superclass constructor, so context is ready and every lateinit view is bound
     * before any public method can use it.
     */
    init {
        init()
    }

    private fun init() {
        val view = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.cj_pay_combine_pay_limited_dialog, "layout", "cj_pay_combine_pay_limited_dialog"), null, "jaldalix.plugin.union") as android.view.View
        setContentView(view)
        // The back key and outside touches will not close the dialog; the two click handlers below
        // dismiss it.
        setCancelable(false)
        ivClose = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_close, "id", "cj_pay_dialog_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        tvTitle = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_title, "id", "cj_pay_dialog_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        tvContent = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_content, "id", "cj_pay_dialog_content")), TextView::class.java, "jaldalix.plugin.union") as TextView
        btnConfirm = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dialog_confirm_btn, "id", "cj_pay_dialog_confirm_btn")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
        // Inflating with a null root can leave layoutParams null, and the safe call then skips
        // sizing. At density 3, 280dp gives about 840px.
        view.layoutParams?.width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 280f)
        view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Left-align the content once it has been laid out over more than four lines
        view.post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                // The check is posted so it runs after layout; before layout lineCount is still 0
                // and the test would never pass.
                if (tvContent.lineCount > 4) {
                    tvContent.gravity = Gravity.LEFT
                }
            }
        }, Runnable::class.java, "jaldalix.plugin.union") as Runnable)
        initClick()
    }

    private fun initClick() {
        // The dialog is dismissed before the callback, so a listener that shows another dialog
        // does not stack it on top of this one. A null listener just closes the dialog.
        ivClose.setDebouncingOnClickListener {
            this@CombinePayLimitedDialog.dismissSafely()
            this@CombinePayLimitedDialog.onCombinePayDialogListener?.onCloseClick()
        }
        btnConfirm.setDebouncingOnClickListener {
            this@CombinePayLimitedDialog.dismissSafely()
            // Passes the label currently on the button, which is button_desc from setDialogInfo or
            // whatever text the layout sets by default.
            this@CombinePayLimitedDialog.onCombinePayDialogListener?.onConfirmClick(this@CombinePayLimitedDialog.btnConfirm.text.toString())
        }
    }

    /**
     * A null data leaves every view as inflated. Missing keys give empty strings from optString
     * and blank the matching text. Returns this so calls can be chained.
     */
    fun setDialogInfo(data: JSONObject?): CombinePayLimitedDialog {
        data?.let {
            tvContent.text = ZeusTransformUtils.preCheckCast(
                SpannableTextUtils.getSpannableText(
                    ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context,
                    it.optString("page_desc"),
                    it.optString("high_light_desc"),
                    ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")
                ),
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence
            btnConfirm.text = ZeusTransformUtils.preCheckCast(data.optString("button_desc"), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
            tvTitle.text = ZeusTransformUtils.preCheckCast(data.optString("page_title"), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        }
        return this
    }

    /**
     * Same as assigning the property, so the listener is wrapped by its setter.
     */
    fun setListener(listener: OnCombinePayDialogListener?): CombinePayLimitedDialog {
        onCombinePayDialogListener = listener
        return this
    }

    /**
     * Receives the user's choice after the dialog has been dismissed.
     */
    interface OnCombinePayDialogListener {
        fun onConfirmClick(btnName: String)
        fun onCloseClick()
    }
}
