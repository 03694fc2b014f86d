/*
 * Wraps an inflated layout holding a custom button and a progress bar so callers can switch a
 * loading state on and off. Showing loading blanks the label and disables clicks, and hiding it
 * restores the stored label (or a default string) and re-enables clicks. Clicks are debounced and
 * passed to the callback that was set last.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import jaldalix.plugin.union.R

class CJPayLoadingBtnWrapper(view: View, btnText: String) : BaseWrapper(view) {

    private val nextBtn: CJPayCustomButton = view.findViewById(R.id.btn_next_step)
    private val progressLoading: ProgressBar = view.findViewById(R.id.progressBar_loading)
    /**
     * This is the label restored when loading ends, and updateBtnText changes only this field, so
     * the visible text changes at the next hideLoadingView.
     */
    private var btnText: String = btnText
    private var btnClick: (() -> Unit)? = null

    init {
        if (TextUtils.isEmpty(btnText).not()) {
            nextBtn.text = btnText
        }

        nextBtn.setDebouncingOnClickListener {
            btnClick?.invoke()
        }
    }

    private fun setLoadingView(isShowLoading: Boolean) {
        // Posting through rootView defers the change to the view's message queue, so these methods
        // may be called from any thread.
        rootView.post(Runnable {
            if (isShowLoading) {
                progressLoading.visibility = View.VISIBLE
                nextBtn.text = ""
                nextBtn.isClickable = false
            } else {
                progressLoading.visibility = View.GONE
                nextBtn.text = if (btnText.isEmpty()) {
                    context.getString(R.string.cj_pay_loading_btn_next_step)
                } else {
                    btnText
                }
                nextBtn.isClickable = true
            }
        })
    }

    fun setClickListener(click: () -> Unit) {
        this.btnClick = click
    }

    fun hideLoadingView() {
        setLoadingView(false)
    }

    fun showLoadingView() {
        setLoadingView(true)
    }

    fun updateBtnText(str: String) {
        this.btnText = str
    }

    fun setLoadingDrawable(d: Drawable) {
        progressLoading.indeterminateDrawable = d
    }
}
