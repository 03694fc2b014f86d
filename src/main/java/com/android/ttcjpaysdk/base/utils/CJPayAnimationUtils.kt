/*
 * Runs view animations for sliding, fading, background colour, height and scrolling, picks
 * fragment transition presets, and positions dialog windows. Most entry points end in
 * baseAnimation, which tweens one float property between two values and runs in reverse when
 * hiding, or in one of the ValueAnimator/ObjectAnimator builders for colour and height. All of
 * these use getBaseAnimationInterpolator and report through OnAnimationCallback's start and end
 * hooks. The overloads that take an Activity read its screen size to get the offscreen distance.
 * No state is kept between calls, because each call builds and starts a new animator.
 */
package com.android.ttcjpaysdk.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

import com.android.ttcjpaysdk.base.ktextension.dip2pxF
import com.android.ttcjpaysdk.base.ktextension.isAlive

import jaldalix.android.support.v4.app.FragmentTransaction

import kotlin.jvm.JvmStatic

object CJPayAnimationUtils {
    /**
     * The dim layer colour and a fully transparent black. bgColorTransition and
     * viewPanelLayerAnimation animate from one to the other.
     */
    const val CJ_PAY_BG_LAYER_COLOR = "#57000000"
    const val CJ_PAY_BG_TRANS_COLOR = "#00000000"

    private const val CJ_PAY_LINE_COLOR_E8 = "#e8e8e8"
    private const val CCJ_PAY_LINE_COLOR_22 = "#222222"
    /**
     * Codes read by executeAnimation. ANIM_NONE and any value it does not list leave the
     * transaction without an animation.
     */
    const val ANIM_NONE: Int = 0
    const val ANIM_HORIZONTAL: Int = 1
    const val ANIM_VERTICAL: Int = 2
    const val ANIM_FADE: Int = 3

    /**
     * Fragment的Add/Remove动画
     */
    @JvmStatic
    fun executeAnimation(anim: Int, transition: FragmentTransaction?) {
        when (anim) {
            ANIM_HORIZONTAL -> CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(transition)
            ANIM_VERTICAL -> CJPayActivityUtils.executeFragmentAddOrRemovePopupAnimation(transition)
            ANIM_FADE -> CJPayActivityUtils.executeFragmentAddOrRemoveDialogAnimation(transition)
        }
    }

    @JvmStatic
    fun upAndDownAnimation(view: View?, isShow: Boolean, currentActivity: Activity?, listener: OnAnimationCallback?) {
        // A null activity skips the animation entirely, so the listener is never called and the
        // view's visibility stays as it was.
        currentActivity?.apply {
            isAlive()

            // Uses the full screen height as the offscreen distance. With a 2000px screen, showing
            // slides translationY from 2000 to 0 and hiding slides it from 0 to 2000.
            upAndDownAnimation(
                    view, isShow,
                    CJPayBasicUtils.getScreenHeight(this), listener
            )
        }
    }

    @JvmStatic
    fun upAndDownAnimation(view: View?, isShow: Boolean, transHeight: Int, listener: OnAnimationCallback?) {
        // The duration is fixed at 300ms. The view starts transHeight pixels below its resting
        // place when shown.
        baseAnimation(
                view, "translationY", isShow, transHeight.toFloat(), 0f, listener, 300
        )
    }

    @JvmStatic
    fun rightInAndRightOutAnimation(
        view: View?,
        isShow: Boolean,
        currentActivity: Activity?,
        listener: OnAnimationCallback?
    ) {
        currentActivity?.apply {
            isAlive()

            // The horizontal version of the slide. Showing brings the view in from one screen
            // width to the right, and hiding pushes it back out.
            baseAnimation(
                    view, "translationX", isShow,
                    CJPayBasicUtils.getScreenWidth(this).toFloat(), 0f, listener, 300
            )
        }
    }

