package sdk.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * Links that open an app instead of a page: the activity schemes of the webview_config setting, and any other app
 * link a page follows.
 */
object UrlRouter {
    private const val TAG = "UrlRouter"

    /** A URL under one of the configured activity schemes. */
    fun isRouteUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val schemes = WebViewConfig.getConfig().activitySchemes ?: return false
        return schemes.any { it.isNotEmpty() && url.startsWith(it) }
    }

    fun routeUrl(webView: WebView, url: String) {
        startActivity(webView, url)
    }

    /**
     * Opens the app that handles a routed URL given as action, with params as extras; the action when it was
     * opened, null otherwise.
     */
    fun handleAction(action: String?, params: Bundle?, context: Context?): String? {
        if (context == null || !isRouteUrl(action)) {
            return null
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
        params?.let { intent.putExtras(it) }
        return if (start(context, intent)) action else null
    }

    /** Opens the app that handles url; when none does, tells the user so and answers false. */
    fun startActivity(webView: WebView?, url: String): Boolean {
        val context = webView?.context ?: UnionCoreData.getInstance().context ?: return false
        val started = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        if (!started) {
            Toast.makeText(context, WebViewConfig.getConfig().startActivityFailToast, Toast.LENGTH_SHORT).show()
        }
        return started
    }

    /** Opens url in the system's browser or app for it. */
    fun openExternal(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        val context = UnionCoreData.getInstance().context ?: return false
        return start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (intent.resolveActivity(context.packageManager) == null) {
            return false
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            ALogger.w(TAG, "start activity failed: ${intent.data}", e)
            false
        }
    }
}
