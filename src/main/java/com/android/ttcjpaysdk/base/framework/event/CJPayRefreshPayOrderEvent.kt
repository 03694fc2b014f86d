package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The pay order changed on a page and must be reloaded.
 */
class CJPayRefreshPayOrderEvent : BaseEvent()
