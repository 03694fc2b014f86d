/*
 * Lets a page subscribe to native events by name. callNative reads event_name_list into strings
 * and looks each name up in eventMap. For each known name, it builds and registers an Observer
 * through the factory stored there. The only mapped name is "CJPayAddBankCardSucceedEvent". Its
 * observer sends success with an empty map on the first matching event and then unregisters
 * itself. Unknown names are skipped without any callback.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.bean.toStringList
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.Function3

import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.subscribeEvent")
class XPaySubscribeEvent : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.subscribeEvent"

    /**
     * This is a factory rather than a single observer, so each subscription gets its own observer
     * tied to that call's callback. The observer built here uses only the callback.
     */
    private val bindCardSuccessObserver: (Context, JSONObject, ICJPayXBridgeCallback)->Observer = ZeusTransformUtils.preCheckCast(object : Function3<Context, JSONObject, ICJPayXBridgeCallback, Observer> {
        override fun invoke(context: Context, jsonObject: JSONObject, callback: ICJPayXBridgeCallback): Observer {
            val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
            val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
            return ZeusTransformUtils.preCheckCast(object : Observer {
                private val observerCallback = ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback

                override fun onEvent(event: BaseEvent) {
                    // The event's contents are ignored; the page only learns that a card was
                    // added.
                    observerCallback.success(mapOf())
                    // Unregistering makes each subscription one-shot; the page must subscribe
                    // again to hear a later event.
                    EventManager.unregister(this)
                }

                override fun listEvents(): Array<Class<out BaseEvent>> {
                    return arrayOf(CJPayAddBankCardSucceedEvent::class.java)
                }
            }, Observer::class.java, "jaldalix.plugin.union") as Observer
        }
    }, Function3::class.java, "jaldalix.plugin.union") as Function3<Context, JSONObject, ICJPayXBridgeCallback, Observer>

    /**
     * Keys must match the strings sent in event_name_list exactly. This property must stay
     * declared after bindCardSuccessObserver, because Kotlin runs property initializers in order,
     * and reversing them would store null in the map.
     */
    private val eventMap: Map<String, (Context, JSONObject, ICJPayXBridgeCallback)->Observer> = mapOf(
        Pair("CJPayAddBankCardSucceedEvent", bindCardSuccessObserver)
    )

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
        val eventArray = ArrayList<String>()
        // A missing or non-array event_name_list leaves eventArray empty, so nothing is registered
        // and no callback is sent.
        params.optJSONArray("event_name_list")?.toStringList(eventArray)
        // Duplicate names are not collapsed. For example, listing "CJPayAddBankCardSucceedEvent"
        // twice registers two separate observers on the same callback.
        for (eventName in eventArray) {
            eventMap[eventName]?.invoke(wrappedContext, params, wrappedCallback)?.let { observer ->
                EventManager.register(observer)
            }
        }
    }
}
