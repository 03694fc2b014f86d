/*
 * Base for one-step pay views: on construction it inflates the layout resId into contentView, and
 * it keeps one OneStepActionListener for close, confirm, downgrade and not-show-again actions.
 * Subclasses must implement showConfirmLoading and may override getDiscountInfo.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

abstract class BaseOneStepPayWrapper constructor(contentView: View, resId: Int) : BaseWrapper(contentView) {

    var actionListener: OneStepActionListener? = null
        get() = field
        set(listener) {
            // If a patch handles the assignment, the setter returns and the old listener is kept.
            if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, "196d8e389e25dcaca96f031f1c524339") != null) {
                return
            }
            // The listener is wrapped for the plugin before it is stored.
            field = ZeusTransformUtils.wrapperContextForParams(listener, OneStepActionListener::class.java, "jaldalix.plugin.union") as OneStepActionListener?
        }

    init {
        // contentView must be a ViewGroup, since it is cast to one as the parent for the inflated
        // layout.
        ZeusTransformUtils.inflate(
            LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context),
            resId,
            ZeusTransformUtils.preCheckCast(contentView, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup,
            "jaldalix.plugin.union")
    }

    /**
     * Subclasses that show no discount keep this empty default.
     */
    open fun getDiscountInfo(): String {
        return ""
    }

    abstract fun showConfirmLoading(enable: Boolean)

    /**
     * Goes through the actionListener setter, so both patch checks and the wrapping apply.
     */
    fun setOneStepActionListener(callback: OneStepActionListener) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, "722a48ea221c9a678a746b5604b59085") != null) {
            return
        }
        actionListener = callback
    }

    interface OneStepActionListener {
        fun onClose()

        fun onPayWithDowngrade(payType: String)

        fun onConfirm()

        fun onSelectNotShowAgain(isChecked: Boolean)

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
