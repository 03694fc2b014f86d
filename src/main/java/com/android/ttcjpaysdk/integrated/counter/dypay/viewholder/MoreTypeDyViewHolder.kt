/*
 * Handles the row that offers more payment methods. Each bind sets a debounced click listener on
 * the whole row that calls onClickMorePayMethod. A tap does nothing when no confirm listener is
 * set.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.view.View
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

open class MoreTypeDyViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        itemView.setDebouncingOnClickListener {
            onConfirmAdapterListener?.onClickMorePayMethod()
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
