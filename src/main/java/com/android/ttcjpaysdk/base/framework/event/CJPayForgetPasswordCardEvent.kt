package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The password was reset through a bank card.
 */
class CJPayForgetPasswordCardEvent : BaseEvent()
