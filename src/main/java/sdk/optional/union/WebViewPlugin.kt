package sdk.optional.union

import org.json.JSONObject

/**
 * Decides whether a page may use the privileged bridges and sends events to it.
 */
interface WebViewPlugin {
    fun canHandleUrl(context: PluginContext?): Boolean

    fun <T> getCurrentUrl(context: PluginContext?): T?

    fun dispatchEvent(context: PluginContext?, eventName: String, params: JSONObject): Boolean
}
