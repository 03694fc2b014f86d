/*
 * Reads cashier and order fields from a URL's query string. For the web view's scene_live_pay
 * event, it merges those fields into the event's JSON. Parsing errors are swallowed throughout,
 * and defaults are returned instead.
 */
package sdk.optional.union

import android.net.Uri

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService

import org.json.JSONObject

object CashierSchemeHandler {
    const val orderIdKey = "order_id"
    const val outOrderIdKey = "out_order_id"
    const val screenTypeKey = "screen_type"
    const val paymentTypeKey = "payment_type"
    const val cashierScreenTypeKey = "cashier_screen_type"
    const val enterFromKey = "enter_from"
    const val schemeKey = "scheme"
    const val noValue = "0"
    const val yesValue = "1"

    /**
     * The result is "0" when the scheme is null or blank, when the parameter is missing, or when
     * parsing throws. For example, a query with cashier_screen_type=1 returns "1".
     */
    fun getCashierScreenType(scheme: String?): String {
        return try {
            if (scheme.isNullOrBlank()) {
                noValue
            } else {
                val uri = Uri.parse(scheme)
                uri.getQueryParameters(cashierScreenTypeKey).firstOrNull() ?: noValue
            }
        } catch (e: Exception) {
            noValue
        }
    }

    /**
     * Normally all six keys are present, and an absent parameter maps to "". A throw from
     * Uri.parse leaves the map empty.
     */
    fun buildQueryParams(url: String): HashMap<String, Any?> {
        val paramsFailed = HashMap<String, Any?>()
        try {
            val uri = Uri.parse(url)
            paramsFailed[orderIdKey] = getQueryParam(uri, orderIdKey)
            paramsFailed[outOrderIdKey] = getQueryParam(uri, outOrderIdKey)
            paramsFailed[screenTypeKey] = getQueryParam(uri, screenTypeKey)
            paramsFailed[paymentTypeKey] = getQueryParam(uri, paymentTypeKey)
            paramsFailed[cashierScreenTypeKey] = getQueryParam(uri, cashierScreenTypeKey)
            paramsFailed[enterFromKey] = getQueryParam(uri, enterFromKey)
        } catch (e: Exception) {
            // ignore
        }

        return paramsFailed
    }

    /**
     * Takes the first value when a key repeats. It returns "" for a null uri, a missing key, or an
     * opaque URI, where getQueryParameters throws UnsupportedOperationException.
     */
    private fun getQueryParam(uri: Uri?, key: String): String {
        return try {
            uri?.getQueryParameters(key)?.firstOrNull() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun registerHandlers() {
        // The handler is registered under the event name "scene_live_pay".
        ServiceManager.getService(IWebViewService::class.java).registerEventHandler("scene_live_pay", ScenePayEventHandler())
    }

    private class ScenePayEventHandler : PageEventReporter.ReportListener {
        override fun onEvent(url: String, json: JSONObject) {
            try {
                val appendKeys = buildQueryParams(url)
                // JSONObject.put replaces any existing entry with the same key. The URL's values
                // therefore override fields the event already carried.
                for ((k, v) in appendKeys) {
                    if (v != null) {
                        json.put(k, v)
                    }
                }
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
