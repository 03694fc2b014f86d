/*
 * Decides whether the full or the lite app can take a payment hand-off, and sends the user to get
 * the app when neither can. checkAvailability tests the full app first, then the lite one. Each
 * test needs the package to be installed and a view intent for the scheme to resolve.
 * openAwemeMarket tries a market link first, then a browser chooser for the download page, and
 * reports whether anything was launched.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.dypay.activity.DyPayEntranceActivity
import jaldalix.plugin.union.R

object AwemeAppChecker {

    private const val DOWNLOAD_URL =
        "https://pay-download.example/cashdesk/download"
    private const val AWEME_PACKAGE = "com.ss.android.ugc.aweme"
    private const val MARKET_URI_PREFIX = "market://details?id="
    private const val AWEME_LITE_PACKAGE = "com.ss.android.ugc.aweme.lite"
    const val SCHEME_AWEME_LITE = "ttcjpay://dypay/awemelite"
    const val SCHEME_AWEME = "dypay://aweme"
    const val SCHEME_SIGN = "ttcjpay://dypay/sign"
    const val SCHEME_CASHIER = "ttcjpay://dypay/cashier"

    /**
     * Result of checkAvailability; when both apps qualify, the full app wins because it is tested
     * first.
     */
    enum class AwemeAvailability {
        AWEME_AVAILABLE,
        AWEME_LITE_AVAILABLE,
        UNAVAILABLE
    }

    /**
     * Returns true once an activity has started: the market page if some app handles the market
     * link, otherwise the download chooser. False means neither could be opened.
     */
    fun openAwemeMarket(activity: Activity): Boolean {
        val context = activity
        val downloadIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$AWEME_PACKAGE")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        if (downloadIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(downloadIntent)
            return true
        }

        return openDownloadChooser(context)
    }

    /**
     * Starts the chooser, titled from a string resource, only after checking that some app can
     * view the download link.
     */
    private fun openDownloadChooser(activity: Activity): Boolean {
        val context = activity
        val downloadIntent = Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL))
        if (downloadIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(
                Intent.createChooser(
                    downloadIntent,
                    context.getString(R.string.dypay_download_with_browser)
                )
            )
            return true
        }
        return false
    }

    fun checkAvailability(context: Context?): AwemeAvailability {
        return when {
            canOpenAweme(context) -> AwemeAvailability.AWEME_AVAILABLE
            canOpenAwemeLite(context) -> AwemeAvailability.AWEME_LITE_AVAILABLE
            else -> AwemeAvailability.UNAVAILABLE
        }
    }

    /**
     * A null or empty scheme falls back to DyPayEntranceActivity.getPayScheme(). The package check
     * runs first, so no scheme lookup happens when the app is missing.
     */
    fun canOpenAweme(context: Context?, scheme: String? = null): Boolean {
        if (!isPackageInstalled(context, AWEME_PACKAGE)) {
            return false
        }
        val schemeToCheck = scheme.takeIf { !it.isNullOrEmpty() }
            ?: DyPayEntranceActivity.getPayScheme()
        return canResolveScheme(context, schemeToCheck)
    }

    fun canOpenAwemeLite(context: Context?): Boolean {
        return isPackageInstalled(context, AWEME_LITE_PACKAGE) &&
                canResolveScheme(context, SCHEME_AWEME_LITE)
    }

    private fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        if (context == null) return false
        return try {
            // Throws when the package is not found, and the catch turns that into false, as
            // happens for a null context.
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun canResolveScheme(context: Context?, scheme: String): Boolean {
        if (context == null) return false
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(scheme)
        }
        return intent.resolveActivity(context.packageManager) != null
    }
}
