/*
 * Default UnionWebClient. URLs that UrlRouter recognises are routed and reported as handled.
 * Actions, activity starts and external opens are passed to UrlRouter, with a null URL replaced by
 * an empty string. It also builds the file chooser and the two bridge modules, attaching the given
 * callback or listener.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.WebView

object UnionWebClientDefault : UnionWebClient {

    override fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        if (UrlRouter.isRouteUrl(url)) {
            UrlRouter.routeUrl(webView, url)
            return true
        }
        // False marks non-route URLs as not handled here.
        return false
    }

    override fun createFileChooser(activity: Activity): FileChooser {
        return FileChooser2(activity)
    }

    override fun createBrowserBridge(callback: BrowserJsCallback?): AccountBridgeModule {
        val pageModule = UnionPageRouter()
        pageModule.setBrowserJsCallback(callback)
        return pageModule
    }

    override fun createPageBridge(listener: PageListener?): AccountBridgeModule {
        return PageStateBridge(listener)
    }

    override fun handleUrlAction(action: String?, params: Bundle?, context: Context?): String? {
        return UrlRouter.handleAction(action, params, context)
    }

    override fun startActivity(webView: WebView?, url: String?): Boolean {
        return UrlRouter.startActivity(webView, url ?: "")
    }

    override fun openExternal(webView: WebView?, url: String?): Boolean {
        return UrlRouter.openExternal(url ?: "")
    }


    /**
     * Adds nothing to AbstractTitleBridge. createBrowserBridge attaches the JS callback to it.
     */
    class UnionPageRouter : AbstractTitleBridge()
}
