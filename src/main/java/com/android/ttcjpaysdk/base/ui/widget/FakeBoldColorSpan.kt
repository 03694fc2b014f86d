/*
 * Colors text like ForegroundColorSpan and makes it look bold by also stroking each glyph outline,
 * 0.5 by default.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class FakeBoldColorSpan(val strokeWidth: Float = 0.5f, val color: Int = Color.parseColor("#161823")): ForegroundColorSpan(color) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // FILL_AND_STROKE draws the stroke on top of the normal fill.
        ds.style = Paint.Style.FILL_AND_STROKE
        ds.strokeWidth = this.strokeWidth
    }
}
