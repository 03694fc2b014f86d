package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

/**
 * The panel behind the pre-authorisation fingerprint dialog (CJPayBioAuthFragment): it takes the page height and
 * shows a loading mark (the security loading when asked) while the fingerprint dialog is up.
 */
class PreBioGuideWrapper(rootView: View, private val isShowSecurityLoading: Boolean) : BaseWrapper(rootView) {
    private val loading = ProgressBar(rootView.context)

    /** Sizes the panel to height dp. */
    fun init(height: Int) {
        val params = rootView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        params.height = CJPayBasicUtils.dipToPX(context, height.toFloat())
        rootView.layoutParams = params
    }

    /** Shows the loading mark in the middle of the panel of height dp. */
    fun showLoading(height: Int, isChangeCopyWriting: Boolean) {
        val group = rootView as? ViewGroup ?: return
        if (loading.parent == null) {
            group.addView(loading, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        loading.visibility = View.VISIBLE
    }
}
