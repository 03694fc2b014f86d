package sdk.optional.union

import android.webkit.WebView

interface WebViewUrlCallback {

    /**
     * Receives the WebView whose URL changed, along with that new URL.
     */
    fun onUrlChanged(webView: WebView, newUrl: String)
}
