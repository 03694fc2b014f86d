/*
 * Shows a web page in a transparent, full-screen WebView inside a plugin activity, and registers
 * itself with WebPageManager so the shared session callback completes once no pages remain.
 * onCreate reads the URL and scene from the intent extras, makes sure the URL carries a
 * screen_type parameter, and builds the WebView through AgentWeb. The WebView uses a lazily
 * created monitored client that dismisses the loading dialog and reports the scene when a page
 * finishes. onUrlChanged checks the first URL here: it rejects opaque and local-file URLs and
 * applies the orientation that screen_type names. Requests from the bridged page, such as closing,
 * opening another web view, opening an external browser or changing orientation, arrive through
 * the interface overrides.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.base.api.utils.UriUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.volcengine.zeus.activity.GeneratePluginActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

import sdk.optional.union.LoadingDialog
import sdk.optional.union.MonitoredWebViewClient
import sdk.optional.union.NativeHookRecorder
import sdk.optional.union.PageEventReporter
import sdk.optional.union.PageListener
import sdk.optional.union.PageStateBridge
import sdk.optional.union.UnionCoreData
import sdk.optional.union.WebPageManager
import sdk.optional.union.WebSettingsFactory
import sdk.optional.union.WebViewUrlCallback
import sdk.optional.union.WebViewClient21
import sdk.optional.union.Callback2
import sdk.optional.union.JsonResultBuilder
import sdk.optional.union.WebClientConfig
import sdk.optional.union.JsEventSender
import sdk.optional.union.JsBridgeHelper
import sdk.optional.union.CommonParamsHelper
import jaldalix.plugin.union.R

class TransparentWebActivity : GeneratePluginActivity(), WebViewUrlCallback, PageListener {

    /**
     * Taken from WebPageManager in onCreate and cleared by releaseSession after onComplete, so
     * onComplete runs at most once for each instance.
     */
    private var session: Callback2? = null
    private var webView: WebView? = null
    private var agentWeb: AgentWeb? = null
    /**
     * Guards the attach and detach pair, so bridge modules are registered once and are
     * unregistered only if they were registered.
     */
    private var lifecycleAttached = false
    private var url: String = ""
    /**
     * Replaced from the intent in onCreate. The value "scene_live_pay" changes how back presses
     * are handled.
     */
    private var fromScene: String = "scene_default"

    /**
     * Built on the first getWebClient call, which initWebView makes. The provider reads fromScene
     * at that moment, so fromScene must already be set, as onCreate does before initWebView.
     */
    private val webClientLazy: Lazy<MonitoredWebViewClient> = lazy(WebClientProvider(this))

    private val webBridge = NativeHookRecorder()
    private val jsBridge = PageStateBridge(this)

    private class WebClientProvider(private val activity: TransparentWebActivity) : () -> MonitoredWebViewClient {
        override fun invoke(): MonitoredWebViewClient {
            return createWebClient()
        }

        private fun createWebClient(): MonitoredWebViewClient {
            // The config picks the client class. Both variants override onPageFinished the same
            // way.
            return if (WebClientConfig.useBaseClient()) {
                object : MonitoredWebViewClient(TAG, activity.fromScene) {
                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        LoadingDialog.dismissLoading()
                        PageEventReporter.reportLivePayScene(activity.fromScene)
                    }
                }
            } else {
                object : WebViewClient21(TAG, activity.fromScene) {
                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        LoadingDialog.dismissLoading()
                        PageEventReporter.reportLivePayScene(activity.fromScene)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebPageManager.getInstance().addPage(this)
        session = WebPageManager.getSessionCallback()
        url = intent?.extras?.getString("byte_url", "") ?: ""
        // Adds screen_type when it is missing. The elvis operator turns a null result into an
        // empty URL.
        url = appendScreenType(url) ?: ""
        fromScene = intent?.extras?.getString("key_from_scene", "scene_default") ?: "scene_default"
        PageEventReporter.reportWebviewShow(TAG, fromScene, url)
        setContentView(
            ZeusTransformUtils.mapRes(
                R.layout.gsdk_webview_activity_transparent,
                "layout", 
                "gsdk_webview_activity_transparent"
            )
        )
        // initWebView must run before attachWebBridges. Otherwise webView is still null, the
        // bridges are skipped, and lifecycleAttached is left true anyway.
        initWebView()
        attachWebBridges()
        // The loading dialog shows after loading has started. It is dismissed by the client's
        // onPageFinished or in onDestroy.
        if (intent?.extras?.getBoolean("show_dialog_before_finish", false) == true) {
            LoadingDialog.showLoading(this)
        }
    }

    private fun appendScreenType(rawUrl: String): String? {
        return try {
            val uri = Uri.parse(rawUrl)
            val screenType = uri.getQueryParameter(SCREEN_TYPE_KEY) ?: ""
            when (screenType) {
                "1", "2" -> rawUrl
                else -> UriUtils.addUriParameter(uri, SCREEN_TYPE_KEY, UnionCoreData.getInstance().orientation.toString()).toString()
            }
        } catch (e: Exception) {
            ALogger.w(TAG, "adapt screen type error", e)
            rawUrl
        }
    }

    private fun initWebView() {
        // This first call creates the lazy client, which is why fromScene has to be set already.
        getWebClient().setPageEventListener(this)
        webView = NestedScrollAgentWebView(this).apply { setBackgroundColor(Color.TRANSPARENT) }
        JsBridgeHelper.initWebView(webView!!)
        var adaptUrl = url
        try {
            // If the helper throws, adaptUrl keeps the plain url. If it returns null, the load
            // uses an empty string.
            adaptUrl = CommonParamsHelper.appendCommonParams(adaptUrl, intent.extras, this) ?: ""
        } catch (e: Exception) {
            ALogger.w(TAG, "add common params error", e)
        }
        val container = findViewById<FrameLayout>(
            ZeusTransformUtils.mapRes(R.id.webview_container_transparent, "id", "webview_container_transparent")
        ).apply { setBackgroundColor(0) }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Attaches the given WebView at index 0 of the container with match-parent params, hides
        // the progress indicator, installs the monitored client and the factory settings, then
        // loads adaptUrl.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(container, 0, params)
            .closeIndicator()
            .setWebView(webView)
            .setWebViewClient(getWebClient())
            .setAgentWebWebSettings(WebSettingsFactory.create())
            .closeWebViewClientHelper()
            .createAgentWeb()
            .ready()
            .go(adaptUrl)
        // The parent layout and the WebView are both made transparent so that the activity behind
        // stays visible.
        agentWeb?.webCreator?.webParentLayout?.setBackgroundColor(Color.TRANSPARENT)
        agentWeb?.webCreator?.webView?.setBackgroundColor(Color.TRANSPARENT)
        enableWebDebugging()
        allowMixedContent()
        // Runs the same URL validation and orientation handling on the first URL.
        onUrlChanged(webView!!, adaptUrl)
    }

    private fun enableWebDebugging() {
        // Remote content debugging is switched on only when the wrapped app context is a debug
        // build and the API level is 19 or higher.
        if (DebugUtils.isDebug(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().appContext, "jaldalix.plugin.union") as Context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    private fun allowMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            agentWeb?.webCreator?.webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations suppresses the transition when the activity pauses.
        overridePendingTransition(0, 0)
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Completes the session early if every page was already removed before this stop.
        releaseSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bridge modules are unregistered while the WebView is still alive, before AgentWeb
        // destroys it.
        detachWebBridges()
        agentWeb?.webLifeCycle?.onDestroy()
        LoadingDialog.dismissLoading()
        // The page must be removed before releaseSession, so that the page count can reach zero.
        WebPageManager.getInstance().removePage(this)
        releaseSession()
    }

    private fun releaseSession() {
        // The session completes only when this was the last registered page.
        if (WebPageManager.getInstance().getPageCount() == 0) {
            session?.onComplete()
            session = null
        }
    }

    override fun onBackPressed() {
        // In the live-pay scene with a cleanly loaded page, the back press goes to the page as a
        // "view.onBackPressed" JS event and the activity stays open. Any error or timeout falls
        // through to a normal exit.
        if ("scene_live_pay" == fromScene && webView != null && !getWebClient().hasError() && !getWebClient().isTimedOut()) {
            JsEventSender.sendEvent("view.onBackPressed", JsonResultBuilder.buildResponse(), webView!!)
            PageEventReporter.reportBackPressed(
                TAG, fromScene, url, getWebClient().hasError(),
                getWebClient().getLoadState(), "invoke_by_h5"
            )
        } else {
            // The page is removed before super.onBackPressed so that the manager's count reflects
            // the exit.
            WebPageManager.getInstance().removePage(this)
            super.onBackPressed()
            PageEventReporter.reportBackPressed(
                TAG, fromScene, url, getWebClient().hasError(),
                getWebClient().getLoadState(), "exit_webview"
            )
        }
    }

    override fun onUrlChanged(view: WebView, pageUrl: String?) {
        ALogger.d(TAG, "handle url $pageUrl")
        // A parse failure is logged and replaced with Uri.EMPTY instead of propagating.
        val uri = runCatching { Uri.parse(pageUrl) }.getOrElse {
            ALogger.w(TAG, "parse url error", it)
            Uri.EMPTY
        }
        // Opaque URIs and local file paths are not allowed to load
        if (uri.isOpaque || pageUrl?.startsWith("/data/data") == true || pageUrl?.startsWith("file:") == true) {
            // Go back to the previous page if there is history. Otherwise close this page.
            if (agentWeb?.webCreator?.webView?.canGoBack() == true) {
                // Navigates back in the WebView history instead of leaving the rejected URL shown.
                agentWeb?.back()
            } else {
                WebPageManager.getInstance().removePage(this)
            }
            Toast.makeText(
                this,
                getString(
                    ZeusTransformUtils.mapRes(
                        R.string.gsdk_webview_invalid_url,
                        "string",
                        "gsdk_webview_invalid_url"
                    )
                ),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // "1" selects sensor portrait and "2" selects sensor landscape. For example,
            // ?screen_type=2 gives SCREEN_ORIENTATION_SENSOR_LANDSCAPE. Any other value leaves the
            // orientation alone.
            when (uri.getQueryParameter(SCREEN_TYPE_KEY) ?: "") {
                1.toString() -> setOrientation("portrait")
                2.toString() -> setOrientation("landscape")
                else -> {
                }
            }
        }
    }

    override fun closePage(): Boolean {
        // Returns false if the activity is already finishing and true otherwise. The page is
        // removed from the manager in both cases.
        val canceled = isFinishing
        WebPageManager.getInstance().removePage(this)
        return !canceled
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun setTitleBarVisible(visible: Boolean) {
    }

    /**
     * Delegates to the registered web view service, passing flags in the Bundle for the new page.
     */
    override fun openWebView(title: String, url: String) {
        ServiceManager.getService(IWebViewService::class.java).showWebView(
            this,
            url,
            title,
            Bundle().apply {
                putBoolean("common_params_override", true)
                putBoolean("byte_open_bridge_internal", true)
            }
        )
    }

    override fun openUrlByOutBrowser(url: String) {
        try {
            // Launches a VIEW intent for the URL through the plugin transform with this plugin's
            // package name. Failures such as a malformed URL or no matching activity are logged
            // and swallowed.
            ZeusTransformUtils.startActivity(this, Intent("android.intent.action.VIEW", Uri.parse(url)), getPluginPkgName())
        } catch (e: Exception) {
            ALogger.w(TAG, "openUrlByOutBrowser fail", e)
        }
    }

    override fun setOrientation(str: String?) {
        try {
            // A null or empty value returns early. Unknown strings match no branch and change
            // nothing.
            if (str.isNullOrEmpty()) return
            when (str) {
                "portrait" -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                "landscape" -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
        } catch (e: Exception) {
            ALogger.w(TAG, "set orientation error", e)
        }
    }

    override fun showConfirmDialog(title: String, message: String, confirmText: String, cancelText: String): Boolean {
        return false
    }

    override fun showAlertDialog(title: String, message: String, confirmText: String, cancelText: String): Boolean {
        return false
    }

    override fun interceptBack(): Boolean {
        return false
    }

    override fun setCloseButtonVisible(visible: Boolean) {
    }

    override fun updateTitle(title: String) {
    }

    /**
     * Registers the native hook recorder and the page-state bridge with the WebView as JS modules.
     */
    private fun attachWebBridges() {
        if (lifecycleAttached) {
            return
        }
        lifecycleAttached = true
        webView?.let { view ->
            JsBridgeHelper.registerModule(webBridge, view)
            JsBridgeHelper.registerModule(jsBridge, view)
        }
    }

    /**
     * Mirrors attachWebBridges, and is safe to call when nothing was attached.
     */
    private fun detachWebBridges() {
        if (!lifecycleAttached) {
            return
        }
        lifecycleAttached = false
        webView?.let { view ->
            JsBridgeHelper.unregisterModule(webBridge, view)
            JsBridgeHelper.unregisterModule(jsBridge, view)
        }
    }

    private fun getWebClient(): MonitoredWebViewClient {
        return webClientLazy.value
    }

    /**
     * This package name is also used for context wrapping and activity launches in this class.
     */
    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

    companion object {
        private const val TAG = "TransparentWebActivity"
        private const val SCREEN_TYPE_KEY = "screen_type"
    }
}