    @JvmStatic
    fun fadeInOrOutAnimation(
        view: View?,
        isShow: Boolean,
        currentActivity: Activity?,
        listener: OnAnimationCallback?,
        duration: Long
    ) {
        currentActivity?.apply {
            isAlive()

            // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding. baseAnimation then
            // sets the view to GONE once the hide ends.
            baseAnimation(
                    view, "alpha", isShow, 0f, 1f, listener, duration
            )
        }
    }

    @JvmStatic
    fun bgColorTransition(view: View?, isClose: Boolean) {
        // When isClose is true the colour goes from transparent to the dim layer; when it is false
        // it goes from dim to transparent.
        val bgStartColor = if (isClose) CJ_PAY_BG_TRANS_COLOR else CJ_PAY_BG_LAYER_COLOR
        val bgDstColor = if (isClose) CJ_PAY_BG_LAYER_COLOR else CJ_PAY_BG_TRANS_COLOR
        viewColorAnimation(view, Color.parseColor(bgStartColor), Color.parseColor(bgDstColor))
    }

    @JvmStatic
    fun bottomLineDarkAnimation(view: View?) {
        // A one-way, 250ms fade from a light grey line colour to a dark grey one. There is no
        // reverse call here.
        viewColorAnimation(
                view,
                Color.parseColor(CJ_PAY_LINE_COLOR_E8),
                Color.parseColor(CCJ_PAY_LINE_COLOR_22),
                250
        )
    }

