/*
 * Keeps one hidden WebView, built on the main thread when the object is first used, and loads URLs
 * through it one at a time. Requests that arrive before the view exists, or while a load is
 * running, wait in pendingTasks. The loading flag allows only one load at a time. Each
 * onPageFinished clears the flag and starts the next queued task, so tasks run in a chain.
 */
package sdk.optional.union

import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.just.agentweb.NestedScrollAgentWebView
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object PreloadManager {

    private const val TAG = "PreloadManager"

    /**
     * Checked only when a task is queued because no view is available.
     */
    private const val MAX_PENDING = 8

    private val pendingTasks = CopyOnWriteArrayList<PreloadTask>()

    private val loading = AtomicBoolean(false)

    @Volatile
    private var webViewRef: SoftReference<NestedScrollAgentWebView>? = null

    init {
        runOnMainThread {
            try {
                val newWebView = NestedScrollAgentWebView(UnionCoreData.getInstance().context)
                newWebView.settings.javaScriptEnabled = true
                newWebView.settings.userAgentString =
                    "${newWebView.settings.userAgentString} usdk/${UnionCoreData.getInstance().sdkVersion.first}"
                newWebView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        onLoadFinished()
                    }
                }
                webViewRef = SoftReference(newWebView)
                // Starts anything queued before the view existed.
                drainPending()
            } catch (e: Exception) {
                ALogger.d(TAG, "pre load manager init error", e)
            }
        }
    }

    fun preloadUrl(url: String, headers: HashMap<String, String>) {
        preloadOrQueue(PreloadTask(url, headers))
    }

    private fun preloadOrQueue(task: PreloadTask) {
        // The view is absent before init finishes or after the soft reference is cleared.
        if (webViewRef?.get() == null) {
            addPending(task)
            return
        }
        try {
            // Only the caller that flips the flag from false to true starts a load. Others queue
            // behind it.
            if (loading.compareAndSet(false, true)) {
                ALogger.d(TAG, "preload url: " + task.url)
                runOnMainThread {
                    // Adds a unique preload_info parameter, using '&' when a query already exists.
                    // For example, "a?x=1" becomes "a?x=1&preload_info=<nanoTime>".
                    webViewRef?.get()?.loadUrl("${task.url}${if (task.url.contains('?')) '&' else '?'}preload_info=${System.nanoTime()}", task.headers)
                }
            } else {
                pendingTasks.add(task)
            }
        } catch (e: Exception) {
            ALogger.d(TAG, "load url error", e)
            // Resetting the flag lets later tasks start after a failed attempt.
            loading.set(false)
        }
    }

    private fun onLoadFinished() {
        loading.set(false)
        drainPending()
    }

    private fun drainPending() {
        // Takes one task per call. The next task waits for the following page finish.
        val task = pollPending() ?: return
        preloadOrQueue(task)
    }

    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AppExecutors.getInstance().mainThread().execute(block)
        } else {
            block()
        }
    }

    private fun addPending(task: PreloadTask) {
        pendingTasks.add(task)
        // drop the oldest task once the queue is over the limit
        if (pendingTasks.size > MAX_PENDING) {
            pollPending()
        }
    }

    private fun pollPending(): PreloadTask? {
        return pendingTasks.removeFirstOrNull()
    }

    class PreloadTask(
        val url: String,
        val headers: HashMap<String, String>
    )
}
