package com.android.ttcjpaysdk.base.h5.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * A notification that a cashier page sends to the native side.
 */
class CJPayWebViewNotificationEvent(val data: String?, val type: String?) : BaseEvent()
