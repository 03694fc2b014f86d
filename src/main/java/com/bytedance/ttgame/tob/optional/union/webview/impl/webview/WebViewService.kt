/*
 * Opens web pages in an activity and wires the web module into the host's events. Each showWebView
 * variant follows the same order. It rejects a URL that does not start with http: or https:, picks
 * the activity class from the bundle, and adds NEW_TASK for a non-Activity context. It then puts
 * the url and title extras and starts the activity. onPrepare subscribes the service to the
 * default EventBus, which onLoginSuccessEvent depends on. Every method first calls PatchProxy with
 * changeQuickRedirect and returns early, or returns the patch result, when that call gives
 * non-null.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.base.TransparentWebActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import sdk.optional.union.BridgePlatformHandler
import sdk.optional.union.Callback2
import sdk.optional.union.InternalService
import sdk.optional.union.LoginEvent
import sdk.optional.union.LoginWebViewHandler
import sdk.optional.union.PageEventReporter
import sdk.optional.union.UnionWebClientDefault
import sdk.optional.union.WebPageManager
import sdk.optional.union.WebViewInitializer
import sdk.optional.union.WebViewPluginHandler
import sdk.optional.union.WebViewPreloader

class WebViewService : AbsLifecycleService(), IWebViewService {
    override fun onPrepare(context_: Context) {
        if (PatchProxy.proxy(arrayOf(context_), this, changeQuickRedirect, false, "24f175155ee98cb3a75adb51b22f988b") != null) return
        ZeusTransformUtils.wrapperContextForParams(context_, Context::class.java, "jaldalix.plugin.union")
        // greenrobot EventBus throws if the same subscriber registers twice, so repeated onPrepare
        // calls must check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onInit(context_: Context) {
        if (PatchProxy.proxy(arrayOf(context_), this, changeQuickRedirect, false, "ec1b788e410196db721722878a07ca1f") != null) return
        ZeusTransformUtils.wrapperContextForParams(context_, Context::class.java, "jaldalix.plugin.union")
        // Only the initializer runs here; event registration already happened in onPrepare.
        WebViewInitializer.initialize()
    }

    override fun showWebView(context_: Context?, title: String?, url: String?) {
        if (PatchProxy.proxy(arrayOf(context_, title, url), this, changeQuickRedirect, false, "2440f8f0a9880cdfab006ad31125bb03") != null) return
        val context = ZeusTransformUtils.wrapperContextForParams(context_, Context::class.java, "jaldalix.plugin.union") as Context?
        if (url == null || !url.startsWith("http:") && !url.startsWith("https:")) {
            Toast.makeText(context, ZeusTransformUtils.preCheckCast(context?.getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, Toast.LENGTH_SHORT).show()
            return
        }
        // A null bundle always selects ByteWebActivity here.
        val activityIntent = getWebViewIntent(context, null)
        // Android refuses to start an activity from a non-Activity context, such as the
        // application context, without NEW_TASK.
        if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
            //路由判断, 非栈顶context，增加new_task
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activityIntent.putExtra(BYTE_URL, url)
        activityIntent.putExtra(BYTE_TITLE, title)
        // With a null context the intent is built but never started, and the caller is not told.
        if (context != null) {
            ZeusTransformUtils.startActivity(context, activityIntent, "jaldalix.plugin.union")
        }
    }

    override fun showWebView(context_: Context?, title: String?, url: String?, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(context_, title, url, bundle), this, changeQuickRedirect, false, "d1dacc36313f75095c6101b21fb96cc9") != null) return
        val context = ZeusTransformUtils.wrapperContextForParams(context_, Context::class.java, "jaldalix.plugin.union") as Context?
        if (url == null || !url.startsWith("http:") && !url.startsWith("https:")) {
            Toast.makeText(context, ZeusTransformUtils.preCheckCast(context?.getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, Toast.LENGTH_SHORT).show()
            return
        }
        // The bundle decides both the activity class (through open_url_in_transparent) and, below,
        // which extras travel with it.
        val activityIntent = getWebViewIntent(context, bundle)
        if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
            //路由判断, 非栈顶context，增加new_task
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (bundle == null) {
            activityIntent.putExtra(BYTE_URL, url)
            activityIntent.putExtra(BYTE_TITLE, title)
        } else {
            // Writes into the caller's own bundle, replacing any byte_url or byte_title it held,
            // then copies all its keys onto the intent.
            bundle.putString(BYTE_URL, url)
            bundle.putString(BYTE_TITLE, title)
            activityIntent.putExtras(bundle)
        }
        if (context != null) {
            ZeusTransformUtils.startActivity(context, activityIntent, "jaldalix.plugin.union")
        }
    }

    override fun showWebViewWithCallback(context_: Context?, title: String?, url: String?, bundle: Bundle?, callback_: Callback2?) {
        if (PatchProxy.proxy(arrayOf(context_, title, url, bundle, callback_), this, changeQuickRedirect, false, "5b9f7f5654cc448ea7a35a056e23ad7c") != null) return
        val context = ZeusTransformUtils.wrapperContextForParams(context_, Context::class.java, "jaldalix.plugin.union") as Context?
        val callback2 = ZeusTransformUtils.wrapperContextForParams(callback_, Callback2::class.java, "jaldalix.plugin.union") as Callback2?
        if (url == null || !url.startsWith("http:") && !url.startsWith("https:")) {
            Toast.makeText(context, ZeusTransformUtils.preCheckCast(context?.getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?, Toast.LENGTH_SHORT).show()
            return
        }
        // Registered only after the URL passes the check, so a rejected URL never registers the
        // callback. A null context still registers it even though no page opens.
        WebPageManager.register(callback2)
        val activityIntent = getWebViewIntent(context, bundle)
        if (!ZeusTransformUtils.instanceOf(context, Activity::class.java)) {
            //路由判断, 非栈顶context，增加new_task
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (bundle == null) {
            activityIntent.putExtra(BYTE_URL, url)
            activityIntent.putExtra(BYTE_TITLE, title)
        } else {
            bundle.putString(BYTE_URL, url)
            bundle.putString(BYTE_TITLE, title)
            activityIntent.putExtras(bundle)
        }
        if (context != null) {
            ZeusTransformUtils.startActivity(context, activityIntent, "jaldalix.plugin.union")
        }
    }

    /**
     * Hands out the shared WebViewPluginHandler object, so every caller gets the same instance.
     */
    override fun getBridgePlatformHandler(): BridgePlatformHandler {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "d6fdba938c64758b50c053db1344ab73")
        if (patch != null) return patch.result as BridgePlatformHandler
        return ZeusTransformUtils.preCheckCast(WebViewPluginHandler, BridgePlatformHandler::class.java, "jaldalix.plugin.union") as BridgePlatformHandler
    }

    override fun getInternalService(): InternalService {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "263637caa84366850e111e4b36c5be6c")
        if (patch != null) return patch.result as InternalService
        // Likewise returns the single UnionWebClientDefault object as the InternalService.
        return ZeusTransformUtils.preCheckCast(UnionWebClientDefault, InternalService::class.java, "jaldalix.plugin.union") as InternalService
    }

    override fun registerEventHandler(fromScene: String, handler_: PageEventReporter.ReportListener) {
        if (PatchProxy.proxy(arrayOf(fromScene, handler_), this, changeQuickRedirect, false, "9f21872a478fd4a9f6d5ce595446e791") != null) return
        val handler: PageEventReporter.ReportListener = ZeusTransformUtils.wrapperContextForParams(handler_, PageEventReporter.ReportListener::class.java, "jaldalix.plugin.union") as PageEventReporter.ReportListener
        // The listener is filed under fromScene in PageEventReporter after being wrapped like the
        // other callbacks.
        PageEventReporter.registerListener(fromScene, handler)
    }

    /**
     * Invoked for each LoginEvent posted on the default EventBus, but only after onPrepare has
     * registered this service.
     */
    @Subscribe
    fun onLoginSuccessEvent(event: LoginEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, "5f3ee52a34a78db68142b7c79ac06d64") != null) return
        LoginWebViewHandler.handleLogin()

        // Preloading runs after login handling, on every login event, not just the first.
        WebViewPreloader.preload()
    }

    /**
     * Example: a bundle with open_url_in_transparent true gives TransparentWebActivity. A null
     * bundle, a missing key or false gives ByteWebActivity, because getBoolean defaults to false.
     */
    private fun getWebViewIntent(context_: Context?, bundle: Bundle?): Intent {
        val patch = PatchProxy.proxy(arrayOf(context_, bundle), this, changeQuickRedirect, false, "a2491c092ac4a7f66e1bcaba21fa9659")
        if (patch != null) return patch.result as Intent
        val context = ZeusTransformUtils.wrapperContextForParams(context_, Context::class.java, "jaldalix.plugin.union") as Context?
        return if (bundle != null && bundle.getBoolean("open_url_in_transparent", false)) { //是否打开透明的webview
            Intent(context, TransparentWebActivity::class.java)
        } else {
            Intent(context, ByteWebActivity::class.java)
        }
    }

    companion object {
        /**
         * Read by every PatchProxy call in this class; null unless set from elsewhere.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Intent extra keys; BYTE_TITLE and BYTE_URL are the two this service writes when opening
         * a page.
         */
        const val BYTE_TITLE = "byte_title"
        const val BYTE_URL = "byte_url"
        const val BYTE_REFERER = "referer"
        const val BYTE_FROM_SOURCE = "from_source"
    }
}
