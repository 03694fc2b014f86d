package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The union login page finished.
 */
class UnionLoginFinishEvent : BaseEvent()
