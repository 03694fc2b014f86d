package sdk.optional.union

import android.content.Context
import android.os.Bundle

/** The common parameters of a transparent page's URL (see UrlParamsProcessor). */
object CommonParamsHelper {
    fun appendCommonParams(url: String, extras: Bundle?, context: Context): String? {
        return UrlParamsProcessor.appendParams(url, extras, context)
    }
}