    @JvmStatic
    fun viewColorAnimation(
            view: View?,
            startColor: Int,
            dstColor: Int,
            duration: Long = 300,
            listener: OnAnimationCallback? = null
    ) {
        view?.apply {
            try {
                // The view is made visible first so the colour change can be seen even if the view
                // was hidden.
                this.visibility = View.VISIBLE
                // The "backgroundColor" property makes the animator call setBackgroundColor on
                // every frame, which replaces any drawable background.
                val objectAnimator: ObjectAnimator = ObjectAnimator.ofInt(
                        this, "backgroundColor", *intArrayOf(
                        startColor, dstColor
                )
                )
                objectAnimator.duration = duration
                objectAnimator.interpolator = getBaseAnimationInterpolator()
                // ArgbEvaluator blends each colour channel separately. Plain int interpolation
                // would step through the packed ARGB integers and flash unrelated colours.
                objectAnimator.setEvaluator(ArgbEvaluator())
                // onAnimationEnd also runs after a cancel, so onEndCallback fires in both cases.
                objectAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        listener?.onStartCallback()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        listener?.onEndCallback()
                    }
                })
                objectAnimator?.start()
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun viewHeightAnimation(
            view: View?,
            startHeight: Int,
            endHeight: Int,
            duration: Long,
            listener: OnAnimationCallback? = null
    ) {
        view?.apply {
            try {
                // The view must already have layoutParams, because every frame writes the new
                // height into them.
                this.visibility = View.VISIBLE
                val animator = ValueAnimator.ofInt(startHeight, endHeight)
                animator.duration = duration
                animator.interpolator = getBaseAnimationInterpolator()
                // Each frame sets layoutParams.height and calls requestLayout so that the parent
                // measures the view again at that height.
                animator.addUpdateListener { animation ->
                    val value = animation?.animatedValue as Int
                    this.let {
                        it.layoutParams.height = value
                        it.requestLayout()
                    }
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        listener?.onStartCallback()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        listener?.onEndCallback()
                    }
                })
                animator?.start()
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun viewPanelLayerAnimation(view: View?, isClose: Boolean, res: Int, listener: OnAnimationCallback? = null) {
        // Uses the same colour swap as bgColorTransition, but paints it into a drawable with
        // rounded corners instead of a flat colour.
        val bgStartColor = if (isClose) CJ_PAY_BG_TRANS_COLOR else CJ_PAY_BG_LAYER_COLOR
        val bgDstColor = if (isClose) CJ_PAY_BG_LAYER_COLOR else CJ_PAY_BG_TRANS_COLOR
        viewBgColorAnimation(
            view, Color.parseColor(bgStartColor),
            Color.parseColor(bgDstColor), res, callback = listener
        )
    }


    @JvmStatic
    fun viewBgColorAnimation(
            view: View?,
            startColor: Int,
            dstColor: Int,
            res: Int,
            duration: Long = 300,
            callback: OnAnimationCallback? = null
    ) {
        view?.apply {
            try {
                this.visibility = View.VISIBLE
                // A bare ValueAnimator sets no property by itself. The update listener below turns
                // each blended colour into a new GradientDrawable.
                val objectAnimator: ValueAnimator = ValueAnimator.ofInt(
                        startColor, dstColor
                )
                objectAnimator.duration = duration
                objectAnimator.interpolator = getBaseAnimationInterpolator()
                objectAnimator.setEvaluator(ArgbEvaluator())

                objectAnimator.addUpdateListener {
                    val value = it?.animatedValue as? Int
                    if (value != null) {
                        var radius: FloatArray? = null

                        // Reuse the corner radii of the given drawable resource when available
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val gradientDrawable =
                                context.resources.getDrawable(res) as? GradientDrawable
                            if (gradientDrawable != null) {
                                radius = gradientDrawable.cornerRadii
                                if (radius == null) {
                                    radius = getDefaultCornerRadii(context)
                                }
                            } else {
                                radius = getDefaultCornerRadii(context)
                            }
                        } else {
                            radius = getDefaultCornerRadii(context)
                        }

                        // radius is null only when the view's context is null. In that case the
                        // background is left alone for that frame.
                        if (radius != null) {
                            val gradientDrawable = GradientDrawable()
                            gradientDrawable.cornerRadii = radius
                            gradientDrawable.setColor(value.toInt())
                            // setBackground needs API 16. Below that the colour is computed but
                            // never applied.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                this.background = gradientDrawable
                            }
                        }
                    }
                }

                objectAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        callback?.onStartCallback()
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        callback?.onEndCallback()
                    }
                })
                objectAnimator?.start()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Top corners rounded by 8dp, bottom corners square.
     */
    @JvmStatic
    private fun getDefaultCornerRadii(context: Context?): FloatArray? {
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded. A null context returns null.
        return context?.let { ctx ->
            val radius = dip2pxF(8f, ctx)
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }


    @JvmStatic
    fun baseAnimation(
            view: View?,
            property: String?,
            isShow: Boolean,
            tValue: Float,
            dstValue: Float,
            listener: OnAnimationCallback?,
            duration: Long
    ) {
        view?.apply {
            // A null or empty property name does nothing: no visibility change and no callbacks.
            if (!TextUtils.isEmpty(property)) {
                try {
                    visibility = View.VISIBLE
                    // isShow chooses the direction. Showing runs tValue→dstValue and hiding runs
                    // dstValue→tValue. For example, alpha with tValue 0 and dstValue 1 fades in
                    // when showing and fades out when hiding.
                    val objectAnimator = ObjectAnimator.ofFloat(
                            this,
                            property,
                            if (isShow) tValue else dstValue,
                            if (isShow) dstValue else tValue
                    )
                    objectAnimator.duration = duration
                    objectAnimator?.interpolator = getBaseAnimationInterpolator()

                    objectAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            listener?.onStartCallback()
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // On hide the view is set to GONE before onEndCallback runs. A
                            // slid-out or transparent view then takes no layout space or touches,
                            // and the callback already sees it gone.
                            if (!isShow) {
                                visibility = View.GONE
                            }
                            listener?.onEndCallback()
                        }
                    })
                    objectAnimator?.start()
                } catch (e: Exception) {
                }
            }
        }
    }

    @JvmStatic
    fun smoothScroll(view: View?, isVertical: Boolean, totalDis: Int, currentValue: Int, duration: Long) {
        view?.apply {
            // A zero distance returns at once, so no animator is created.
            if (totalDis == 0) {
                return
            }

            // The 0→1 animator is only used for its animatedFraction, which follows
            // ValueAnimator's default interpolator because none is set here. Position =
            // currentValue + fraction × totalDis, and the other axis keeps its current scroll. For
            // example, with currentValue 100, totalDis 300 and fraction 0.5 the view scrolls to
            // 250. A negative totalDis scrolls backwards.
            val animator = ValueAnimator.ofInt(0, 1)
            animator.duration = duration
            animator.addUpdateListener { animation ->
                val currentPos = animation?.animatedFraction
                if (currentPos != null) {
                    scrollTo(
                        if (isVertical) scrollX else (currentValue + currentPos * totalDis).toInt(),
                        if (isVertical) (currentValue + currentPos * totalDis).toInt() else scrollY
                    )
                }
            }
            animator.start()
        }
    }

    @JvmStatic
    fun setWindowAnimations(window: Window?, res: Int) {
        window?.setWindowAnimations(res)
    }

    /**
     * 凡是在中间显示的弹框（非底弹），在中间不是最优位置时，都应调整到中间偏上的位置
     */
    @JvmStatic
    fun dialogCenterPosAdaptive(window: Window?, attachedWindow: Context?, height: Int = 0) {
        val context = attachedWindow

        window?.let {
            // If the context is not an Activity, or the activity fails isAlive, the window is
            // simply centred.
            val activity = (context as? Activity)?.takeIf { a -> a.isAlive() }
            if (activity == null) {
                window.setGravity(Gravity.CENTER)
                return
            }
            var adjustHeight: Int = height
            // Measuring with UNSPECIFIED on both axes gives the decor view's natural content
            // height. That height is used when the caller passes a height of zero or less.
            window.decorView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            if (adjustHeight <= 0) {
                adjustHeight = window.decorView.measuredHeight
            }
            // The margin is half the free vertical space minus the status bar height. For example,
            // with a 2000px screen, an 800px dialog and a 100px status bar: (2000 − 800) / 2 − 100
            // = 500.
            val checkMargin = (CJPayBasicUtils.getScreenHeight(activity) - adjustHeight) / 2 - CJPayBasicUtils.getStatusBarHeight(activity)
            // y is set before setGravity, so the attribute change that setGravity sends also
            // carries the new offset. A non-positive height or margin falls back to CENTER.
            adjustHeight.takeIf { h -> h > 0 && checkMargin > 0 }?.run {
                window.attributes.y = checkMargin
                window.setGravity(Gravity.TOP)
            } ?: run {
                window.setGravity(Gravity.CENTER)
            }
        }
    }

    @JvmStatic
    fun getBaseAnimationInterpolator() : Interpolator {
        // The control points (0.25, 0.1) and (0.25, 1) make the standard CSS "ease" curve.
        // PathInterpolator needs API 21, so older devices use AccelerateDecelerateInterpolator
        // instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        } else {
            AccelerateDecelerateInterpolator()
        }
    }

    @JvmStatic
    fun inOrOutWithAnimation(
            context: Activity?,
            view: View?,
            isAnimation: Boolean,
            show: Boolean,
            vertical: Boolean = true
    ) {
        // A null activity does nothing at all, not even a visibility change without animation.
        context?.apply {
            if (isAnimation) {
                val target = view
                // Posting to the view delays the start until after its pending layout. The
                // runnable keeps the activity and drops the animation if the activity is finishing
                // by the time it runs.
                target?.post(object : Runnable {
                    private val resolvedActivity: Activity = this@apply
                    override fun run() {
                        if (resolvedActivity.isFinishing) {
                            return
                        }
                        if (vertical) {
                            upAndDownAnimation(target, show, resolvedActivity, null)
                        } else {
                            rightInAndRightOutAnimation(
                                    target, show, resolvedActivity, null
                            )
                        }
                    }
                })
            } else if (view != null) {
                // Without animation the visibility is set directly and no callbacks exist to fire.
                view.visibility = if (show) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * onStartCallback runs when the animator starts. onEndCallback runs when it ends or is
     * cancelled, after any GONE change that baseAnimation makes on hide.
     */
    interface OnAnimationCallback {
        fun onStartCallback()
        fun onEndCallback()
    }
}
