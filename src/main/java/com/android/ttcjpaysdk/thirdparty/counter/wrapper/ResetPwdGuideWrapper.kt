/*
 * Binds a dialog's views, found by id in rootView, and routes its two buttons to a
 * ResetPwdOnClickListener. initWrapper fills the four texts from the trade query's
 * result_guide_info. initActions attaches click handlers that call whichever listener is set when
 * the click happens. setConfirmBtnLoading then switches the confirm button between its enabled and
 * loading states.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import jaldalix.plugin.union.R

/**
 * The "reset your password" dialog's view (CJPayResetPwdGuideFragment): the texts of the trade query's
 * result_guide_info, a confirm button with a loading state and a cancel button.
 */
class ResetPwdGuideWrapper(rootView: View) : BaseWrapper(rootView) {
    private val titleView: TextView = rootView.findViewById(R.id.cj_pay_reset_pwd_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.cj_pay_reset_pwd_sub_title)
    private val confirmView: TextView = rootView.findViewById(R.id.cj_pay_reset_pwd_confirm)
    private val cancelView: TextView = rootView.findViewById(R.id.cj_pay_reset_pwd_cancel)
    private val loadingView: ProgressBar = rootView.findViewById(R.id.cj_pay_reset_pwd_loading)
    /**
     * Null until setActionListener runs; it is read on each click, so a listener set after
     * initActions still gets clicks, and clicks before that do nothing.
     */
    private var actionListener: ResetPwdOnClickListener? = null

    interface ResetPwdOnClickListener {
        fun onConfirm()

        fun onCancel()
    }

    fun initWrapper(responseBean: CJPayCounterTradeQueryResponseBean?) {
        // With no response or no result_guide_info it returns before touching any text, so the
        // layout's own texts remain.
        val guide = responseBean?.result_guide_info ?: return
        titleView.text = guide.title
        subTitleView.text = guide.sub_title
        confirmView.text = guide.confirm_btn_desc
        cancelView.text = guide.cancel_btn_desc
    }

    fun setActionListener(listener: ResetPwdOnClickListener) {
        actionListener = listener
    }

    fun initActions() {
        confirmView.setOnClickListener { actionListener?.onConfirm() }
        cancelView.setOnClickListener { actionListener?.onCancel() }
    }

    /** While loading, the confirm button is disabled and the loading mark shows. */
    fun setConfirmBtnLoading(isLoading: Boolean) {
        // Only the confirm button is disabled; cancel stays clickable while loading.
        confirmView.isEnabled = !isLoading
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
