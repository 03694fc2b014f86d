package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The wallet account was logged out from a cashier page.
 */
class CJPayLogoutAccountEvent : BaseEvent()
