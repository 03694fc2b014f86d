/*
 * Wraps common Android UI calls in null- and lifecycle-checked helpers for finishing activities,
 * delayed callbacks, dialogs, liveness checks, unit conversion and typed view lookup. Liveness
 * always means the receiver is an Activity that is not finishing. Delayed helpers recheck it when
 * they run, not when they post.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View

fun Activity?.finishSafely() {
    this?.takeIf { !it.isFinishing }
        ?.finish()
}

/**
 * Posts to the main looper, so no view is needed. unit is invoked even when the activity is null
 * or already finishing.
 */
fun Activity?.finishSafelyDelay(delayTime: Long = 300L, unit: (() -> Unit)? = null) {
    Handler(Looper.getMainLooper()).postDelayed(Runnable {
        finishSafely()
        unit?.invoke()
    }, delayTime)
}

fun Activity?.finishSelfDelay(view: View?, delayTime: Long = 300L) {
    // A null view means nothing is posted and the activity is never finished.
    view?.postDelayed(Runnable {
        finishSafely()
    }, delayTime)
}

// Runs unit later, only if the view's host activity is still alive by then.
fun View?.postDelaySafely(unit: () -> Unit, delayTime: Long) {
    val hostView = this ?: return
    hostView.postDelayed(Runnable {
        hostView.context?.takeIf { it is Activity }?.let { it as Activity? }?.takeIf { !it.isFinishing }?.let {
            unit()
        }
    }, delayTime)
}

// Runs unit later on the main thread, only if the context is a live activity by then.
fun Context?.postDelaySafely(unit: () -> Unit, delayTime: Long) {
    Handler(Looper.getMainLooper()).postDelayed(Runnable {
        this.takeIf { it is Activity }?.let { it as Activity? }?.takeIf { !it.isFinishing }?.let {
            unit()
        }
    }, delayTime)
}

fun Dialog?.showSafely(activity: Activity?) {
    // Any exception thrown by show() is caught and ignored.
    try {
        this?.takeIf {
            activity != null && !activity.isFinishing
        }?.show()
    } catch (ignored: Exception) {
    }
}

fun Dialog?.dismissSafely() {
    try {
        this?.takeIf { it.isShowing }?.dismiss()
    } catch (ignored: Exception) {
    }
}

fun Context?.isAlive(): Boolean {
    return (this as? Activity)?.let {
        !it.isFinishing
    } ?: false
}

fun Context?.ifAlive(action: Activity.() -> Unit) {
    (this as? Activity)?.takeIf { !it.isFinishing }
        ?.action()
}

/**
 * toInt truncates, so 1.5 dp at density 3.0 gives 4.5, which becomes 4.
 */
fun Context.dp2px(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            resources.displayMetrics).toInt()
}

fun Context.px2dp(spValue: Float): Int {
    val fontScale = applicationContext.resources.displayMetrics.scaledDensity
    // Adding 0.5 rounds before truncation, so 10 at scaledDensity 2.25 gives 22.5 + 0.5 = 23.0,
    // which becomes 23.
    return (spValue.toDouble() * fontScale + 0.5f).toInt()
}

inline fun <reified T : View> View.findOpt(id: Int): T? {
    // Yields null instead of throwing when the id is absent or the view is not a T.
    return findViewById<View>(id) as? T
}

inline fun <reified T : View> Activity.findOpt(id: Int): T? {
    return findViewById<View>(id) as? T
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE
