/*
 * Animates a bottom fragment's panel height between its current height and a given height, in
 * either direction. Both heights are in dp and are converted to pixels for the animation. The
 * callback gets doPreWork first. When the heights are equal it then gets doWithoutHeightAnim;
 * otherwise a 300 ms animation reports its start and end.
 */
package com.android.ttcjpaysdk.base.framework.manager

import android.content.Context
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils

object CJPayFragmentHeightAnimationUtils {

    interface OnHeightAnimationCallback {
        /**
         * 预处理工作（动画前）
         * @param panelHeight 动画之前的 Panel 高度
         * @param startValue 动画执行时的初始值
         * @param endValue 动画执行的结束值
         */
        fun doPreWork(panelHeight: Int, startValue: Int, endValue: Int)

        /**
         * 高度动画执行前：onAnimationStart
         * @param panelHeight 动画之前的 Panel 高度
         * @param startValue 动画执行时的初始值
         * @param endValue 动画执行的结束值
         */
        fun doWithHeightAnimStart(panelHeight: Int, startValue: Int, endValue: Int)

        /**
         * 高度动画执行结束：onAnimationEnd
         * @param panelHeight 动画之前的 Panel 高度
         * @param startValue 动画执行时的初始值
         * @param endValue 动画执行的结束值
         */
        fun doWithHeightAnimEnd(panelHeight: Int, startValue: Int, endValue: Int)

        /**
         * 无需走Panel 高度动画
         */
        fun doWithoutHeightAnim()
    }

    /**
     * Returns true only when an animation was started. It returns false for a null context or
     * fragment, a non-positive height, a missing panel view, non-positive converted values, or
     * equal heights.
     */
    @JvmStatic
    fun performPageHeightAnimation(context: Context?,
                                   bottomFragment: BaseFragment?,
                                   unknownHeight: Int,
                                   isRemove: Boolean,
                                   isDoLayerAnimation: Boolean,
                                   callback: CJPayFragmentHeightAnimationUtils.OnHeightAnimationCallback? = null): Boolean {
        if (context != null && bottomFragment != null && unknownHeight > 0) {
            val panelHeight = bottomFragment.getPanelHeight()
            val panelView = bottomFragment.getPanelView()
            // Adding runs from panelHeight to unknownHeight, and removing runs the other way. For
            // example, with a panel of 470, unknownHeight 300 and isRemove false, the animation
            // starts at dip2px(470) and ends at dip2px(300).
            val startValue = dip2px(if (isRemove) unknownHeight.toFloat() else panelHeight.toFloat(), context)
            val endValue = dip2px(if (isRemove) panelHeight.toFloat() else unknownHeight.toFloat(), context)
            if (panelView != null && panelHeight > 0 && startValue > 0 && endValue > 0) {
                if (callback != null) {
                    // The callback gets panelHeight in raw dp but startValue and endValue in
                    // pixels.
                    callback.doPreWork(panelHeight, startValue, endValue)
                }

                // The layer is shown when adding and hidden when removing. This happens before the
                // equal-height check, so the layer still toggles when no height animation runs.
                if (isDoLayerAnimation) {
                    bottomFragment.performPanelLayerViewVisible(!isRemove)
                }

                // The unconverted dp values are compared here. When they match, doPreWork has
                // already run but the start and end callbacks never fire.
                if (panelHeight == unknownHeight) {
                    if (callback != null) {
                        callback.doWithoutHeightAnim()
                    }

                    return false
                } else {
                    CJPayAnimationUtils.viewHeightAnimation(panelView, startValue, endValue, 300L, object : CJPayAnimationUtils.OnAnimationCallback {
                        override fun onStartCallback() {
                            if (callback != null) {
                                callback.doWithHeightAnimStart(panelHeight, startValue, endValue)
                            }
                        }

                        override fun onEndCallback() {
                            if (callback != null) {
                                callback.doWithHeightAnimEnd(panelHeight, startValue, endValue)
                            }
                        }
                    })
                    return true
                }
            } else {
                return false
            }
        } else {
            return false
        }
    }

}
