/*
 * Builds and drives a one-step, no-password payment confirmation dialog on top of a base wrapper.
 * The constructor looks up the views and creates amount, discount and combine sub-wrappers from
 * the pay info in params. It then runs initViews and initClick in that order. initViews picks
 * either a combined-payment layout (260dp tall, title hidden) or a plain layout (176dp, title
 * shown). It then sizes the dialog to 280dp wide and centres it. Clicks go to actionListener, and
 * showConfirmLoading swaps the button text for a spinner and blocks clicks while confirming.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.thirdparty.verify.view.*
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM

import jaldalix.plugin.union.R

/**
 * isShow and amount only affect the plain layout's button text, and getParams supplies the pay
 * info for every sub-wrapper.
 */
class CJPayOneStepPaymentDialogWrapper(contentView: View, resId: Int, private val isShow: Boolean?, private val amount: String?, getParams: VerifyOneStepPaymentVM.GetParams?) : BaseOneStepPayWrapper(contentView, resId) {

    private val dialogLayout: ViewGroup
    private val btnConfirm: RelativeLayout
    private val ivClose: ImageView
    private val pbLoading: ProgressBar
    private val cbCheckBox: CJPayCircleCheckBox
    private val tvButtonText: TextView
    private val tvCheckBoxText: TextView
    private val titleText: TextView
    private val mAmountWrapper: VerifyAmountWrapper
    private val mDiscountWrapper: VerifyDiscountBaseWrapper
    private val mCombineWrapper: VerifyCombineWrapper
    private val params: VerifyOneStepPaymentVM.GetParams?

    init {
        // Assigned first because the sub-wrappers below read params?.payInfo.
        this.params = getParams
        dialogLayout = contentView.findViewById(R.id.cj_pay_one_step_layout)
        btnConfirm = contentView.findViewById(R.id.cj_pay_one_step_confirm)
        ivClose = contentView.findViewById(R.id.cj_pay_one_step_close)
        pbLoading = contentView.findViewById(R.id.cj_pay_one_step_loading)
        cbCheckBox = contentView.findViewById(R.id.cj_pay_one_step_checkbox)
        tvButtonText = contentView.findViewById(R.id.tv_no_pwd_confirm)
        tvCheckBoxText = contentView.findViewById(R.id.cj_pay_one_step_checkbox_text)
        titleText = contentView.findViewById(R.id.cj_pay_one_step_title)
        mAmountWrapper = VerifyAmountWrapper(contentView, params?.payInfo)
        mDiscountWrapper = OldVerifyDiscountWrapper(contentView, params?.payInfo)
        mCombineWrapper = VerifyCombineWrapper(contentView, params?.payInfo)

        // Both calls need every view field above already assigned.
        initViews()
        initClick()
    }

    private fun initViews() {
        cbCheckBox.setWithCircleWhenUnchecked(true)
        cbCheckBox.setIESNewStyle(true)
        cbCheckBox.setChecked(false)
        // An empty tip counts as absent, so the checkbox keeps its layout text.
        val text = params?.oneStepPayParams?.tips_checkbox?.takeIf { it.isNotEmpty() }
        text?.let {
            tvCheckBoxText.setText(it)
        }

        // Dialog height depends on whether the combined-payment section is shown
        val height = if (hasCombinePayInfo()) {
            tvButtonText.setText(context.resources?.getString(R.string.cj_pay_confirm_no_pwd))
            mAmountWrapper.setRootViewVisibility(View.VISIBLE)
            if (isShowDiscountForCombine()) {
                mDiscountWrapper.setRootViewVisibility(View.VISIBLE)
                // The combine section sits 16dp below a visible discount section, or 20dp below
                // when the discount section is gone.
                mCombineWrapper.setMarginTop(16F.dip2px(context))
            } else {
                mDiscountWrapper.setRootViewVisibility(View.GONE)
                mCombineWrapper.setMarginTop(20F.dip2px(context))
            }
            mCombineWrapper.initData()
            mCombineWrapper.showWrapper()
            titleText.visibility = View.GONE
            260F.dip2px(context)
        } else {
            tvButtonText.setText(
                    if (isShow == true && !amount.isNullOrEmpty()) {
                        context.resources?.getString(R.string.cj_pay_confirm_no_pwd) + " " + context.resources.getString(R.string.cj_pay_currency_unit) + amount
                    } else {
                        context.resources?.getString(R.string.cj_pay_confirm_no_pwd)
                    }
            )
            mAmountWrapper.setRootViewVisibility(View.GONE)
            mDiscountWrapper.setRootViewVisibility(View.GONE)
            mCombineWrapper.hideWrapper()
            titleText.visibility = View.VISIBLE
            176F.dip2px(context)
        }
        // Width is always 280dp; the height comes from the branch above.
        val  params = FrameLayout.LayoutParams(280f.dip2px(context), height)
        params.gravity = Gravity.CENTER
        dialogLayout.layoutParams = params
    }

    /**
     * True only when real_trade_amount is non-empty and verify_type is neither "0" nor "10".
     * Missing params or pay info yields false.
     */
    private fun isShowDiscountForCombine(): Boolean {
        return this.params?.payInfo?.run {
            this.real_trade_amount.isNotEmpty() && this.verify_type != "0" && this.verify_type != "10"
        } ?:false
    }

    private fun initClick() {
        ivClose.setDebouncingOnClickListener {
            actionListener?.onClose()
        }
        cbCheckBox.setDebouncingOnClickListener {
            // Flips the visual state first, then reports the new checked value to the listener.
            cbCheckBox.setChecked(!cbCheckBox.checkBox!!.isChecked);
            actionListener?.onSelectNotShowAgain(cbCheckBox.checkBox!!.isChecked)
        }
        btnConfirm.setDebouncingOnClickListener {
            actionListener?.onConfirm()
        }
    }

    /**
     * True only when combine_show_info exists and is non-empty; missing params or pay info yields
     * false.
     */
    private fun hasCombinePayInfo(): Boolean {
        return params?.payInfo?.combine_show_info?.let {
            (params?.payInfo != null && it.isNotEmpty())
        } ?: false
    }

    /**
     * While loading, confirm, close and the checkbox are made unclickable so no second action
     * starts. Passing false restores all three.
     */
    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            pbLoading.visibility = View.VISIBLE
            tvButtonText.visibility = View.GONE
            listOf(btnConfirm, ivClose, cbCheckBox).forEach {
                it.isClickable = false
            }
        } else {
            pbLoading.visibility = View.GONE
            tvButtonText.visibility = View.VISIBLE
            listOf(btnConfirm, ivClose, cbCheckBox).forEach {
                it.isClickable = true
            }
        }
    }
}
