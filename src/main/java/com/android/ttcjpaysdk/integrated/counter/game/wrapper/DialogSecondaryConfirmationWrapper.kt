/*
 * Connects the close icon and the cancel and continue buttons of a secondary-confirmation dialog
 * to the three matching ActionListener callbacks, each through a debouncing click listener set up
 * in init.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 *Description: 二次确认弹窗Wrapper
 */
class DialogSecondaryConfirmationWrapper(view: View) : BaseWrapper(view) {

    private val ivCloseBtn: ImageView =
            view.findViewById(R.id.iv_secondary_confirm_close)
    private val tvCancel: TextView =
            view.findViewById(R.id.tv_cancel)
    private val tvContinue: TextView =
            view.findViewById(R.id.tv_continue)

    /**
     * The listener is wrapped through ZeusTransformUtils.wrapperContextForParams before it is
     * stored. It can be set after construction because the click lambdas read it only when a view
     * is tapped.
     */
    var actionListener: ActionListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, ActionListener::class.java, "jaldalix.plugin.union") as ActionListener?
        }


    /**
     * Until a listener is assigned, or after it is set to null, taps on all three views are
     * ignored.
     */
    init {
        ivCloseBtn.setDebouncingOnClickListener {
            actionListener?.onClose()
        }

        tvCancel.setDebouncingOnClickListener {
            actionListener?.onCancel()
        }

        tvContinue.setDebouncingOnClickListener {
            actionListener?.onContinue()
        }
    }

    interface ActionListener {
        fun onClose()
        fun onCancel()
        fun onContinue()
    }


}
