package sdk.optional.union

import android.os.Build

/**
 * Which web view client a page uses: the base one before Android 5.0, where WebViewClient21's callbacks do not exist.
 */
object WebClientConfig {
    fun useBaseClient(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
}
