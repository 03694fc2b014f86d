package com.android.ttcjpaysdk.base.eventbus

/**
 * Receives the events whose classes [listEvents] names, once registered with [EventManager].
 */
interface Observer {
    fun listEvents(): Array<out Class<out BaseEvent?>?>?

    fun onEvent(event: BaseEvent)
}
