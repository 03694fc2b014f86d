/*
 * Draws a span of text with its own typeface and size while keeping the surrounding line's layout.
 * Both getSize and draw build a fresh TextPaint copied from the host paint through
 * getCustomTextPaint, so the host paint is never altered. getSize reports the width measured with
 * that paint, and draw centres the glyphs vertically in the line before applying topOffset.
 */
package com.android.ttcjpaysdk.thirdparty.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class TypefaceTextSpan @JvmOverloads constructor(typeface: Typeface?, textSize: Float, topOffset: Float = 0f) : ReplacementSpan() {
    
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    
    private val topOffset: Float = topOffset
    private val typeface: Typeface? = typeface
    private val textSize: Float = textSize

    /**
     * fm is left untouched, so a larger textSize does not grow the line height. The measured width
     * is truncated, so 52.7 becomes 52.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        PatchProxy.proxy(arrayOf(paint, text, start, end, fm), this, changeQuickRedirect, false, "dbf14ee1ea61080e04f5464058e29db5")?.let {return it.result as Int}
        val cs = ZeusTransformUtils.wrapperContextForParams(text, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        return (ZeusTransformUtils.preCheckCast(getCustomTextPaint(paint), android.graphics.Paint::class.java, "jaldalix.plugin.union") as Paint).measureText(cs, start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        PatchProxy.proxy(arrayOf(canvas, text, start, end, x, top, y, bottom, paint), this, changeQuickRedirect, false, "17b00a7553f7d79af6632fb3b3169a77")?.let {return}
        val cs = ZeusTransformUtils.wrapperContextForParams(text, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
        var textPaint = ZeusTransformUtils.preCheckCast(getCustomTextPaint(paint), android.graphics.Paint::class.java, "jaldalix.plugin.union") as Paint
        var fontMetricsInt = textPaint.fontMetricsInt
        // Centers the text vertically between top and bottom, then shifts it by topOffset
        canvas.drawText(cs!!, start, end, x, (y - ((y + fontMetricsInt.ascent + y + fontMetricsInt.descent) / 2 - (bottom + top) / 2)).toFloat() + this.topOffset, textPaint)
    }

    private fun getCustomTextPaint(srcPaint: Paint): TextPaint {
        PatchProxy.proxy(arrayOf(srcPaint), this, changeQuickRedirect, false, "40dcb2328302dcba9621a67c47a46d89")?.let {return it.result as TextPaint}
        return TextPaint(srcPaint).apply {
            // A null typeface keeps the host paint's typeface, but the size is always replaced.
            this@TypefaceTextSpan.typeface?.let {
                setTypeface(it)
            }
            textSize = this@TypefaceTextSpan.textSize
        }
    }
}
