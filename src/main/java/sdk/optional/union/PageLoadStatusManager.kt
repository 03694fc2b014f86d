/*
 * Tracks one page load through idle, started, timed out and finished, using an atomic status and a
 * main-thread timeout. onPageStarted arms a callback delayed by timeoutMs, and onPageFinished
 * cancels it and marks the load finished. The callback marks a timeout only if the load is still
 * started.
 */
package sdk.optional.union

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import java.util.concurrent.atomic.AtomicInteger

/** 页面加载状态管理器，处理加载状态/超时阈值管理 */
class PageLoadStatusManager(private val timeoutMs: Long) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var status = AtomicInteger(STATUS_IDLE)

    companion object {
        private const val TAG = "PageStatusManager"
        const val STATUS_IDLE = 0
        const val STATUS_STARTED = 1
        const val STATUS_TIMEOUT = 2
        const val STATUS_FINISHED = 3
        @JvmStatic
        fun handleLoadTimeout(manager: PageLoadStatusManager) {
            manager.onLoadTimeout()
        }
    }

    /** 获取当前 页面加载状态值 */
    fun getPageStatus(): Int = status.get()

    /**是否处于空闲状态（尚未开始加载） */
    fun isIdle(): Boolean = status.get() < STATUS_STARTED

    /** 页面开始加载 */
    fun onPageStarted() {
        status.set(STATUS_STARTED)
        // 启动超时检测
        mainHandler.postDelayed({ onLoadTimeout() }, timeoutMs)
        ALogger.d(TAG, "onPageStarted: ${status.get()}")
    }

    /** 页面加载完成 */
    fun onPageFinished() {
        // Clears every pending callback on this instance's private handler, including the timeout
        // posted by each earlier onPageStarted.
        mainHandler.removeCallbacksAndMessages(null)
        status.set(STATUS_FINISHED)
        ALogger.d(TAG, "onPageFinished: ${status.get()}")
    }

    /** 加载超时 */
    private fun onLoadTimeout() {
        // Only moves STARTED to TIMEOUT and leaves FINISHED or IDLE unchanged; a later
        // onPageFinished still overwrites TIMEOUT with FINISHED.
        status.compareAndSet(STATUS_STARTED, STATUS_TIMEOUT)
        ALogger.d(TAG, "onLoadTimeout: ${status.get()}")
    }
}
