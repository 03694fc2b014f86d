/*
 * Answers plugin calls for a WebView reached through a WebViewHolder context. It reads the view's
 * current URL and accepts it only when non-empty and allowed by DomainWhitelist, and it forwards
 * named events to the view through EventDispatcher.
 */
package sdk.optional.union

import android.webkit.WebView
import org.json.JSONObject

object WebViewPluginHandler : WebViewPlugin {
    @JvmField
    val instance = this

    override fun canHandleUrl(context: PluginContext?): Boolean {
        val url = getCurrentUrl<String>(context)
        return !url.isNullOrEmpty() && DomainWhitelist.isUrlAllowed(url)
    }

    override fun <T> getCurrentUrl(context: PluginContext?): T? {
        val holder = context as? WebViewHolder
        val view: WebView = holder?.webView ?: return null
        // Unchecked cast; a null URL, or a context that is not a WebViewHolder, gives null.
        return view.url as? T
    }

    override fun dispatchEvent(context: PluginContext?, eventName: String, params: JSONObject): Boolean {
        val holder = context as? WebViewHolder
        val view = holder?.webView ?: return false
        return EventDispatcher.send(eventName, params, view)
    }
}
