package sdk.optional.union

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * The common WebViewClient
 * shouldOverrideUrlLoading
 */
open class BaseWxH5WebViewClient(
    wxH5PayActivity: WXH5PayActivity
): MonitoredWebViewClient() {

    val activity: WXH5PayActivity = ZeusTransformUtils.wrapperContextForParams(wxH5PayActivity,
            WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL, or any URL without this exact lowercase prefix, goes to the default handling
        // below.
        if (url != null && url.startsWith("weixin://")) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            try {
                ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union")
            } catch (e: ActivityNotFoundException) {
                // No installed app can handle the scheme, so the activity treats it like a failed
                // page load.
                activity.onPageLoadError()
            }
            // Returning true stops the WebView from loading the scheme itself, even when the
            // intent failed.
            return true
        }
        return  super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // This errorCode variant of the callback reports every error it receives, with no
        // main-frame check.
        activity.onPageLoadError()
    }
}
