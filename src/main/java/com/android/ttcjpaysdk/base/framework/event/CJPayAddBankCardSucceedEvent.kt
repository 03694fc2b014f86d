package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * A card was added from a cashier page.
 */
class CJPayAddBankCardSucceedEvent : BaseEvent()
