/*
 * Hosts a Lynx card inside a FrameLayout. bind asks CJLynxHybridUtils for a card adapter, adds the
 * adapter's hybrid view at full size, subscribes to the external event center under the card's
 * container id, and then loads the schema with the initial data. A "cj_set_component_height" event
 * for this container resizes the hybrid view and reports the time elapsed since bind began.
 * "cj_component_action" events go straight to the caller's callback. The adapter is the only state
 * kept between calls, and release releases it and clears the field.
 */
package com.android.ttcjpaysdk.base.h5.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.adapter.ICJExternalLynxCardAdapter
import com.android.ttcjpaysdk.base.h5.CJLynxHybridUtils
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class CJLynxCardView : FrameLayout {

    /**
     * Set by bind and cleared by release. It is null before the first bind, and also when
     * createLynxCard returns null, in which case bind does nothing more.
     */
    private var adapter: ICJExternalLynxCardAdapter? = null

    constructor(context: Context) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)

    constructor(context: Context, attrs: AttributeSet?) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?)

    /**
     * Both callbacks are optional. eventCallback receives the forwarded height events as well as
     * the action events.
     */
    fun bind(schema: String, initialData: Map<String, Any?>? = null, cardCallback: ICJExternalLynxCardCallback? = null, eventCallback: ICJExternalEventCenterCallback? = null) {
        var initialData = initialData
        initialData = ZeusTransformUtils.wrapperContextForParams(initialData, Map::class.java, "jaldalix.plugin.union") as Map<String, Any?>?
        var cardCallback = cardCallback
        cardCallback = ZeusTransformUtils.wrapperContextForParams(cardCallback, ICJExternalLynxCardCallback::class.java, "jaldalix.plugin.union") as ICJExternalLynxCardCallback?
        var eventCallback = eventCallback
        eventCallback = ZeusTransformUtils.wrapperContextForParams(eventCallback, ICJExternalEventCenterCallback::class.java, "jaldalix.plugin.union") as ICJExternalEventCenterCallback?

        val start = System.currentTimeMillis()
        // The start time is read just before the card is created, so the reported load time covers
        // creation, loading and the arrival of the height event.
        this.adapter = CJLynxHybridUtils.createLynxCard(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, schema, cardCallback)
        adapter?.let {
            try {
                // With no hybrid view, bind returns early: nothing is added, no subscriber is
                // registered and the schema is never loaded, although the adapter stays stored.
                val hybridView = it.getHybridView() ?: return
                addView(hybridView, ZeusTransformUtils.preCheckCast(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams)

                // Falls back to an empty id when the adapter gives none. Both subscriptions and
                // the height check compare against this same value.
                val containerId = adapter?.containerId() ?: ""

                // 简单处理一下外部事件中心返回的card高度
                CJPayCallBackCenter.getInstance().externalEventCenterAdapter?.registerSubscriber(
                        containerId,
                        System.currentTimeMillis(),
                        "cj_set_component_height",
                        ZeusTransformUtils.preCheckCast(object : ICJExternalEventCenterCallback {
                            // The caller's eventCallback is kept here so that height events are
                            // still passed on after this subscriber has handled them.
                            private val callback = ZeusTransformUtils.wrapperContextForParams(eventCallback, ICJExternalEventCenterCallback::class.java, "jaldalix.plugin.union") as ICJExternalEventCenterCallback?

                            override fun onReceiveEvent(eventName: String, params: Map<String, Any?>?) {
                                var params: Map<String, Any?>? = params
                                params = ZeusTransformUtils.wrapperContextForParams(params, Map::class.java, "jaldalix.plugin.union") as Map<String, Any?>?
                                if (eventName == "cj_set_component_height") {
                                    // Only a String height is read. For example, "120.7" parses to
                                    // 120.7, truncates to 120 and becomes 120.dp(). A missing,
                                    // non-numeric or non-String value gives 0.
                                    val height = (params?.get("height") as? String ?: "0").toDoubleOrNull()?.toInt() ?: 0
                                    val eventContainerId = (params?.get("containerId") as? String) ?: ""
                                    // Height events addressed to another container leave the
                                    // layout untouched but are still forwarded below.
                                    if (eventContainerId == containerId) {
                                        // Width stays MATCH_PARENT, and only the height replaces
                                        // the MATCH_PARENT value set when the view was added.
                                        hybridView.layoutParams = ZeusTransformUtils.preCheckCast(LayoutParams(LayoutParams.MATCH_PARENT, height.dp()), ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams
                                        // Reported on every matching height event, each time
                                        // measured from the start of bind.
                                        monitorLoadTime(schema, System.currentTimeMillis() - start)
                                    }
                                }
                                // Runs for every event this subscriber receives, whether or not
                                // the event changed the height.
                                callback?.onReceiveEvent(eventName, params)
                            }
                        }, ICJExternalEventCenterCallback::class.java, "jaldalix.plugin.union") as ICJExternalEventCenterCallback
                )

                // 流水中心传递事件交由外部处理
                registerSubscriber(
                        containerId,
                        System.currentTimeMillis(),
                        "cj_component_action",
                        eventCallback
                )

                // Loading comes last, after the view is attached and both subscribers are
                // registered.
                adapter?.loadSchema(Uri.parse(schema), initialData)
            } catch (e: Exception) {
                // Any exception from the steps above is reported with its message only. The view
                // and subscriptions already set up stay in place.
                CJPayCallBackCenter.getInstance().uploadExceptionLog("CJLynxCardView", "bind", e.message)
            }
        }
    }

    /**
     * Releases the current adapter and clears the field. A second call, or a call before bind,
     * does nothing because the adapter is null.
     */
    fun release() {
        adapter?.release()
        adapter = ZeusTransformUtils.preCheckCast(null, ICJExternalLynxCardAdapter::class.java, "jaldalix.plugin.union") as ICJExternalLynxCardAdapter?
    }

    /**
     * Registers a subscriber that passes every event and its params on to eventCallback. When
     * eventCallback is null, the subscriber is still registered but the events go nowhere.
     */
    private fun registerSubscriber(containerId: String, timestamp: Long, eventName: String, eventCallback: ICJExternalEventCenterCallback?) {
        @Suppress("NAME_SHADOWING") var eventCallback = eventCallback
        eventCallback = ZeusTransformUtils.wrapperContextForParams(eventCallback, ICJExternalEventCenterCallback::class.java, "jaldalix.plugin.union") as ICJExternalEventCenterCallback?
        CJPayCallBackCenter.getInstance().externalEventCenterAdapter?.registerSubscriber(containerId, timestamp, eventName, ZeusTransformUtils.preCheckCast(object : ICJExternalEventCenterCallback {
            private val callback = ZeusTransformUtils.wrapperContextForParams(eventCallback, ICJExternalEventCenterCallback::class.java, "jaldalix.plugin.union") as ICJExternalEventCenterCallback?

            override fun onReceiveEvent(eventName: String, params: Map<String, Any?>?) {
                var params: Map<String, Any?>? = params
                params = ZeusTransformUtils.wrapperContextForParams(params, Map::class.java, "jaldalix.plugin.union") as Map<String, Any?>?
                callback?.onReceiveEvent(eventName, params)
            }
        }, ICJExternalEventCenterCallback::class.java, "jaldalix.plugin.union") as ICJExternalEventCenterCallback)
    }

    /**
     * Sends the schema and the load time in milliseconds to the
     * "wallet_rd_lynxcard_view_load_time" monitor event.
     */
    private fun monitorLoadTime(schema: String, loadTime: Long) {
        try {
            val params = JSONObject()
            params.put("schema", schema)
            params.put("load_time", loadTime)
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_lynxcard_view_load_time", params)
        } catch (e: Exception) {
        }
    }
}
