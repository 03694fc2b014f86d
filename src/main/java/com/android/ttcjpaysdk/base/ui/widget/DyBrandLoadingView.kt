/*
 * Builds a loading dialog once, at construction, from an inflated layout, then switches between a
 * branded three-dot panel and an older text loader inside it. The context is held weakly, and
 * showLoading only shows the dialog when that context is a non-finishing Activity and the dialog
 * is not already showing. On success it starts a repeating animator that highlights one dot at a
 * time. hideLoading ends that animator and dismisses the dialog under the same Activity check. The
 * message, logo and tips setters only change views of the built layout, so they can be called
 * before or after showing.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

import jaldalix.plugin.union.R

import java.lang.ref.WeakReference

class DyBrandLoadingView(context: Context) {

    /**
     * If the referenced context is already cleared when init runs, no layout or dialog is built,
     * every view field stays null, and showLoading returns false.
     */
    private var contextRef: WeakReference<Context>
    private var animator: ValueAnimator? = null
    private var loadingDialog: CJPayCommonDialog? = null
    private var loadingMessage: TextView? = null
    private var dyBrandLoading: LinearLayout? = null
    private var oldLoading: CJPayTextLoadingView? = null
    private var ivLogo: ImageView? = null
    private var flDots: FrameLayout? = null
    private var tvInfo: TextView? = null

    /**
     * Order matters: the animator's value 0, 1 or 2 is used directly as an index into this list.
     */
    private val dotsList: MutableList<ImageView> = mutableListOf()

    init {
        contextRef = WeakReference(context)
        contextRef.get()?.run ctx@{
            val contentView = LayoutInflater.from(this).inflate(R.layout.cj_pay_dy_brand_loading_view_layout, null)
            dotsList.add(contentView.findViewById(R.id.dy_brand_loading_dot_iv1))
            dotsList.add(contentView.findViewById(R.id.dy_brand_loading_dot_iv2))
            dotsList.add(contentView.findViewById(R.id.dy_brand_loading_dot_iv3))
            loadingMessage = contentView.findViewById(R.id.dy_brand_loading_message)
            dyBrandLoading = contentView.findViewById(R.id.cj_pay_douyin_brand_loading)
            oldLoading = contentView.findViewById(R.id.cj_pay_loading_view)
            ivLogo = contentView.findViewById(R.id.dy_brand_loading_iv_logo)
            flDots = contentView.findViewById(R.id.dy_brand_loading_dots)
            tvInfo = contentView.findViewById(R.id.dy_brand_loading_info)

            this@DyBrandLoadingView.loadingDialog = CJPayCommonDialog.DialogBuilder(this, R.style.CJ_Pay_Dialog_Dy_Without_Bg, false)
                .setContentView(contentView)
                .build()

            this@DyBrandLoadingView.loadingDialog?.run {
                window?.attributes?.run {
                    // Vertical offset from the top of the screen, e.g. screen 2000px, 122dp at
                    // density 3 = 366px, status bar 75px gives (2000 - 366 - 75) / 2 = 779.
                    val top = ((CJPayBasicUtils.getScreenHeight(this@ctx) - dip2px(122f, this@ctx)
                                - CJPayBasicUtils.getStatusBarHeight(this@ctx))) / 2
                    // When the result is zero or negative, the window keeps its default gravity
                    // and position.
                    if (top > 0) {
                        y = top
                        gravity = Gravity.TOP
                    }
                }
            }

            // 去掉弹窗进场动画
            this@DyBrandLoadingView.loadingDialog?.window?.setWindowAnimations(0)
        }
    }

    fun showLoading(): Boolean {
        if (contextRef.get() != null && contextRef.get() is Activity) {
            if (!(contextRef.get() as Activity).isFinishing) {
                // A null dialog yields null here, not false, so nothing is shown and the method
                // returns false.
                if (loadingDialog?.isShowing == false) {
                    loadingDialog?.show()
                    dyBrandLoading?.visibility = View.VISIBLE
                    oldLoading?.visibility = View.GONE
                    startAnimation()
                    return true
                }
            }
        }

        return false
    }

    /**
     * Shows the dialog with the old loader and skips the context checks and the dot animator used
     * by showLoading.
     */
    fun showOldLoading() {
        loadingDialog?.show()
        dyBrandLoading?.visibility = View.GONE
        oldLoading?.visibility = View.VISIBLE
        oldLoading?.show()
    }

    fun hideLoading() {
        // end() stops the repeating animator at its final value, which leaves all dots
        // unhighlighted; the animator is null if showLoading never succeeded.
        animator?.end()
        oldLoading?.hide()

        // Dismisses only while the Activity is alive; any exception from dismiss is printed, not
        // rethrown.
        if (contextRef.get() != null && contextRef.get() is Activity) {
            if (!(contextRef.get() as Activity).isFinishing) {
                try {
                    loadingDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setLoadingMessage(message: String?) {
        // A null or empty message falls back to the cj_pay_dy_pay string resource.
        loadingMessage?.text = if (!message.isNullOrEmpty()) message else contextRef.get()?.resources?.getString(R.string.cj_pay_dy_pay)
    }

    fun setLoadingLogo(logoRes: Int) {
        ivLogo?.run {
            setImageResource(logoRes)
        }
    }

    fun setLoadingLogo(bitmap: Bitmap) {
        ivLogo?.run {
            setImageBitmap(bitmap)
        }
    }

    fun isShowing() : Boolean? {
        return loadingDialog?.isShowing
    }

    private fun startAnimation() {
        // 0 to 3 over 750ms linear gives each of 0, 1 and 2 about 250ms; 3 is reached only at the
        // end of a cycle and is skipped by the 0..2 checks.
        animator = ValueAnimator.ofInt(0, 3).apply {
            duration = 750
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()

            // Each update resets every dot to the normal drawable, then paints the dot at the
            // current value white.
            addUpdateListener {
                for (imageView in dotsList) {
                    // Picks the background setter by API level, with setBackgroundDrawable used
                    // before Jelly Bean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageView.background = contextRef.get()?.resources?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                        if (animatedValue as Int in 0..2) {
                            dotsList[animatedValue as Int].background = contextRef.get()?.resources?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
                        }
                    } else {
                        imageView.setBackgroundDrawable(contextRef.get()?.resources?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot))
                        if (animatedValue as Int in 0..2) {
                            dotsList[animatedValue as Int].setBackgroundDrawable(contextRef.get()?.resources?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white))
                        }
                    }
                }
            }
        }

        animator?.start()
    }

    fun showLoadingTipsInfo(info: String, showDefault: Boolean = true) {
        // Empty info leaves tvInfo's existing text unchanged, so ("", true) shows whatever text it
        // held before.
        val text = info.takeIf { it.isNotEmpty() }
        text?.let {
            tvInfo?.text = it
        }
        ivLogo?.setImageResource(R.drawable.cj_pay_brand_loading_info)
        flDots?.visibility = View.GONE
        tvInfo?.visibility = View.VISIBLE

        // Only the empty-info case with showDefault false hides the info text again; the dots stay
        // hidden and the dot animator is not stopped.
        if (info.isEmpty() && !showDefault) {
            tvInfo?.visibility = View.GONE
        }
    }
}
