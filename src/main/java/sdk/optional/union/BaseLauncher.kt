package sdk.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * What a link routed by its host (UrlRouter.forScheme(...).route) starts: the router hands it the followed link,
 * then calls launch.
 */
abstract class BaseLauncher {
    /** The followed link, and its query parameters as the extras of an intent. */
    class Route(val uri: Uri, val extraIntent: Intent)

    lateinit var route: Route

    /** The handler class the link names in its "handler" parameter. */
    val handlerClassName: String
        get() = route.uri.getQueryParameter("handler") ?: ""

    abstract fun launch(context: Context)
}
