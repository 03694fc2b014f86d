package sdk.optional.union

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * weixin h5 client
 * shouldOverrideUrlLoading():
 *          跳转 wx 协议
 */
class WeChatSchemeWebViewClient(wxH5PayActivity: WXH5PayActivity)
    : ErrorHandlingWebViewClient(ZeusTransformUtils.wrapperContextForParams(wxH5PayActivity, WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity) {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var request: WebResourceRequest? = request
        request = ZeusTransformUtils.wrapperContextForParams(request, android.webkit.WebResourceRequest::class.java, "jaldalix.plugin.union") as android.webkit.WebResourceRequest?
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && request != null && request.url?.toString()?.startsWith("weixin://") == true) {
            // This branch runs only from API 21 (Lollipop) up and only for a non-null request
            // whose URL string starts with the exact lowercase prefix.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(request.url?.toString())
            try {
                ZeusTransformUtils.startActivity(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity
                        , "jaldalix.plugin.union"), WXH5PayActivity::class.java, "jaldalix.plugin.union") as WXH5PayActivity, intent, "jaldalix.plugin.union")
            } catch (e: ActivityNotFoundException) {
                // No installed app can handle this scheme.
            }
            // The WebView never loads the scheme itself, even when no app opened it.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
