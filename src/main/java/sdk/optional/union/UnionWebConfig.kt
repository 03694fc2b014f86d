package sdk.optional.union

import android.os.Build

/** Platform facts the web pages depend on. */
object UnionWebConfig {
    /** Before Android 5.0 the WebView lacks the request-based client callbacks and onShowFileChooser. */
    fun isPreLollipop(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
}
