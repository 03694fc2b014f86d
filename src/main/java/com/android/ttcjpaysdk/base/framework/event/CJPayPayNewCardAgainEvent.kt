package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Pay again with the card just added.
 */
class CJPayPayNewCardAgainEvent : BaseEvent()
