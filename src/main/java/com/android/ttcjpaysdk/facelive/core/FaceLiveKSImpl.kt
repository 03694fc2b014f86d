/*
 * Runs the face check in an H5 page, using the ticket as the page URL. Each instance registers on
 * EventManager when it is built, so it listens before doFace opens the page. A close event from
 * the face-native H5 page sends back-to-home and unregisters it. A confirm-with-face-data event
 * only unregisters it, because success is handled by that event's other listeners.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import jaldalix.plugin.union.R

class FaceLiveKSImpl : Observer, IFaceLive {

    /**
     * Registration happens at construction, not in doFace, so an instance that never opens a page
     * stays registered.
     */
    init {
        EventManager.register(this)
    }

    override fun onEvent(event: BaseEvent) {
        // Only H5 closings marked as coming from the face-native flow count; other H5 activity
        // closings are ignored.
        if (event is CJPayFinishH5ActivityEvent && event.isFromFaceNative) {
            EventManager.notify(CJBackToPayHomeEvent(false, 1, null))
            EventManager.unregister(this)
        } else if (event is CJPayConfirmAfterGetFaceDataEvent) {
            EventManager.unregister(this)
        }
    }

    /**
     * This list must match the types checked in onEvent, or those events never reach this
     * observer.
     */
    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(CJPayFinishH5ActivityEvent::class.java, CJPayConfirmAfterGetFaceDataEvent::class.java)
    }

    /**
     * 人脸核身
     * @param activity
     * @param ticketResponse 后端返回的人脸预检查结果
     */
    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        // If the activity is null or the ticket is empty, no page opens and no event is sent.
        if (activity != null && !TextUtils.isEmpty(ticketResponse.ticket)) {
            // If no H5 service is registered, the safe call skips the launch silently.
            CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)?.startH5(
                    H5ParamBuilder().setUrl(ticketResponse.ticket)
                            .setContext(activity)
                            .setTitle(activity.getString(R.string.cj_pay_face_check))
                            .setDisableH5History(true)
                            .setEnterFrom("face_plus_from_native")
                            .setExtendParams(mapOf("clientSource" to "${CJPayFaceLiveManager.source}",
                                    "scene" to ticketResponse.scene,
                                    "faceScene" to ticketResponse.face_scene,
                                    "return_url" to "https://cjpaysdk/facelive/callback")))
        }
    }
}
