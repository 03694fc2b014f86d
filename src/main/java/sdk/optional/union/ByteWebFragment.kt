/*
 * Hosts one web page in a nested-scroll WebView wrapped by AgentWeb, with a title bar, a bottom
 * bar (back, forward, refresh), a close button and an optional second back button. onViewCreated
 * reads the fragment arguments, rejects local or opaque URLs, builds AgentWeb with a
 * version-dependent web client and chrome client, and then applies URL query parameters that
 * switch bars, background color, status bar icons, orientation, back priority and fixed bars.
 * Bridge modules are registered against the WebView on every resume and unregistered in
 * onDestroyView, and page visibility events go to the page on resume and pause. The back listener
 * is registered with the host activity in onCreate and removed in onDestroy. All view lookups go
 * through a per-id cache that is emptied when the view is destroyed.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.webview.api.client.GChromeClient
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.custom.LinkageLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONObject
import java.util.HashMap

/**
 * Acts as its own click listener, URL callback, page event and page listener and back-key
 * listener, so the web clients, the bridges and the host activity all call back into this one
 * object.
 */
class ByteWebFragment : ZeusFragmentV4(), View.OnClickListener, WebViewUrlCallback,
        PageEventListener, PageListener, BackKeyHost.BackKeyListener {

    private var backButton: ImageView? = null
    private var secondBackButton: ImageView? = null
    private var forwardButton: ImageView? = null
    private var agentWeb: AgentWeb? = null
    private lateinit var chromeClient: GChromeClient
    private var webView: WebView? = null

    private var nativeBridge: BridgeHandlerBase? = null
    private var pageStateBridge: PageStateBridge? = null
    private var pageVisibilityListener: NativeHookRecorder? = null
    /**
     * Filled by findView and emptied in onDestroyView, so views from a destroyed hierarchy are
     * never returned after the view is recreated.
     */
    private var viewCache: HashMap<Int, View>? = null //view cache
    private var orientationHelper: OrientationHelper2? = null
    /**
     * Natural height of the title bar, measured in onViewCreated before any landscape collapse;
     * setTitleVisible and the portrait branch of onConfigurationChanged restore the bar to this
     * height.
     */
    private var titleBarHeight: Int = 0
    private var referer: String? = null
    private var enterFrom: String? = null
    /**
     * The raw byte_url argument, without the parameters setupAgentWeb appends; used only in event
     * reports.
     */
    private var url: String = ""
    /**
     * Starts at -1, which no Configuration orientation value matches, so the first configuration
     * change always counts as an orientation change.
     */
    private var lastOrientation: Int = -1

    /**
     * These flags record what the page asked for through hide_title_bar or hide_nav_bar or the
     * bridge; the orientation callbacks and onConfigurationChanged consult them so a hidden bar
     * does not come back on rotation.
     */
    private var titleBarVisible = true
    private var bottomBarVisible = true
    /**
     * 1：h5优先处理，0：native优先处理，默认
     */
    private var backPriority: String = DEFAULT_BACK_PRIORITY

    /**
     * Read from key_from_scene in onViewCreated; it must be set before the lazy web client is
     * first created, because the client receives the value when it is constructed.
     */
    private var sceneFrom: String = "scene_default"

    /**
     * Builds one client on first access. Pre-Lollipop devices get a plain MonitoredWebViewClient
     * and later ones get WebViewClient21. Both variants refresh the back and forward buttons after
     * every finished page and report the scene.
     */
    private val webClientLazy = lazy<MonitoredWebViewClient> {
        if (UnionWebConfig.isPreLollipop()) {
            object : MonitoredWebViewClient(TAG, sceneFrom) {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Buttons mirror the WebView history: back is enabled only when there is an
                    // entry to go back to, and forward only when there is one ahead.
                    if (view != null && view.canGoBack()) {
                        backButton?.isEnabled = true
                    } else backButton?.isEnabled = false
                    if (view != null && view.canGoForward()) {
                        forwardButton?.isEnabled = true
                    } else forwardButton?.isEnabled = false
                    PageEventReporter.reportLivePayScene(sceneFrom)
                }
            }
        } else {
            object : WebViewClient21(TAG, sceneFrom) {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (view != null && view.canGoBack()) {
                        backButton?.isEnabled = true
                    } else backButton?.isEnabled = false
                    if (view != null && view.canGoForward()) {
                        forwardButton?.isEnabled = true
                    } else forwardButton?.isEnabled = false
                    PageEventReporter.reportLivePayScene(sceneFrom)
                }
            }
        }
    }

    /**
     * Empty hook; onViewCreated calls it after all views and listeners are set up and just before
     * the initial URL is handled.
     */
    private fun afterViewsInitialized() {
    }

    /**
     * Registered as early as possible so back presses reach handleBackPressed for the whole
     * lifetime; onDestroy removes the listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackListener()
    }

    /**
     * The layout id is resolved by resource name inside the plugin package. attachToRoot is false,
     * so the fragment manager attaches the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.gsdk_webview_byte_fragment, "layout", "gsdk_webview_byte_fragment"), container, false, "jaldalix.plugin.union")
    }

    /**
     * The order matters. Arguments and scene are read first, the chrome client and lazy web client
     * are created next, views and listeners follow, and then the WebView is built. A refused URL
     * stops the work there; otherwise AgentWeb loads the page, the bars and orientation are set
     * up, and the query parameters are applied last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or null byte_url becomes an empty string.
        url = arguments?.getString("byte_url", "") ?: ""

        sceneFrom = arguments?.getString("key_from_scene", "scene_default") ?: "scene_default"

        PageEventReporter.reportWebviewShow(TAG, sceneFrom, url)

        // Pre-Lollipop devices get the plain chrome client; later versions get
        // FileChooserChromeClient.
        if (UnionWebConfig.isPreLollipop()) {
            chromeClient = GChromeClient()
        } else {
            chromeClient = FileChooserChromeClient()
        }

        // The file chooser presenter needs the host activity; onActivityResult later forwards
        // chooser results to it.
        chromeClient.setupChooseFilePresenter(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Activity?)
        chromeClient.setChromeListener(this)

        // This is the first access of the lazy web client, and it happens after sceneFrom has been
        // read, so the client is built with the real scene.
        getWebClient().setPageEventListener(this)
        backButton = findView(ZeusTransformUtils.mapRes(R.id.btn_back, "id", "btn_back")) as ImageView?
        secondBackButton = findView(ZeusTransformUtils.mapRes(R.id.btn_second_back, "id", "btn_second_back")) as ImageView?
        if (arguments?.getBoolean("byte_open_bridge_internal") != null) {
            // Bundle.getBoolean yields false for a missing key, so the second back button is shown
            // only when the extra is true, as openByteWeb sets it.
            if (arguments?.getBoolean("byte_open_bridge_internal") == true) {
                secondBackButton?.visibility = View.VISIBLE
            }
        }
        // When present, the referer is sent as a Referer header with the first load in
        // setupAgentWeb.
        referer = arguments?.getString("referer")
        forwardButton = findView(ZeusTransformUtils.mapRes(R.id.btn_forward, "id", "btn_forward")) as ImageView?
        val title = arguments?.getString("byte_title")

        val titleTv = findView(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")) as TextView?
        titleTv?.text = title

        (findView(ZeusTransformUtils.mapRes(R.id.btn_back, "id", "btn_back")) as ImageView?)?.setOnClickListener(this)
        (findView(ZeusTransformUtils.mapRes(R.id.btn_second_back, "id", "btn_second_back")) as ImageView?)?.setOnClickListener(this)
        (findView(ZeusTransformUtils.mapRes(R.id.btn_back, "id", "btn_back")) as ImageView?)?.isEnabled = false
        (findView(ZeusTransformUtils.mapRes(R.id.btn_forward, "id", "btn_forward")) as ImageView?)?.setOnClickListener(this)
        (findView(ZeusTransformUtils.mapRes(R.id.btn_forward, "id", "btn_forward")) as ImageView?)?.isEnabled = false
        (findView(ZeusTransformUtils.mapRes(R.id.btn_refresh, "id", "btn_refresh")) as ImageView?)?.setOnClickListener(this)
        (findView(ZeusTransformUtils.mapRes(R.id.btn_close, "id", "btn_close")) as TextView?)?.setOnClickListener(this)

        // Status bar setup comes before initStatusBar sizes the stub view.
        StatusBarUtils.setup((HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?))
        initStatusBar()

        // The rollback arrow is drawn at the left of the close text. setCompoundDrawables uses the
        // drawable's own bounds, so the bounds set below are what make the icon appear at iconSize
        // by iconSize.
        val arrow = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.gsdk_icon_web_rollback, "drawable", "gsdk_icon_web_rollback"))
        val padding = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.gsdk_webview_icon_padding, "dimen", "gsdk_webview_icon_padding"))
        val iconSize = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDimensionPixelSize(ZeusTransformUtils.mapRes(R.dimen.gsdk_webview_icon_size, "dimen", "gsdk_webview_icon_size"))
        arrow.setBounds(0, 0, iconSize, iconSize)
        val closeText = findView(ZeusTransformUtils.mapRes(R.id.btn_close, "id", "btn_close")) as TextView?
        closeText?.setCompoundDrawables(arrow, null, null, null)
        closeText?.compoundDrawablePadding = padding

        // The WebView is created in code with the host activity as context and handed to AgentWeb
        // later, so the bridge registry can set it up first.
        webView = NestedScrollAgentWebView(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?)
        BridgeModuleRegistry.initWebView(webView!!)
        // A refused URL goes to onUrlChanged, which closes the page and shows a toast. The early
        // return skips AgentWeb, the orientation helper and bar measuring, so agentWeb stays null
        // from then on.
        if (isRefusedUrl(arguments?.getString("byte_url"))) {
            onUrlChanged(webView!!, arguments?.getString("byte_url"))
            return
        }
        setupAgentWeb(view)
        initOrientationHelper()

        (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.measure(0, 0)
        (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.let {
            // measure(0, 0) is an UNSPECIFIED measure spec, so this is the bar's natural height.
            // It is captured before the landscape branch below sets the height to 0.
            titleBarHeight = it.measuredHeight
        }

        val res = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
        val config = res.configuration
        // A fragment that starts in landscape gets a zero-height title bar and fullscreen window
        // flags, the same as onConfigurationChanged applies on rotation.
        if (config != null && Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
            (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.let {
                (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams?.height = 0
                it.layoutParams = (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams
            }
            setFullscreenFlags()
        }


        (findView(ZeusTransformUtils.mapRes(R.id.linkage_layout, "id", "linkage_layout")) as LinkageLayout?)?.setBottomListener(object : LinkageLayout.BottomScrollListener {
            // The linkage layout reports when its bottom bar is shown or hidden, and this is
            // forwarded to the page as view.onNavBarVisible.
            override fun onBottomStateChanged(show: Boolean) {
                webView?.let {
                    sendNavBarVisible(show, it)
                }
            }
        })

        afterViewsInitialized()

        // Query parameters are applied from the raw byte_url, not from the URL with appended
        // parameters.
        onUrlChanged(webView!!, arguments?.getString("byte_url"))
    }

    /**
     * 设置statusbar部分的高度
     */
    private fun initStatusBar() {
        // Gives the stub the status bar's height so the content starts below the status bar.
        val statusBarStub = findView(ZeusTransformUtils.mapRes(R.id.status_bar_stub, "id", "status_bar_stub"))
        // This cast is not null-safe: the layout must contain status_bar_stub, and its parent must
        // be a RelativeLayout.
        val layoutParams = statusBarStub?.layoutParams as RelativeLayout.LayoutParams
        val statusBarHeight = StatusBarUtils.getStatusBarHeight((HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?)).toInt()
        layoutParams.height = statusBarHeight
        statusBarStub!!.layoutParams = layoutParams
    }

    /**
     * This runs for the initial URL and whenever the web client reports a new URL. Refused URLs
     * close or go back; any other URL has its query parameters applied. A flag that is absent, or
     * has a value other than "1" or "0", leaves the current state untouched.
     */
    override fun onUrlChanged(view: WebView, url: String?) {
        if (url != null) {
            ALogger.d(TAG, "handle url : " + url)
        } else {
            ALogger.w(TAG, "handle url is null!")
        }

        // Uri.parse throws on a null string; the catch then falls back to Uri.EMPTY.
        val uri = try {
            Uri.parse(url)
        } catch (e: Throwable) {
            e.printStackTrace()
            Uri.EMPTY
        }

        if (uri.isOpaque || (url != null && url.startsWith("/data/data"))
                || (url != null) && url.startsWith("file:")) {
            // If there is history the WebView steps back off the refused page; otherwise, or when
            // AgentWeb was never built, the whole web page is closed.
            val web = agentWeb
            if (web != null) {
                val webView = web.webCreator?.webView
                if (webView?.canGoBack() == true) {
                    web.back()
                } else {
                    WebPageManager.getInstance().close()
                }
            } else {
                WebPageManager.getInstance().close()
            }
            Toast.makeText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?, getString(ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url")), Toast.LENGTH_SHORT).show()
            return
        }
        // "1" collapses the title bar and "0" restores it.
        val hide_title_bar = uri.getQueryParameter("hide_title_bar")
        if (VALUE_TRUE == hide_title_bar) {
            setTitleVisible(false)
        } else if (VALUE_FALSE == hide_title_bar) {
            setTitleVisible(true)
        }
        val hide_nav_bar = uri.getQueryParameter("hide_nav_bar")
        if (VALUE_TRUE == hide_nav_bar) {
            setBottomVisible(false)
        } else if (VALUE_FALSE == hide_nav_bar) {
            setBottomVisible(true)
        }

        // 网页加载时的背景色，十六进制，可带 0x 前缀
        val color = uri.getQueryParameter("loading_bgcolor")
        // Example: "0xFF000000" becomes "FF000000", which is 4278190080 as a Long; toInt keeps the
        // low 32 bits, giving -16777216, opaque black. A six-digit value such as "ff0000" has a
        // zero alpha byte, so it is fully transparent. Parse errors are printed and ignored.
        if (color != null) {
            try {
                webView?.setBackgroundColor(color.replace("0x", "").toLong(16).toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val statusBarTextFontColor = uri.getQueryParameter("status_font_color")
        // Only "0" has an effect. It clears the light-status-bar flag, which turns the status bar
        // icons light; that flag exists from API 23.
        if (Build.VERSION.SDK_INT >= 23 && VALUE_FALSE == statusBarTextFontColor) {
            val decorView = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.window?.decorView
            if (decorView != null) {
                decorView.systemUiVisibility = decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            }
        }

        // "live_pay" here makes the close button finish only this activity.
        enterFrom = uri.getQueryParameter("enter_from")

        setOrientation(uri.getQueryParameter("orientation"))
    }

    /**
     * Sends {"visible": true or false} to the page as view.onNavBarVisible. JSON or dispatch
     * errors are printed and swallowed.
     */
    private fun sendNavBarVisible(visible: Boolean, view: WebView) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("visible", visible)
            JsBridgeDispatcher.send("view.onNavBarVisible", jsonObject, view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any previous helper is detached before a new one is attached. The helper gets the decor
     * view, the current orientation and callbacks that hide or show the bars; onDetach and
     * onConfigurationChanged drive it afterwards.
     */
    private fun initOrientationHelper() {
        orientationHelper?.detach()
        orientationHelper = OrientationHelper2()
        orientationHelper?.attach((HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.window?.decorView),
                (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.run {
                    return@run ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")?.configuration?.orientation
                }), object : OrientationCallback {
            // In landscape, each bar whose flag is still set is hidden with GONE; in any other
            // orientation it is made visible. Bars already hidden through their flags are not
            // touched.
            override fun onStateChanged() {
                if (isTitleBarVisible()) {
                    (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.run {
                        val orientation = HostPartUtils.getFragmentActivity(this@ByteWebFragment, "jaldalix.plugin.union")?.run {
                            return@run ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")?.configuration?.orientation
                        }
                        visibility = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }

                if (isBottomBarVisible()) {
                    (findView(ZeusTransformUtils.mapRes(R.id.web_bottom, "id", "web_bottom")) as RelativeLayout?)?.run {
                        val isGone = (HostPartUtils.getFragmentActivity(this@ByteWebFragment, "jaldalix.plugin.union"))?.run {
                            return@run ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
                        }
                        visibility = if (isGone == true) View.GONE else View.VISIBLE
                    }
                }
            }

            // Restores only the bars whose visibility flags are still set.
            override fun onStateRestored() {
                if (isTitleBarVisible()) {
                    (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.visibility = View.VISIBLE
                }
                if (isBottomBarVisible()) {
                    (findView(ZeusTransformUtils.mapRes(R.id.web_bottom, "id", "web_bottom")) as RelativeLayout?)?.visibility = View.VISIBLE
                }
            }

        })
    }

    private fun isTitleBarVisible(): Boolean {
        return titleBarVisible
    }

    /**
     * Must stay in step with the check in onUrlChanged. A null or unparsable URL gives Uri.EMPTY,
     * and with a null URL neither prefix test can match.
     */
    private fun isRefusedUrl(url: String?): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (e: Throwable) {
            Uri.EMPTY
        }
        return uri.isOpaque || (url != null && url.startsWith("/data/data"))
                || (url != null && url.startsWith("file:"))
    }

    private fun isBottomBarVisible(): Boolean {
        return bottomBarVisible
    }

    /**
     * Detaching here stops the helper from working on the decor view of an activity the fragment
     * has left.
     */
    override fun onDetach() {
        super.onDetach()
        orientationHelper?.detach()
    }

    /**
     * Landscape collapses the title bar to zero height and sets fullscreen flags. Any other
     * orientation clears fullscreen and restores the measured height, but only when the title bar
     * is meant to be visible.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The helper learns the new orientation before the bars are adjusted here.
        orientationHelper?.updateOrientation(newConfig.orientation)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.let {
                    (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams?.height = 0
                    it.layoutParams = (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams
                }
                setFullscreenFlags()
            }
            else -> {
                clearFullscreenFlag()
                // A title bar hidden through the page stays collapsed in portrait.
                if (titleBarVisible)
                    (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.let {
                        (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams?.height = titleBarHeight
                        it.layoutParams = (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams
                    }
            }
        }
        // The bottom bar's scroll translation is reset only on a real orientation change and only
        // while the bottom bar is meant to be visible.
        if (bottomBarVisible && newConfig.orientation != lastOrientation) {
            (findView(ZeusTransformUtils.mapRes(R.id.linkage_layout, "id", "linkage_layout")) as LinkageLayout?)?.resetTranslation()
        }
        lastOrientation = newConfig.orientation
    }


    /**
     * Returns at once without an activity. Otherwise it adds FLAG_FULLSCREEN, hides the system
     * bars and, from API 28, lets content extend into short-edge display cutouts.
     */
    private fun setFullscreenFlags() {
        val attrs = (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") ?: return).window.attributes
        // Editing the attributes object does not change the window by itself; assigning it back to
        // window.attributes applies the change.
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window.attributes = attrs
        StatusBarUtils.hideSystemBars(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window)

        // layoutInDisplayCutoutMode exists only from API 28, and it too needs the attributes
        // written back to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!.window.attributes.run {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES


                HostPartUtils.getFragmentActivity(this@ByteWebFragment, "jaldalix.plugin.union")!!.window.attributes = this
            }
        }
    }

    /**
     * Only FLAG_FULLSCREEN is cleared; the cutout mode set in setFullscreenFlags stays as it is.
     */
    private fun clearFullscreenFlag() {
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * AgentWeb's lifecycle resumes before the fragment's. Bridge modules are then registered, and
     * the page is told it is visible.
     */
    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume() // 恢复
        super.onResume()
        bindWebLifecycleListeners()
        dispatchPageVisibility(true)
    }

    /**
     * The WebView is paused, the page is told it is hidden, and any open soft keyboard is closed.
     */
    override fun onPause() {
        webView?.onPause()
        super.onPause()
        dispatchPageVisibility(false)
        hideKeyboard(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Activity?)
    }

    /**
     * Runs only when the activity has a focused view; the fragment root's window token identifies
     * the window whose keyboard is hidden.
     */
    private fun hideKeyboard(activity: Activity?) {
        if (activity != null && null != activity.currentFocus) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(getView()?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Clearing the callback stops the bridge from writing titles into this fragment's views once
     * it is destroyed; the back listener registered in onCreate is removed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        nativeBridge?.setBrowserJsCallback(null)
        unregisterBackListener()
    }

    /**
     * Forwards file chooser results to the presenter. chromeClient is assigned in onViewCreated,
     * so that method must have run before a result arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (chromeClient.chooseFilePresenter != null)
            chromeClient.chooseFilePresenter!!.handleResultDefault(requestCode, resultCode, intent)
    }

    /**
     * Extra parameters are appended to byte_url; if that throws, the raw URL is loaded instead.
     * The WebView is placed at index 0 of web_root, filling it, with the lazy web client, the
     * chrome client and the shared web settings. After loading, debugging, mixed content and URL
     * flags are set up.
     */
    private fun setupAgentWeb(view: View) {
        val args = arguments
        var url: String?
        url = args?.getString("byte_url")
        try {
            // The appended URL is used both for loading and in parseUrlParams; onUrlChanged and
            // the reports still use the raw argument.
            url = UrlParamsProcessor.appendParams(
                    url, args, ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val webRoot = view.findViewById<FrameLayout>(ZeusTransformUtils.mapRes(R.id.web_root, "id", "web_root"))
        // -1 is MATCH_PARENT in both directions.
        val layoutParams = FrameLayout.LayoutParams(
                -1,
                -1
        )
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webRoot, 0, layoutParams)
                .useDefaultIndicator()
                .setWebView(webView)
                .setWebViewClient(getWebClient())
                .setAgentWebWebSettings(WebSettingsFactory.create())
                .setWebChromeClient(chromeClient)
                .closeWebViewClientHelper()
                .apply {
                    // The header is attached only for this URL, and only when a referer argument
                    // was given.
                    referer?.also {
                        additionalHttpHeader(url, REFERER_HEADER, it)
                    }
                }
                .createAgentWeb()
                .ready()
                .go(url)

        enableWebDebugging()

        setMixedContentMode()

        // A null URL becomes an empty string, so no query parameters are found.
        parseUrlParams(url ?: "")
    }

    /**
     * Reads back_priority ("1" lets the page's history handle back first; a missing value falls
     * back to "0") and the fixed title and nav bar flags. Other values leave the linkage layout
     * unchanged.
     */
    private fun parseUrlParams(url: String) {
        val uri = try {
            Uri.parse(url)
        } catch (e: Throwable) {
            e.printStackTrace()
            Uri.EMPTY
        }

        // The value is stored as given, and the back handlers compare it only with "1".
        backPriority = uri.getQueryParameter("back_priority")
                ?: DEFAULT_BACK_PRIORITY

        // 处理标题栏、底部导航栏常驻
        val fixed_title = uri.getQueryParameter("constant_title_bar")
        // These casts are not null-safe, so the layout must contain linkage_layout whenever these
        // parameters are present.
        if (VALUE_TRUE == fixed_title) {
            (findView(ZeusTransformUtils.mapRes(R.id.linkage_layout, "id", "linkage_layout")) as LinkageLayout).setConstantTitleBar(true)
        } else if (VALUE_FALSE == fixed_title) {
            (findView(ZeusTransformUtils.mapRes(R.id.linkage_layout, "id", "linkage_layout")) as LinkageLayout).setConstantTitleBar(false)
        }

        val fixed_nav = uri.getQueryParameter("constant_nav_bar")
        if (VALUE_TRUE == fixed_nav) {
            (findView(ZeusTransformUtils.mapRes(R.id.linkage_layout, "id", "linkage_layout")) as LinkageLayout).setConstantNavBar(true)
        } else if (VALUE_FALSE == fixed_nav) {
            (findView(ZeusTransformUtils.mapRes(R.id.linkage_layout, "id", "linkage_layout")) as LinkageLayout).setConstantNavBar(false)
        }

    }

    /**
     * Only debug builds turn on remote WebView debugging; the setting is process-wide and affects
     * every WebView in the app.
     */
    private fun enableWebDebugging() {
        val context = ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance()!!.appContext, "jaldalix.plugin.union") as Context
        if (DebugUtils.isDebug(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Compatibility mode lets an HTTPS page load some HTTP subresources, as the WebView decides;
     * the setting exists from Lollipop.
     */
    private fun setMixedContentMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val webSettings: WebSettings? = agentWeb?.webCreator?.webView?.settings
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    /**
     * The clicked view is matched by identity against the cached views. Back and forward act only
     * when history allows it, and refresh reloads the current page.
     */
    override fun onClick(v: View) {
        if (v == findView(ZeusTransformUtils.mapRes(R.id.btn_back, "id", "btn_back"))) {
            val webView = agentWeb?.webCreator?.webView
            if (webView != null && webView.canGoBack()) {
                agentWeb?.back()
            }
        } else if (v == findView(ZeusTransformUtils.mapRes(R.id.btn_forward, "id", "btn_forward"))) {
            val webView = agentWeb?.webCreator?.webView
            if (webView != null && webView.canGoForward()) {
                agentWeb?.webCreator?.webView?.goForward()
            }
        } else if (v == findView(ZeusTransformUtils.mapRes(R.id.btn_refresh, "id", "btn_refresh"))) {
            agentWeb?.webCreator?.webView?.reload()
        } else if (v == findView(ZeusTransformUtils.mapRes(R.id.btn_close, "id", "btn_close"))) {
            val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
            // For enter_from "live_pay" only the hosting activity is closed; otherwise the whole
            // web page is closed through WebPageManager.
            if (activity != null && "live_pay" == enterFrom) {
                WebPageManager.getInstance().closeActivity(activity)
            } else {
                WebPageManager.getInstance().close()
            }
        } else if (v == findView(ZeusTransformUtils.mapRes(R.id.btn_second_back, "id", "btn_second_back"))) {
            // With back_priority "1" the page's history is used first; when there is none, or any
            // other priority is set, the activity is closed.
            if ("1" == backPriority) {
                val webView = agentWeb?.webCreator?.webView
                if (webView != null && webView.canGoBack()) {
                    agentWeb?.back()
                    return
                }
            }

            val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
            if (activity != null) {
                WebPageManager.getInstance().closeActivity(activity)
            } else {
                WebPageManager.getInstance().close()
            }
        }
    }

    /**
     * Bridge modules are unregistered while the WebView still exists, and before AgentWeb releases
     * it.
     */
    override fun onDestroyView() {
        if (webView != null) {
            pageVisibilityListener?.let {
                BridgeModuleRegistry.unregister(it, webView!!)
            }
            nativeBridge?.let {
                BridgeModuleRegistry.unregister(it, webView!!)
            }
            pageStateBridge?.let {
                BridgeModuleRegistry.unregister(it, webView!!)
            }
        }

        // Clearing the cache after super lets a recreated view start with fresh lookups.
        agentWeb?.webLifeCycle?.onDestroy()  // 释放资源
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Each module object is created once and reused, but registration runs on every onResume while
     * unregistration happens only in onDestroyView.
     */
    private fun bindWebLifecycleListeners() {
        if (pageVisibilityListener == null) {
            pageVisibilityListener = NativeHookRecorder()
        }
        webView?.let {
            BridgeModuleRegistry.register(pageVisibilityListener!!, it)
        }

        if (nativeBridge == null) {
            nativeBridge = ByteWebBridge()
            // Titles reported by the page through the bridge replace the URL that onPageStart put
            // in the title view.
            nativeBridge?.setBrowserJsCallback(object : BrowserJsCallback {
                override fun onReceivedTitle(title: String) {
                    val titleTv = findView(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")) as TextView?
                    titleTv?.text = title
                }
            })
        }
        webView?.let {
            BridgeModuleRegistry.register(nativeBridge!!, it)
        }

        if (pageStateBridge == null) {
            pageStateBridge = PageStateBridge(this)
        }
        webView?.let {
            BridgeModuleRegistry.register(pageStateBridge!!, it)
        }
    }

    /**
     * Returns false when there is no activity. Otherwise the activity is closed, and the result is
     * true only if it was not already finishing before the call.
     */
    override fun closePage(): Boolean {
        val activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") ?: return false
        val isFinished = activity.isFinishing
        WebPageManager.getInstance().closeActivity(activity)
        return !isFinished
    }

    /**
     * Opens a new ByteWebActivity for the URL. byte_open_bridge_internal is true, so that page
     * shows the second back button.
     */
    override fun openByteWeb(url: String, title: String) {
        val intent = Intent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context?,
                ByteWebActivity::class.java)
        intent.putExtra("byte_url", url)
        intent.putExtra("byte_title", title)
        intent.putExtra("byte_open_bridge_internal", true)
        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            ZeusTransformUtils.startActivity((it as Activity), intent, "jaldalix.plugin.union")
        }
    }

    /**
     * The flag is stored before the change so the orientation callbacks respect it. The non-null
     * cast requires web_bottom in the layout.
     */
    override fun setBottomVisible(show: Boolean) {
        bottomBarVisible = show
        (findView(ZeusTransformUtils.mapRes(R.id.web_bottom, "id", "web_bottom")) as RelativeLayout).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hiding sets the height to 0 rather than GONE, and showing restores the height measured in
     * onViewCreated.
     */
    override fun setTitleVisible(show: Boolean) {
        titleBarVisible = show
        (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.let {
            var height = titleBarHeight
            if (!show) {
                height = 0
            }
            (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams?.height = height
            it.layoutParams = (findView(ZeusTransformUtils.mapRes(R.id.web_title, "id", "web_title")) as RelativeLayout?)?.layoutParams
        }
    }

    /**
     * Null or empty leaves the orientation as it is. "landscape" and "portrait" lock to the
     * sensor-driven variant of that orientation, and any other value allows free sensor rotation.
     */
    override fun setOrientation(orientation: String?) {
        if (orientation.isNullOrEmpty()) {
            return
        }

        HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.let {
            var orientationStatus = 0
            when (orientation) {
                "landscape" -> orientationStatus = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                "portrait" -> orientationStatus = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else -> orientationStatus = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            it.requestedOrientation = orientationStatus
        }
    }

    /**
     * The URL goes to whatever app handles ACTION_VIEW for it; the start goes through
     * ZeusTransformUtils for the plugin package.
     */
    override fun openExternalUrl(url: String) {
        val uri = Uri.parse(url)
        ZeusTransformUtils.startActivity(this, Intent(Intent.ACTION_VIEW, uri), "jaldalix.plugin.union")
    }

    /**
     * Moves the bottom bar back to its laid-out position.
     */
    override fun resetBottomTranslation() {
        (findView(ZeusTransformUtils.mapRes(R.id.web_bottom, "id", "web_bottom")) as RelativeLayout?)?.translationY = 0f
    }

    /**
     * Shifts the bar down by its own measured height, which moves it entirely off its laid-out
     * position.
     */
    override fun translateBottomBar() {
        (findView(ZeusTransformUtils.mapRes(R.id.web_bottom, "id", "web_bottom")) as RelativeLayout?)?.let {
            val height = it.measuredHeight
            (findView(ZeusTransformUtils.mapRes(R.id.web_bottom, "id", "web_bottom")) as RelativeLayout?)?.translationY = height.toFloat()
        }
    }

    /**
     * Shows the loading URL as the title until the page reports its real title.
     */
    override fun onPageStart(view: WebView, url: String?) {
        val titleTv = findView(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")) as TextView?
        titleTv?.text = url
    }

    /**
     * Sends view.onPageVisible or view.onPageInvisible with the standard response body; any
     * exception from dispatching is ignored.
     */
    fun dispatchPageVisibility(visible: Boolean) {
        if (webView != null) {
            try {
                val event = if (visible) "view.onPageVisible" else "view.onPageInvisible"
                JsBridgeDispatcher.send(event, JsonResultBuilder.buildResponse(), webView!!)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returning false leaves JavaScript alerts and confirms unhandled here, and interceptClose
     * never blocks a close.
     */
    override fun onJsAlert(url: String?, message: String?, defaultValue: String?, result: String?): Boolean {
        return false
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun onJsConfirm(url: String?, message: String?, defaultValue: String?, result: String?): Boolean {
        return false
    }

    override fun onUrlChanged(url: String?) {
    }

    override fun interceptClose(): Boolean {
        return false
    }

    /**
     * Does nothing when the host activity is missing or is not a BackKeyHost.
     */
    private fun registerBackListener() {
        (ZeusTransformUtils.wrapperContext(getHostBackKeyHost(), "jaldalix.plugin.union") as BackKeyHost?)?.registerOnBackListener(this)
    }

    private fun unregisterBackListener() {
        (ZeusTransformUtils.wrapperContext(getHostBackKeyHost(), "jaldalix.plugin.union") as BackKeyHost?)?.unregisterOnBackListener(this)
    }

    /**
     * Returning true consumes the back press; false lets the host exit the web view. Every branch
     * reports its outcome first.
     */
    override fun handleBackPressed(): Boolean {
        // 如果是直播充值场景 scene_live_pay，且点击返回按钮时，h5未处理，则优先分发给h5处理
        if ("scene_live_pay" == sceneFrom && webView != null && !getWebClient().hasError() && !getWebClient().isTimedOut()) {
            // In the live pay scene, while the page has loaded without an error or a timeout, the
            // back press is sent to the page as view.onBackPressed and is always consumed.
            JsBridgeDispatcher.send("view.onBackPressed", JsonResultBuilder.buildResponse(), webView!!)
            PageEventReporter.reportBackPressed(TAG, sceneFrom, url, getWebClient().hasError(), getWebClient().getLoadState(), "invoke_by_h5")
            return true
        }

        // With back_priority "1" and history available, the WebView goes back instead of exiting.
        if ("1" == backPriority) {
            val webView = agentWeb?.webCreator?.webView
            if (webView != null && webView.canGoBack()) { // H5 优先处理返回键
                agentWeb?.back()
                PageEventReporter.reportBackPressed(TAG, sceneFrom, url, getWebClient().hasError(), getWebClient().getLoadState(), "go_back")
                return true
            }
        }
        // Reached whenever neither the page nor the history took the back press.
        PageEventReporter.reportBackPressed(TAG, sceneFrom, url, getWebClient().hasError(), getWebClient().getLoadState(), "exit_webview")
        // 兜底处理，直接退出webview
        return false
    }

    /**
     * Null when the fragment has no activity or the activity is not a BackKeyHost; the type check
     * goes through ZeusTransformUtils.instanceOf.
     */
    private fun getHostBackKeyHost(): BackKeyHost? {
        return HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")?.run {
            if (ZeusTransformUtils.instanceOf(this, BackKeyHost::class.java)) {
                return@run this as BackKeyHost
            }
            return@run null
        }
    }

    /**
     * Every call returns the same lazily built client.
     */
    private fun getWebClient(): MonitoredWebViewClient {
        return webClientLazy.value
    }

    /**
     * Returns null while the fragment has no view. A found view is cached by id. A null result is
     * also stored, but because the check is on null, that id is looked up again on the next call.
     */
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            val found = root.findViewById<View>(id)
            // The cache is keyed by resource id only, so it must be cleared whenever the view
            // hierarchy changes.
            viewCache!![id] = found
            view = found
        }
        return view
    }

    /**
     * Called from onDestroyView; the map itself is kept for the next view.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        private const val TAG = "ByteWebFragment"

        /**
         * Query flags use "1" for true and "0" for false; any other value is treated as absent.
         */
        private const val VALUE_TRUE = "1"
        private const val VALUE_FALSE = "0"
        private const val DEFAULT_BACK_PRIORITY = "0"
        private const val REFERER_HEADER = "Referer"

        /**
         * The bundle becomes the fragment's arguments; onViewCreated and setupAgentWeb read
         * byte_url, byte_title, key_from_scene, referer and byte_open_bridge_internal from it.
         */
        fun newInstance(bundle: Bundle?): ByteWebFragment {
            val fragment = ByteWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
