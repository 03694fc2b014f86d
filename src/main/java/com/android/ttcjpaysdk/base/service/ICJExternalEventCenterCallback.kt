package com.android.ttcjpaysdk.base.service

/**
 * Receives an event of the host's event center.
 */
interface ICJExternalEventCenterCallback {
    fun onReceiveEvent(eventName: String, params: Map<String, Any?>?)
}
