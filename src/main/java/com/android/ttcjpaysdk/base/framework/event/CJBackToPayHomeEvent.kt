package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Asks the pay flow to go back to its home page. needRetain lets the receiver show its retain
 * dialog first; source and msg say where the request came from.
 */
class CJBackToPayHomeEvent(
    @JvmField val needRetain: Boolean,
    @JvmField val source: Int = 0,
    @JvmField val msg: String? = null
) : BaseEvent()
