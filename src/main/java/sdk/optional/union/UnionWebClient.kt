package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

/**
 * The web layer's internal client: URL routing, file chooser and bridge factories.
 */
interface UnionWebClient : WebViewInternalService {
    fun shouldOverrideUrl(webView: WebView, url: String): Boolean

    fun createFileChooser(activity: Activity): FileChooser

    fun createBrowserBridge(callback: BrowserJsCallback?): AccountBridgeModule

    fun createPageBridge(listener: PageListener?): AccountBridgeModule

    fun handleUrlAction(action: String?, params: Bundle?, context: Context?): String?

    fun startActivity(webView: WebView?, url: String?): Boolean

    fun openExternal(webView: WebView?, url: String?): Boolean

    /** Routed URLs are handled by the router. */
    override fun shouldInterceptUrl(view: WebView, url: String): Boolean {
        return shouldOverrideUrl(view, url)
    }

    /** Bridge calls reach the bridges through the page's script interface, never as URLs. */
    override fun shouldInterceptByPlugin(view: WebView, url: String): Boolean {
        return false
    }

    /** A link to anything but a web page (an app scheme, tel:, market: ...) goes to the app that handles it. */
    override fun shouldInterceptByH5(view: WebView, url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
        if (scheme in WEB_SCHEMES) {
            return false
        }
        return startActivity(view, url)
    }

    companion object {
        private val WEB_SCHEMES = setOf("http", "https", "about", "javascript", "data", "blob", "file")
    }
}
