package sdk.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

/**
 * Links that open an app instead of a page: the SDK's own pages under its schemes (RouteInitializer registers them),
 * the activity schemes of the webview_config setting, and any other app link a page follows.
 */
object UrlRouter {
    private const val TAG = "UrlRouter"

    /** Page activities by "//host/path" of a link under one of the schemes. */
    private val pagePaths = HashMap<String, String>()
    private val routeSchemes = HashSet<String>()
    private val launchers = HashMap<String, Class<out BaseLauncher>>()

    fun register(context: Context, paths: MutableMap<String, String>) {
        pagePaths.putAll(paths)
    }

    /** Adds the scheme (and with schemes(...) others) whose links are routed to the SDK's pages and launchers. */
    fun forScheme(scheme: String): SchemeRoutes {
        routeSchemes.add(scheme)
        return SchemeRoutes()
    }

    class SchemeRoutes {
        fun schemes(vararg names: String): SchemeRoutes {
            routeSchemes.addAll(names)
            return this
        }

        /** Links with this host start the launcher. */
        fun route(host: String, launcher: Class<out BaseLauncher>): SchemeRoutes {
            launchers[host] = launcher
            return this
        }
    }

    /** A link to one of the SDK's routes, or a URL under one of the configured activity schemes. */
    fun isRouteUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        if (target(Uri.parse(url)) != null) {
            return true
        }
        val schemes = WebViewConfig.getConfig().activitySchemes ?: return false
        return schemes.any { it.isNotEmpty() && url.startsWith(it) }
    }

    /** The page's class name or the launcher class a link under a routed scheme goes to; null for other links. */
    private fun target(uri: Uri): Any? {
        if (uri.scheme !in routeSchemes) {
            return null
        }
        return pagePaths["//" + uri.host + (uri.path ?: "").trimEnd('/')] ?: launchers[uri.host]
    }

    /** Opens the routed page (the link's query as its extras) or starts the routed launcher; else the app for url. */
    fun routeUrl(webView: WebView, url: String) {
        val uri = Uri.parse(url)
        val extras = Intent()
        for (name in uri.queryParameterNames) {
            extras.putExtra(name, uri.getQueryParameter(name))
        }
        when (val target = target(uri)) {
            is String -> start(webView.context, extras.setClassName(webView.context, target))
            is Class<*> -> {
                val launcher = target.getDeclaredConstructor().newInstance() as BaseLauncher
                launcher.route = BaseLauncher.Route(uri, extras)
                launcher.launch(webView.context)
            }
            else -> startActivity(webView, url)
        }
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
