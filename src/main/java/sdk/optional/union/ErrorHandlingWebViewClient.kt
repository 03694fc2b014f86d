package sdk.optional.union

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

open class ErrorHandlingWebViewClient(wxH5PayActivity: WXH5PayActivity)
    : BaseWxH5WebViewClient(ZeusTransformUtils.wrapperContextForParams(wxH5PayActivity, WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity) {

    /**
     * This request-based variant is called for failures of any resource the page loads, not only
     * the main document; only main-frame errors go on to onPageLoadError.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        // The deprecated variant is handled in BaseWxH5WebViewClient, and this override covers the
        // request-based callback.
        super.onReceivedError(view, ZeusTransformUtils.wrapperContextForParams(request, android.webkit.WebResourceRequest::class.java, "jaldalix.plugin.union") as android.webkit.WebResourceRequest?, error)
        if (request?.isForMainFrame != true) return
        val wxH5PayActivity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity
                , "jaldalix.plugin.union"), WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity
        wxH5PayActivity.onPageLoadError()
    }
}
