/*
 * Draws a looping loading animation: two circles slide past each other across a square area and
 * redraw about every 17 ms while the view is attached. Attaching calls prepare() to set the
 * geometry and paint, then sets the flags onDraw checks. Detaching clears ready, so the next
 * onDraw returns before posting another frame. Each frame turns elapsed time into eased progress,
 * which places and sizes both circles and swaps their colours on each new cycle.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R
import java.util.HashMap
import kotlin.math.min

class BaseLoadingView : View {

    /**
     * Lazily created map from view id to findViewById result, filled by findCachedViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!ready) {
            return
        }
        if (!attached && running) {
            return
        }
        if (!ready) {
            return
        }
        var frame = false
        if (running) {
            // Despite the field names, these times are in milliseconds.
            val current = System.nanoTime() / 1000000
            if (startNanos < 0) {
                startNanos = current
                lastNanos = current
            }
            val delta = current - lastNanos
            // After a gap longer than 34 ms (say 200 ms), the start moves forward by the excess
            // (166 ms), so one frame advances at most 34 ms instead of jumping.
            if (delta > MAX_FRAME_INTERVAL) {
                startNanos += delta - MAX_FRAME_INTERVAL
            }
            lastNanos = current

            // Elapsed time in 800 ms cycles; 2000 ms gives 2.5, so step is 2 and progress keeps
            // 0.5.
            progress = (current - startNanos) / ANIMATION_DURATION
            val step = progress.toInt()
            // An odd cycle count, offset by phase, swaps the two colours, so they alternate every
            // cycle.
            frame = (phase + step) and 0x1 == 0x1
            progress -= step
        }
        val p = ease(progress)

        // The offscreen layer confines the XOR drawing below to this view, clearing only where the
        // circles overlap.
        val save = canvas.saveLayer(0f, 0f, size.toFloat(), size.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
        val centerX = travel * p + minX
        // Rises from 0 to 1 over the first half-cycle and falls back to 0, peaking mid-cycle.
        val scale = if (p < .5f) {
            p * 2f
        } else {
            2f - p * 2f
        }
        // Grows to 1.25 times radius at mid-cycle, while the second circle shrinks to 0.625 times.
        val firstCircleRadius = RADIUS_SCALE * scale * radius + radius
        paint!!.color = if (frame) endColor else startColor
        canvas.drawCircle(centerX, centerY, firstCircleRadius, paint!!)
        // The second circle mirrors the first about the vertical centre line.
        val right = size - centerX
        val secondRadius = radius - scale * SHRINK_RATIO * radius
        paint!!.color = if (frame) startColor else endColor
        paint!!.xfermode = xfermode
        canvas.drawCircle(right, centerY, secondRadius, paint!!)
        paint!!.xfermode = null
        canvas.restoreToCount(save)

        // Posting the next frame here keeps the animation looping.
        postInvalidateDelayed(FRAME_DELAY)
    }

    /**
     * Applies the quadratic ease-in-out twice; 0.25 becomes 0.125, then 0.03125, while 0, 0.5 and
     * 1 stay fixed.
     */
    private fun ease(value: Float): Float {
        var v = value
        for (i in 0 until EASE_PASSES) {
            v = easeStep(v)
        }
        return v
    }

    private fun easeStep(p: Float): Float {
        return if (p < 0.5f) {
            2 * p * p
        } else {
            2 * p * (2 - p) - 1
        }
    }

    companion object {
        private const val SHRINK_RATIO = .375f
        private const val PADDING_RATIO = .15f
        private const val RADIUS_RATIO = .32f
        private const val RADIUS_SCALE = .25f
        private const val EASE_PASSES = 2
        private const val MAX_FRAME_INTERVAL: Long = 34
        private const val FRAME_DELAY: Long = 17
        private const val ANIMATION_DURATION: Float = 800f
    }

    private var startColor: Int = 0
    private var endColor: Int = 0

    private var paint: Paint? = null

    private var progress: Float = 0f
    private var running: Boolean = false
    private var ready: Boolean = false
    private var phase: Int = 0
    private var attached: Boolean = false

    private var startNanos: Long = -1
    private var lastNanos: Long = -1

    private var size: Int = -1
    private var centerY: Float = 0f
    private var radius: Float = 0f
    private var minX: Float = 0f
    private var travel: Float = 0f

    private val xfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadColors(context)
    }

    private fun loadColors(context: Context) {
        startColor = ContextCompat.getColor(context, R.color.osdk_color_union_loading_color1)
        endColor = ContextCompat.getColor(context, R.color.osdk_color_union_loading_color2)
    }

    /**
     * Non-positive sizes are ignored. For size 100, centerY is 50, radius 16, minX 31 and travel
     * 38, so the moving centre spans x 31 to 69.
     */
    private fun setProgressBarInfo(size: Int) {
        if (size > 0) {
            this.size = size
            centerY = size / 2f
            radius = centerY * RADIUS_RATIO
            minX = size * PADDING_RATIO + radius
            travel = (size - (minX * 2))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun startAnimation() {
        prepare()
        attached = true
        running = true
        postInvalidate()
    }

    /**
     * Clearing ready makes the next onDraw return before posting another frame.
     */
    private fun stopAnimation() {
        ready = false
        attached = false
        running = false
        progress = 0.0f
    }

    private fun createPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
        }
    }

    /**
     * Only shrinks a size already set; while size is -1 the range 1..-2 is empty.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredSize = min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        if (measuredSize in 1..(size - 1)) {
            setProgressBarInfo(measuredSize)
        }
    }

    /**
     * Resets timing so drawing starts a fresh cycle, falls back to the default side, adopts a
     * smaller measured side, and creates the paint once.
     */
    private fun prepare() {
        startNanos = -1
        if (size <= 0) {
            setProgressBarInfo(context.resources.getDimensionPixelSize(R.dimen.osdk_dimen_union_default_loading_side))
        }
        // If our size changed we need to update our info.
        val usedWidth = min(measuredHeight, measuredWidth)
        if (usedWidth in 1..(size - 1)) {
            setProgressBarInfo(usedWidth)
        }
        if (paint == null) {
            paint = createPaint()
        }
        ready = true
    }

    /**
     * A null lookup is stored but searched again next time, since only non-null entries are
     * returned.
     */
    fun findCachedViewById(i: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        val hashMap = this.viewCache
        if (hashMap != null) {
            var view = hashMap[i]
            if (view != null) {
                return view
            }
            view = findViewById(i)
            hashMap[i] = view
            return view
        }
        return null
    }

    fun clearCachedViews() {
        val hashMap = this.viewCache
        hashMap?.clear()
    }

}
