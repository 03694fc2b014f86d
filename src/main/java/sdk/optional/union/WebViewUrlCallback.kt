/*
 * Callback for WebView URL changes; the three handlers return false by default, meaning the URL
 * was not taken over.
 */
package sdk.optional.union

import android.webkit.WebView

interface WebViewUrlCallback {

    fun onUrlChanged(webView: WebView, newUrl: String?)

    fun handleCustomScheme(view: WebView, url: String?): Boolean = false

    fun handleDeepLink(view: WebView, url: String?): Boolean = false

    fun handleRedirect(view: WebView, url: String?): Boolean = false
}
