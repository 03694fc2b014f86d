/*
 * Shows a non-cancelable agreement dialog made through the companion build, which stores a caller
 * callback that fills the agreement text and a handler for the two buttons. onCreate binds the
 * inflated views first, then fills their text, then wires the clicks, because the later steps read
 * the views found by the first. Both buttons pass the dialog itself to IBtnAction, so the handler
 * decides what happens next.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import jaldalix.plugin.union.R

class CJPayAgreementDialog(
    context: Context,
    themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer
) : CJPayFadeAnimationDialog(context, themeResId){

    private var tvTitle: TextView? = null
    private var tvAgreement: TextView? = null
    private var checkbox: CJPayCircleCheckBox? = null
    private var agreementTextView: TextView? = null
    private var agreeBtn: CJPayCustomButton? = null
    private var disagreeBtn: TextView? = null
    private var titleText: String = ""
    /**
     * An empty value here makes initViews fall back to a string resource.
     */
    private var agreeBtnText: String = ""
    private var disagreeBtnText: String = ""
    /**
     * Receives the agreement TextView and a function that sets the dialog title.
     */
    private var setAgreement: ((TextView, (String) -> Unit) -> Unit)? = null
    private var btnAction: IBtnAction? = null

    companion object Builder {
        fun build(
            context: Context,
            themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer,
            setAgreementView: (TextView, (String) -> Unit) -> Unit,
            action: IBtnAction
        ) : CJPayAgreementDialog {
            return CJPayAgreementDialog(
                context,
                themeResId
            ).apply {
                setAgreement = setAgreementView
                btnAction = action
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        initViews()
        initAction()
    }

    private fun bindViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_agreement_dialog_layout, null)
        setContentView(view)
        tvTitle = view.findViewById(R.id.title)
        tvAgreement = view.findViewById(R.id.cj_pay_agreement_content)
        checkbox = view.findViewById(R.id.cj_pay_agreement_checkbox)
        agreementTextView = view.findViewById(R.id.cj_pay_agreement_content)
        agreeBtn = view.findViewById(R.id.agree_and_continue)
        disagreeBtn = view.findViewById(R.id.disagree)
        // layoutParams is non-null here only because setContentView has attached the view, so this
        // must stay after that call; 280 dp is converted to pixels.
        view.layoutParams.width = CJPayBasicUtils.dipToPX(context, 280f)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun initViews() {
        tvTitle?.text = titleText
        // For example, agreeBtnText "" fails the takeIf check, so the button shows the agree
        // string resource.
        agreeBtn?.text = agreeBtnText.takeIf { !TextUtils.isEmpty(it) } ?: context.getString(R.string.cj_pay_agreement_dialog_agree1)
        disagreeBtn?.text = disagreeBtnText.takeIf { !TextUtils.isEmpty(it) } ?: context.getString(R.string.cj_pay_agreement_dialog_disagree)
        // The caller fills in the agreement text and may set the title through the callback
        setAgreement?.let { func ->
            tvAgreement?.let {
                // The title function calls setTitle, which overwrites the titleText applied at the
                // top of this method.
                func.invoke(it){title ->
                    setTitle(title)
                }
                // Wrapping the current text in a SpannableStringBuilder keeps any spans the
                // callback set, and the suffix lands after its text.
                it.text= SpannableStringBuilder(it.text).append(context.getString(R.string.cj_pay_dy_protect_you))
            }
        }
    }

    private fun initAction() {
        // Back presses and outside touches do not close the dialog, so only the two buttons lead
        // anywhere.
        setCancelable(false)
        agreeBtn?.setDebouncingOnClickListener {
            btnAction?.agreeAction(this@CJPayAgreementDialog)
        }
        disagreeBtn?.setDebouncingOnClickListener {
            btnAction?.disagreeAction(this@CJPayAgreementDialog)
        }
    }

    /**
     * Returns the dialog for chaining; before onCreate tvTitle is still null, so the call has no
     * effect.
     */
    fun setTitle(title: String) = apply{
        tvTitle?.text = title
    }

    interface IBtnAction {
        fun agreeAction(dialog: CJPayAgreementDialog)

        fun disagreeAction(dialog: CJPayAgreementDialog)
    }
}
