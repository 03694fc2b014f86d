/*
 * Process-wide debouncing state kept in a companion: an enabled flag, an interval defaulting to
 * 500, a main-looper Handler and a Runnable that sets enabled back to true. Every getter and
 * setter first consults PatchProxy, returning its result or skipping the write when it is
 * non-null.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.os.Handler
import android.os.Looper

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class ViewExtension {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Starts true; EnableAgainRunnable is the only code here that writes it, always to true.
         */
        var enabled = true
            get() {
                PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "139bd4c280be44f3541d3391240e5044") ?.let{
                    return it.result as Boolean
                }
                return field
            }
            set(value) {
                // The patch hook receives the boolean as a byte.
                PatchProxy.proxy(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "a32c55f27bdac6c1a724dd2958d9ed13") ?.let{
                    return
                }
                field = value
            }
        var interval = 500L
            get() {
                PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "e19022d498959078adceaca8b754ac89") ?.let{
                    return it.result as Long
                }
                return field
            }
            set(value) {
                PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "dd28fa1769f58e22fc59aabe48295d72") ?.let{
                    return
                }
                field = value
            }
        const val DEFAULT_INTERVAL = 500L
        /**
         * Built once from the EnableAgainRunnable object, so every caller gets the same Runnable
         * instance, which also lets it be removed from a Handler by identity.
         */
        val ENABLE_AGAIN: Runnable = ZeusTransformUtils.preCheckCast(EnableAgainRunnable, Runnable::class.java, "jaldalix.plugin.union") as Runnable
            get() {
                PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "e22071669ece86a04c5300ed6133f240") ?.let{
                    return it.result as Runnable
                }
                return field
            }
        /**
         * Bound to the main looper, so runnables posted here, such as ENABLE_AGAIN, run on the
         * main thread whatever thread posts them.
         */
        val debouncingHandler: Handler = Handler(Looper.getMainLooper())
            get() {
                PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8b82300636e55bbff7cfda71d64c44d3") ?.let{
                    return it.result as Handler
                }
                return field
            }
    }

    private object EnableAgainRunnable : Runnable {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        override fun run() {
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2f12195b83ff7c4b69b2d97a3f986e73") ?.let{
                return
            }
            // Writes through the companion setter, so the setter's PatchProxy check still applies.
            enabled = true
        }
    }
}
