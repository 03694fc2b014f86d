package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * The "more pay methods" row: a tap shows every method.
 */
class MoreMethodViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        titleView?.text = info.title
        checkBox?.visibility = View.GONE
        itemView.setOnClickListener {
            onConfirmAdapterListener?.onClickMorePayMethod()
        }
    }
}
