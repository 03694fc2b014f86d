package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import jaldalix.plugin.union.R

/**
 * The counter's style: which look it has and how its labels are drawn.
 */
class CJPayUIStyleUtils {
    companion object {
        /** The partner-app style of the counter (show_style 0, its game variant, or outer pay). */
        @JvmStatic
        fun isNewDyPayStyle(): Boolean {
            val style = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.show_style ?: 0
            return ShareData.isOuterPay() || style == 0 || style == ShareData.SHOW_STYLE_GAME
        }

        @JvmStatic
        fun updateLabelStyle(view: TextView?, context: Context?, enable: Boolean, radiusDp: Int) {
            PaymentUIUtils.updateLabelStyle(view, context, enable, radiusDp)
        }

        /** A label drawn as an outline of the text colour, heightDp high. */
        @JvmStatic
        fun setHollowLabel(view: TextView?, context: Context?, radiusDp: Int, heightDp: Float) {
            val label = view ?: return
            val ctx = context ?: return
            val density = ctx.resources.displayMetrics.density
            val ground = GradientDrawable()
            ground.cornerRadius = radiusDp * density
            ground.setStroke((0.5f * density).toInt().coerceAtLeast(1), ctx.resources.getColor(R.color.cj_pay_color_red_fe2c55))
            label.setTextColor(ctx.resources.getColor(R.color.cj_pay_color_red_fe2c55))
            label.background = ground
            label.layoutParams?.height = (heightDp * density).toInt()
        }
    }
}
