package sdk.optional.union

import android.webkit.WebView
import org.json.JSONObject

/** Sends a named event with its parameters to the page in a WebView. */
object JsEventSender {
    fun sendEvent(event: String, params: JSONObject?, webView: WebView): Boolean {
        return BridgeModuleRegistry.sendEvent(event, params, webView)
    }
}
