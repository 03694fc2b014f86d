/*
 * Provides extension helpers that convert between dp and pixels using display density, unwrap a
 * Context to its Activity, and map null Booleans to a default. The variants that take a Context
 * use that context. The parameterless dp and dpF use CJPayHostInfo.applicationContext and return 0
 * while it is null. Every member except dpOf first calls PatchProxy.proxy with the shared
 * changeQuickRedirect, and a non-null result is returned in place of the body.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * File-level handle passed to each PatchProxy.proxy call in this file.
 */
private var changeQuickRedirect: ChangeQuickRedirect? = null

fun Float.dip2px(context: Context?): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this, context), null, changeQuickRedirect, true, "5b56f665e5da6292c9855723685f1630")
    if (proxy != null) {
        return (proxy.result as Int)
    }

    // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 10dp at
    // density 2.75 gives 27.5 + 0.5, which becomes 28. A null context, resources or metrics yields
    // 0.
    return context
        ?.resources
        ?.displayMetrics
        ?.let { (this * it.density + 0.5f).toInt() }
        ?: 0
}

fun Float.dip2pxF(context: Context?): Float {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this, context), null, changeQuickRedirect, true, "a8099d80059e9e6488aece3657ded922")
    if (proxy != null) {
        return (proxy.result as Float)
    }

    // The 0.5 offset stays in the Float result because nothing truncates it, so 10dp at density 2
    // returns 20.5, not 20.
    return context
        ?.resources
        ?.displayMetrics
        ?.let { (this * it.density + 0.5f) }
        ?: 0f
}

fun Float.px2dip(context: Context?): Int {
    val proxy =
        PatchProxy.proxy(arrayOf<Any?>(this, context), null, changeQuickRedirect, true, "1be993a7f23ccacee26e98da4d7a2b1b")
    if (proxy != null) {
        return (proxy.result as Int)
    }

    // Divides by density instead: 30px at density 3 gives 10 + 0.5, which becomes 10.
    return context
        ?.resources
        ?.displayMetrics
        ?.let { (this / it.density + 0.5f).toInt() }
        ?: 0
}


fun Float.dp(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "eb97607d8e6e989242ba62005a97cb9c")
    if (proxy != null) {
        return (proxy.result as Int)
    }

    // Same rounding as dip2px, but it uses the host application context rather than a
    // caller-supplied one.
    return CJPayHostInfo.applicationContext
        ?.resources
        ?.displayMetrics
        ?.let { (this * it.density + 0.5f).toInt() }
        ?: 0
}

/**
 * Float.dp() and a top-level dp(Float) would share one JVM signature, so the JvmName gives this
 * function a separate name, dpOf, for Java callers.
 */
@JvmName("dpOf") fun dp(value: Float): Int = value.dp()

fun Float.dpF(): Float {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "11b7c82b5c8fd362b5103a4008bbbc96")
    if (proxy != null) {
        return (proxy.result as Float)
    }

    // Like dip2pxF, this keeps the 0.5 offset in the Float it returns.
    return CJPayHostInfo.applicationContext
        ?.resources
        ?.displayMetrics
        ?.let { this * it.density + 0.5f }
        ?: 0f
}

fun Int.dp(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "4e59011f40788a8d97c188f6ff0ef5d2")
    if (proxy != null) {
        return (proxy.result as Int)
    }

    // The Int is multiplied by the Float density, so 3.dp() at density 2.5 gives 7.5 + 0.5, which
    // becomes 8.
    return CJPayHostInfo.applicationContext
        ?.resources
        ?.displayMetrics
        ?.let { (this * it.density + 0.5f).toInt() }
        ?: 0
}

fun Int.dpF(): Float {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "1c3475057a99d42ce0abcd177dc1806e")
    if (proxy != null) {
        return (proxy.result as Float)
    }

    // Returns the density product plus 0.5 without rounding, so 4.dpF() at density 2 is 8.5.
    return CJPayHostInfo.applicationContext
        ?.resources
        ?.displayMetrics
        ?.let { this * it.density + 0.5f }
        ?: 0f
}

fun Context.toActivity(): Activity? {
    val proxy =
        PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "f8e4e732c531bc851a1dbe4095bc35b0")
    if (proxy != null) {
        return (proxy.result as Activity?)
    }
    // The ContextWrapper chain is unwrapped until an Activity or a non-wrapper base is reached.
    return if (this is Activity) {
        this
    } else {
        var context: Context = this
        // The loop ends with null when the chain reaches a Context that is neither an Activity nor
        // a ContextWrapper.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        null
    }
}

/**
 * Null maps to false here and to true in nullBeTrue. Non-null values pass through unchanged.
 */
val Boolean?.nullBeFalse: Boolean
    get() {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "5308c9a74725257cbb59ceb4a5429c61")
        if (proxy != null) {
            return (proxy.result as Boolean)
        }

        return this ?: false
    }

val Boolean?.nullBeTrue: Boolean
    get() {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, "d7fbadac69b0f989bba8fd89145fb493")
        if (proxy != null) {
            return (proxy.result as Boolean)
        }

        return this ?: true
    }
