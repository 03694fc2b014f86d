package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.view.View
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * Landscape row of a pay type without sub methods: the icon keeps 16dp around it (8dp on the
 * right).
 */
class SingleTypeDyPayLandViewHolder(itemView: View) : SingleTypeDyPayBaseViewHolder(itemView) {
    override fun adjustViewSize(info: PaymentMethodInfo) {
        (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 8f),
            CJPayBasicUtils.dipToPX(context, 16f)
        )
    }
}
