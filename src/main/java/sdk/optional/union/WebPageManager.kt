package sdk.optional.union

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The open web pages, and the session callback of showWebViewWithCallback that completes when the last one closes.
 */
object WebPageManager {
    private val pages = CopyOnWriteArrayList<WeakReference<Activity>>()

    @Volatile
    private var sessionCallback: Callback2? = null

    @JvmStatic
    fun getInstance(): WebPageManager = this

    /** Keeps the callback for the next page that opens. */
    fun register(callback: Callback2?) {
        sessionCallback = callback
    }

    /** Hands the registered callback to the page that opens; each callback is handed out once. */
    fun getSessionCallback(): Callback2? {
        val callback = sessionCallback
        sessionCallback = null
        return callback
    }

    fun getPages(): WebPageManager = this

    fun getCount(): Int = getPageCount()

    fun addPage(activity: Activity) {
        if (pages.none { it.get() === activity }) {
            pages.add(WeakReference(activity))
        }
    }

    /** Closes the page and takes it off the list. */
    fun removePage(activity: Activity) {
        pages.removeAll { it.get() == null || it.get() === activity }
        if (!activity.isFinishing && !activity.isChangingConfigurations) {
            activity.finish()
        }
    }

    fun getPageCount(): Int {
        pages.removeAll { it.get() == null }
        return pages.size
    }

    /** Closes every open page. */
    fun close() {
        for (ref in pages) {
            ref.get()?.let { closeActivity(it) }
        }
    }

    fun closeActivity(activity: Activity) {
        removePage(activity)
    }
}
