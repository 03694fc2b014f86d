package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The order countdown has run out.
 */
class CJPayCountdownFinishEvent : BaseEvent()
