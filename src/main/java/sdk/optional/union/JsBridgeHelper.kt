/*
 * Each call passes its module and WebView unchanged to BridgeModuleRegistry, so register and
 * unregister must be given the same module and WebView pair.
 */
package sdk.optional.union

import android.webkit.WebView

/** Attaches a page's bridge modules to its WebView. */
object JsBridgeHelper {
    fun initWebView(webView: WebView) {
        BridgeModuleRegistry.initWebView(webView)
    }

    fun registerModule(module: Any, webView: WebView) {
        BridgeModuleRegistry.register(module, webView)
    }

    fun unregisterModule(module: Any, webView: WebView) {
        BridgeModuleRegistry.unregister(module, webView)
    }
}
