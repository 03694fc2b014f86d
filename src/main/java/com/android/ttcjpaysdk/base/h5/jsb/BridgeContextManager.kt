/*
 * Keeps JS bridge callbacks by key so that a later bus event can answer a web page request. For
 * the "ttcjpay.facepp" key, addContext registers this object on the event bus and removeContext
 * unregisters it. When a face-data confirmation arrives, or a finish event for which
 * isFromFaceH5() is true, the stored callback gets a success response and the entry is dropped.
 * Every caller shares one plain HashMap.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.ktextension.safePut
import sdk.optional.union.JsBridgeCallback
import sdk.optional.union.JsResponses
import org.json.JSONObject
import java.util.HashMap

internal object BridgeContextManager : Observer {
    /**
     * Holds at most one callback per key; adding the same key again replaces the earlier callback.
     */
    private val contextMap = HashMap<String, JsBridgeCallback?>()

    override fun listEvents(): Array<Class<out BaseEvent?>?> =
        arrayOf(
            CJPayConfirmAfterGetFaceDataEvent::class.java,
            CJPayFinishH5ActivityEvent::class.java
        )

    override fun onEvent(event: BaseEvent) {
        if (event is CJPayConfirmAfterGetFaceDataEvent) {
            contextMap["ttcjpay.facepp"]?.also {
                // The confirmation answer carries code 0 in its data, while the finish case below
                // sends a bare success.
                it.callback(JsResponses.shared.success(JSONObject().apply {
                    safePut("code", 0)
                }))
            }
            // Removal also unregisters from the bus, so no further face events are heard until
            // addContext is called again.
            removeContext("ttcjpay.facepp")
        } else if (event is CJPayFinishH5ActivityEvent && event.isFromFaceH5()) {
            contextMap["ttcjpay.facepp"]?.also {
                it.callback(JsResponses.shared.success())
            }
            removeContext("ttcjpay.facepp")
        }
    }

    fun addContext(key: String, callback: JsBridgeCallback?) {
        // Empty keys are ignored, so nothing is stored or registered for them.
        if (key.isNotEmpty()) {
            // The face verification callback is answered from the event bus
            when (key) {
                "ttcjpay.facepp" -> EventManager.register(this)
            }
            contextMap[key] = callback
        }
    }


    fun removeContext(key: String) {
        if (key.isNotEmpty()) {
            when (key) {
                "ttcjpay.facepp" -> EventManager.unregister(this)
            }
            contextMap.remove(key)
        }
    }

}
