/*
 * Swaps the indeterminate drawable of the loading ProgressBar inside the given view according to
 * the brand-promotion setting show_new_loading. It keeps the previous drawable's bounds and then
 * swallows clicks on the view. Every step is null-tolerant, so a null view or a missing loading
 * view leaves everything unchanged.
 */
package com.android.ttcjpaysdk.base.ui

import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar

import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

import jaldalix.plugin.union.R

class CJPayNewLoadingWrapper(it: View?) {

    private val loadingView: ProgressBar? = it?.findViewById(R.id.cj_pay_loading_view)

    init {
        val showNewLoading: Boolean = CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading

        // Captured before the swap so the replacement draws at the old drawable's size. Falls back
        // to an empty Rect when there is no drawable.
        val bounds: Rect = loadingView?.indeterminateDrawable?.bounds ?: Rect()

        loadingView?.indeterminateDrawable = when {
            showNewLoading -> {
                val context = it?.context
                context?.resources?.getDrawable(R.drawable.cj_pay_gif_loading_animal)
            }
            else -> {
                val context = it?.context
                context?.resources?.getDrawable(R.drawable.cj_pay_bg_loading_circle)
            }
        }

        loadingView?.indeterminateDrawable?.setBounds(bounds)

        // 重新绘制
        loadingView?.visibility = View.INVISIBLE
        loadingView?.visibility = View.VISIBLE

        it?.setDebouncingOnClickListener {
            // 拦截loading点击事件
        }
    }
}
