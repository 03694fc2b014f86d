/*
 * Zeroes the top margin of constraint layout params while keeping left, right and bottom; the
 * discount wrapper applies it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import com.android.ttcjpaysdk.base.ktextension.dp
import jaldalix.android.support.constraint.ConstraintLayout

internal val DiscountMarginFunction: (ConstraintLayout.LayoutParams) -> Unit = {
    it.setMargins(
        it.leftMargin,
        0.dp(),
        it.rightMargin,
        it.bottomMargin
    )
}
