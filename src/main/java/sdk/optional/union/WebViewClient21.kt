/*
 * Intercepts URL navigation in a monitored WebView client, letting a page event listener claim the
 * URL before the default handling applies.
 */
package sdk.optional.union

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/** WebViewClient for Android API 21+ */
open class WebViewClient21(
    tag: String,
    fromScene: String
) : MonitoredWebViewClient(tag, fromScene) {

    constructor() : this("tag_default", "scene_default")

    companion object {
        private const val TAG = "GWebViewClient21"
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url?.toString()
        ALogger.d(TAG, "url loading: $url")
        // The listener is read once into a local. The checks run custom scheme, then deep link,
        // then redirect, and the first one that returns true stops the WebView from loading the
        // URL.
        val listener = pageEventListener
        if (listener != null) {
            if (listener.handleCustomScheme(view, url)) {
                return true
            }
            if (listener.handleDeepLink(view, url)) {
                return true
            }
            if (listener.handleRedirect(view, url)) {
                return true
            }
        }
        // mailto links are consumed here and never loaded, whether or not a listener is set.
        if (url?.startsWith("mailto:") == true) {
            return true
        }

        return super.shouldOverrideUrlLoading(view, request)
    }
}
