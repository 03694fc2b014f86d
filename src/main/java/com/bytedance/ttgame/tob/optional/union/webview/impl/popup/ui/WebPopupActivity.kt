/*
 * Shows one announcement or activity popup page over the game and keeps the popup queue moving.
 * offer checks PopupRecordStore, stores the item in a static map by id and queues a launcher with
 * PopupManager. onCreate later finds the item by the id extra, records it as shown and loads its
 * URL in an AgentWeb view that has a page-state bridge. Every way the page ends, a normal finish
 * or destruction, goes through dismiss, which tells PopupManager once that this popup window is
 * gone.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.volcengine.zeus.activity.GeneratePluginActivity
import jaldalix.plugin.union.R
import sdk.optional.union.JsBridgeHelper
import sdk.optional.union.MonitoredWebViewClient
import sdk.optional.union.PageListener
import sdk.optional.union.PageStateBridge
import sdk.optional.union.PopupRecordStore
import sdk.optional.union.PopupWindowLauncher
import sdk.optional.union.WebSettingsFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * An announcement (type 0) or activity popup: the item's page over the game, with a close button; the page may
 * close itself through the page-state bridge. Showing it is recorded in PopupRecordStore, closing it lets the popup
 * queue go on.
 */
class WebPopupActivity : GeneratePluginActivity(), PageListener {
    private var agentWeb: AgentWeb? = null
    private var webView: WebView? = null
    private var pageBridge: PageStateBridge? = null
    /**
     * Set from the "popup_window_id" extra, default 0, and passed back to PopupManager on dismiss.
     */
    private var popupWindowId = 0
    /**
     * Guards dismiss, since both finish and onDestroy call it for the same page.
     */
    private var dismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        popupWindowId = intent.getIntExtra("popup_window_id", 0)
        val type = intent.getIntExtra("popup_type", 0)
        // The item must have been stored by offer in this process; an unknown id, with -1 as the
        // default, finds nothing.
        val item = items[intent.getLongExtra("popup_item_id", -1L)]
        if (item == null || item.url.isNullOrEmpty()) {
            // The page ends before anything is recorded. The overridden finish still runs dismiss,
            // so the queue goes on.
            finish()
            return
        }
        // Recorded as soon as the page starts, before the page loads, so later shouldShow checks
        // see it even if loading fails.
        PopupRecordStore.markShown(item, type)
        val root = FrameLayout(this)
        // Black with alpha 0x99, about 60% opaque, dimming the game behind the popup.
        root.setBackgroundColor(0x99000000.toInt())
        val web = FrameLayout(this)
        root.addView(web, FrameLayout.LayoutParams(-1, -1))
        val close = TextView(this)
        close.id = R.id.btn_popup_close
        close.text = "×"
        close.textSize = 24f
        close.setTextColor(Color.WHITE)
        close.gravity = Gravity.CENTER
        close.setOnClickListener { closePage() }
        // 40 dp in pixels; at a density of 2.0 the close button is 80 px square.
        val size = (40 * resources.displayMetrics.density).toInt()
        root.addView(close, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
        setContentView(root)
        val view = NestedScrollAgentWebView(this)
        view.setBackgroundColor(Color.TRANSPARENT)
        JsBridgeHelper.initWebView(view)
        webView = view
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(web, 0, FrameLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebView(view)
            .setWebViewClient(MonitoredWebViewClient(TAG, SCENE))
            .setAgentWebWebSettings(WebSettingsFactory.create())
            .createAgentWeb()
            .ready()
            .go(item.url)
        // The bridge gets this page as its PageListener, so a page that asks to close ends up in
        // closePage.
        pageBridge = PageStateBridge(this).also { JsBridgeHelper.registerModule(it, view) }
    }

    override fun closePage(): Boolean {
        // Returns true only when the page was still open before this call, so a repeated close
        // reports false.
        val open = !isFinishing
        finish()
        return open
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        // The web view is paused before the activity itself, the reverse of onResume.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun finish() {
        super.finish()
        // Finishing reports the dismissal at once rather than waiting for onDestroy.
        dismiss()
    }

    override fun onDestroy() {
        val view = webView
        val bridge = pageBridge
        if (view != null && bridge != null) {
            // The bridge is unregistered before AgentWeb destroys the web view it was registered
            // on.
            JsBridgeHelper.unregisterModule(bridge, view)
        }
        agentWeb?.webLifeCycle?.onDestroy()
        // Covers destruction without a prior finish; after a finish the flag makes this call do
        // nothing.
        dismiss()
        super.onDestroy()
    }

    private fun dismiss() {
        if (!dismissed) {
            dismissed = true
            PopupManager.onPopupWindowDismiss(popupWindowId)
        }
    }

    companion object {
        private const val TAG = "WebPopupActivity"
        private const val SCENE = "scene_popup"
        /**
         * Shared between offer and onCreate, because only the item id travels through the queued
         * launcher.
         */
        private val items = ConcurrentHashMap<Long, PopupItem>()

        /**
         * Queues the popup when its record allows it now (inside its time window, and once, daily or always by its
         * show type); false when it does not show.
         */
        @JvmStatic
        fun offer(item: PopupItem, type: Int): Boolean {
            // Nothing is stored or queued when the record forbids showing now.
            if (!PopupRecordStore.shouldShow(item, type)) {
                return false
            }
            // Stored before queuing, so the entry is present when the launcher opens this page; an
            // item offered again under the same id replaces the earlier one.
            items[item.id] = item
            PopupManager.addPopupWindow(type, PopupWindowLauncher(type, item.id))
            return true
        }
    }
}
