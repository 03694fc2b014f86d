/*
 * Runs background work on one shared cached pool, which grows threads on demand, and runs UI work
 * through a single main-looper Handler.
 */
package com.android.ttcjpaysdk.base.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object CJPayThreadPool {
    private var cachedThreadPool: ExecutorService
    private var handler: Handler

    init {
        cachedThreadPool = Executors.newCachedThreadPool()
        handler = Handler(Looper.getMainLooper())
    }

    fun startThread(runnable: Runnable) {
        cachedThreadPool.execute(runnable)
    }

    fun startUIThread(runnable: Runnable) {
        // On the main thread the runnable runs synchronously before this returns; otherwise it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    fun removeUIRunnable(runnable: Runnable) {
        // Removes only pending posts; a runnable that already ran inline is unaffected.
        handler.removeCallbacks(runnable)
    }

    fun startUIThread(runnable: Runnable, delay: Long) {
        // Always posts, even on the main thread.
        handler.postDelayed(runnable, delay)
    }
}
