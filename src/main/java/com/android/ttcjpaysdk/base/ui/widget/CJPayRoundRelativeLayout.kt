/*
 * Clips a RelativeLayout and everything it draws to a rectangle with rounded corners, where a mode
 * string picks which corners are rounded. The radius and mode are read from XML attributes once,
 * during construction. draw() then calls checkPathChanged(), which rebuilds a cached Path only
 * when the view size or radius differs from the values it was last built for. The canvas is
 * clipped to that path while the children draw. In mode "none" no clipping happens.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.ktextension.dip2pxF
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class CJPayRoundRelativeLayout : RelativeLayout {


    /**
     * Holds the radius the cached path was built with, so checkPathChanged can tell when mRadius
     * has moved and the path must be rebuilt.
     */
    private var mLastRadius: Int = 0
    private var mRadius: Int = 0

    //记录当前圆角模式，默认为四个圆角
    private var mRoundMode: String = Mode.MODE_ALL.mode

    /**
     * The clip outline is created once in init and reused across frames, and mWidth and mHeight
     * record the size it was built for.
     */
    private var mPath: Path? = null
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    constructor(context: Context?) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?) {
        init(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?, null)
    }

    /**
     * Both constructors pass their context and attributes into init, so a view built in code
     * without attributes keeps radius 0 and mode "all".
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?,
        ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?
    ) {
        init(
            ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?,
            ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?
        )
    }

    private fun init(
        context: Context?,
        attrs: AttributeSet?
    ) {
        val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        val attrs = ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?
        mPath = Path()
        mPath!!.fillType = Path.FillType.EVEN_ODD
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.CJPayRoundRelativeLayout)
        // indexCount is treated as zero when the typed array is null or the count is negative,
        // which leaves the radius and mode at their defaults.
        for (i in 0 until (typedArray?.indexCount?.takeIf { it >= 0 } ?: 0)) {
            // the loop only runs when typedArray is not null
            val index = typedArray!!.getIndex(i)
            when (index) {
                ZeusTransformUtils.mapRes(R.styleable.CJPayRoundRelativeLayout_radius, "styleable", "CJPayRoundRelativeLayout_radius") -> {
                    // The dimension is truncated to whole pixels, so 8.7px becomes a radius of 8.
                    setCornerRadius(typedArray.getDimension(index, dip2pxF(0f, context)).toInt())
                }
                ZeusTransformUtils.mapRes(R.styleable.CJPayRoundRelativeLayout_roundMode, "styleable", "CJPayRoundRelativeLayout_roundMode") -> {
                    setRoundMode(typedArray.getString(index))
                }
            }
        }
        typedArray?.recycle()

    }

    /**
     * A null or empty value keeps the current mode, and any other string is stored as given, even
     * one that matches no Mode.
     */
    private fun setRoundMode(roundMode: String?) {
        roundMode?.takeIf { it.length > 0 }?.let {
            mRoundMode = it
        }
    }

    /**
     * A negative radius is ignored and the previous value is kept.
     */
    private fun setCornerRadius(radius: Int) {
        if (radius >= 0) {
            mRadius = radius
        }
    }

    private fun checkPathChanged() {
        // The rebuild is skipped when the width, height and radius all match the last build, and a
        // change of mode alone does not trigger a rebuild.
        if (width == mWidth && height == mHeight && mLastRadius == mRadius) return
        mWidth = width
        mHeight = height
        mLastRadius = mRadius
        mPath?.reset()
        val rectF = RectF(0f, 0f, mWidth.toFloat(), mHeight.toFloat())
        val direction = Path.Direction.CW
        when (mRoundMode) {
            Mode.MODE_ALL.mode -> {
                mPath?.addRoundRect(rectF, mRadius.toFloat(), mRadius.toFloat(), direction)
            }

            // Radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left.
            // With radius 10 the array is 10,10,0,0,0,0,10,10, so only the two left corners are
            // rounded.
            Mode.MODE_LEFT.mode -> {
                mPath?.addRoundRect(
                    rectF,
                    floatArrayOf(
                        mRadius.toFloat(), mRadius.toFloat(),
                        0f, 0f, 0f, 0f,
                        mRadius.toFloat(),
                        mRadius.toFloat()
                    ),
                    direction
                )
            }

            Mode.MODE_TOP.mode -> {
                mPath?.addRoundRect(
                    rectF,
                    floatArrayOf(
                        mRadius.toFloat(), mRadius.toFloat(),
                        mRadius.toFloat(), mRadius.toFloat(),
                        0f, 0f, 0f, 0f
                    ),
                    direction
                )
            }

            Mode.MODE_RIGHT.mode -> {
                mPath?.addRoundRect(
                    rectF,
                    floatArrayOf(
                        0f, 0f,
                        mRadius.toFloat(), mRadius.toFloat(),
                        mRadius.toFloat(), mRadius.toFloat(),
                        0f, 0f
                    ),
                    direction
                )
            }

            Mode.MODE_BOTTOM.mode -> {
                mPath?.addRoundRect(
                    rectF,
                    floatArrayOf(
                        0f, 0f,
                        0f, 0f,
                        mRadius.toFloat(), mRadius.toFloat(),
                        mRadius.toFloat(), mRadius.toFloat()
                    ),
                    direction
                )
            }
        }
    }


    override fun draw(canvas: Canvas) {
        if (mRoundMode != Mode.MODE_NONE.mode) {
            // Saving first lets restoreToCount remove the clip after the children draw, so the
            // clip does not apply to whatever the parent draws next.
            val save = canvas.save()
            checkPathChanged()
            mPath?.let {
                canvas.clipPath(it)
            }
            super.draw(canvas)
            canvas.restoreToCount(save)
        } else {
            super.draw(canvas)
        }
    }

    /**
     * mode is the string compared with the roundMode attribute, and desc is only a description.
     */
    enum class Mode(val mode: String, val desc: String) {
        MODE_NONE("none", "无圆角"),
        MODE_ALL("all", "四个圆角"),
        MODE_LEFT("left", "左边两个圆角"),
        MODE_TOP("top", "上面两个圆角"),
        MODE_RIGHT("right", "右边两个圆角"),
        MODE_BOTTOM("bottom", "下面两个圆角"),
    }

}
