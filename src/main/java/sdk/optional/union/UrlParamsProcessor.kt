/*
 * Rebuilds a hierarchical URL's query so each common parameter appears once. Each value is either
 * kept from the URL or taken from UnionCoreData, the build and the context. Null or empty URLs
 * come back unchanged.
 */
package sdk.optional.union

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle

/**
 * Adds the SDK's common parameters (app, device, SDK version, platform) to a page's URL. A parameter the URL already
 * has is kept unless the page's bundle says common_params_override.
 */
object UrlParamsProcessor {
    fun appendParams(url: String?, args: Bundle?, context: Context): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        val uri = Uri.parse(url)
        // Opaque URLs (such as mailto:) have no query to rebuild, so they are returned as given.
        if (uri.isOpaque) {
            return url
        }
        val override = args?.getBoolean("common_params_override", false) == true
        val core = UnionCoreData.getInstance()
        val params = linkedMapOf(
            "aid" to core.gameConfig?.appId,
            "did" to core.did2,
            "sdk_version" to core.sdkVersion?.first,
            "os" to "android",
            "os_version" to Build.VERSION.RELEASE,
            "package_name" to context.packageName
        )
        // The query is rebuilt in place. The URL's own names come first in their order, with
        // repeated values kept, and the common parameters are appended after them.
        val builder = uri.buildUpon().clearQuery()
        val names = uri.queryParameterNames
        for (name in names) {
            // With override, a URL value is dropped only when the SDK has a non-null value to
            // replace it.
            if (override && params[name] != null) {
                continue
            }
            for (value in uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value)
            }
        }
        for ((name, value) in params) {
            // Null common values are never added, so the URL's own value survives even under
            // override. For example, "?aid=9&x=1" with override and appId 5 becomes
            // "?x=1&aid=5&did=…"; without override it becomes "?aid=9&x=1&did=…".
            if (value != null && (override || !names.contains(name))) {
                builder.appendQueryParameter(name, value)
            }
        }
        return builder.build().toString()
    }
}
