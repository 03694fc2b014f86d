/*
 * Draws text, wrapped text and views horizontally centred on the canvas width at a given top y,
 * and offers Paint setters that return the same Paint for chaining. Wrapped text and views are
 * first rendered into a temporary ARGB_8888 bitmap, drawn onto the target canvas, then recycled.
 * Every function first calls PatchProxy.proxy, and a non-null result is returned, or ends a Unit
 * function, instead of running the body.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * File-level handle passed to each PatchProxy.proxy call here.
 */
private var changeQuickRedirect: ChangeQuickRedirect? = null

fun Canvas.drawCenterText(
    content: String,
    paint: Paint,
    textTopY: Float
): RectF {
    val proxy =
        PatchProxy.proxy(arrayOf<Any?>(this, content, paint, textTopY), null, changeQuickRedirect, true, "b65853dba4400f338df4a4d3c2739863")
    if (proxy != null) {
        return (proxy.result as RectF)
    }

    // getTextBounds gives the ink bounds of the glyphs. With a canvas 1080 wide and text 200 wide,
    // startX is 440.
    val rect = Rect()
    paint.getTextBounds(content, 0, content.length, rect)
    val drawWidth = rect.width()
    val drawHeight = rect.height()
    val startX = (this.width - drawWidth) / 2.0f
    // drawText takes a baseline y, so the ink height is added to textTopY. The glyph top lands
    // exactly at textTopY only when the text has no descent.
    val startY = textTopY + drawHeight
    drawText(content, startX, startY, paint)

    // The returned rect runs from startX to startX + width horizontally, and from textTopY to the
    // baseline vertically.
    return RectF(startX, startY - drawHeight, startX + drawWidth, startY)
}

fun Canvas.drawMultiLineCenterText(
    content: String,
    paint: TextPaint,
    maxWidth: Float,
    textTopY: Float
) {
    val proxy =
        PatchProxy.proxy(
            arrayOf<Any?>(
                this,
                content,
                paint,
                maxWidth,
                textTopY
            ), null, changeQuickRedirect,
            true, "c798a383c32053ca0f8af674a7ec52ef"
        )
    if (proxy != null) {
        return
    }

    // Wraps at maxWidth, centring each line, with a spacing multiplier of 1, no extra spacing and
    // font padding included.
    val staticLayout =
        StaticLayout(
            content,
            paint,
            maxWidth.toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            0.0f,
            true
        )
    val textBitmap = Bitmap.createBitmap(
        staticLayout.width,
        staticLayout.height, Bitmap.Config.ARGB_8888
    )
    staticLayout.draw(Canvas(textBitmap))
    // The x offset centres a block maxWidth wide: with a canvas 1080 wide and maxWidth 800, x is
    // 140. The layout centres each line within that block.
    drawBitmap(textBitmap, (this.width - maxWidth) / 2.0f, textTopY, null)
    // Recycled immediately after drawing, so the temporary bitmap is never reused.
    textBitmap.recycle()
}

fun Canvas.drawCenterView(view: View, imageTopY: Float) {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this, view, imageTopY), null, changeQuickRedirect, true, "a3ba0a95346da7484db23d686b9cd170")
    if (proxy != null) {
        return
    }

    // The view must already have a non-zero size, because Bitmap.createBitmap throws
    // IllegalArgumentException for zero width or height.
    val viewBitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(viewBitmap))
    drawBitmap(viewBitmap, (this.width - view.width) / 2.0f, imageTopY, null)
    viewBitmap.recycle()
}

/**
 * Mutates the receiver rather than creating a new Paint. The Boolean is passed to the proxy as a
 * byte, 1 or 0.
 */
fun Paint.getMyPaint(isAntiAlias: Boolean = true): Paint {
    val proxy =
        PatchProxy.proxy(arrayOf<Any?>(this, (if (isAntiAlias) 1 else 0).toByte()), null, changeQuickRedirect, true, "b22b620c17b33f9644c9cc413f0a9cb4")
    if (proxy != null) {
        return (proxy.result as Paint)
    }

    this.isAntiAlias = isAntiAlias
    return this
}

fun Paint.setMyColor(color: Int): Paint {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this, color), null, changeQuickRedirect, true, "1efb814680357447f9a9bf9da2d0b928")
    if (proxy != null) {
        return (proxy.result as Paint)
    }

    this.color = color
    return this
}

fun Paint.setMyTextSize(textSize: Float): Paint {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this, textSize), null, changeQuickRedirect, true, "4db512eaf98f240e0302171bcfe71afb")
    if (proxy != null) {
        return (proxy.result as Paint)
    }

    this.textSize = textSize
    return this
}

fun Paint.setMyStyle(style: Paint.Style): Paint {
    val proxy =
        PatchProxy.proxy(arrayOf<Any?>(this, style), null, changeQuickRedirect, true, "630608dd5024cda8cf495160d7a2374e")
    if (proxy != null) {
        return (proxy.result as Paint)
    }

    this.style = style
    return this
}

/**
 * Like the other setters, this changes this Paint and returns it, so calls chain, as in
 * paint.getMyPaint().setMyColor(c).setMyFakeBoldText(true).
 */
fun Paint.setMyFakeBoldText(isFakeBoldText: Boolean): Paint {
    val proxy =
        PatchProxy.proxy(arrayOf<Any?>(this, (if (isFakeBoldText) 1 else 0).toByte()), null, changeQuickRedirect, true, "f1c8751780516f6bc598d22d80e5d924")
    if (proxy != null) {
        return (proxy.result as Paint)
    }

    this.isFakeBoldText = isFakeBoldText
    return this
}
