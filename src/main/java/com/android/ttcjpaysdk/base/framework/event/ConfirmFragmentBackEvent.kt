package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The counter went back to its confirm page.
 */
class ConfirmFragmentBackEvent : BaseEvent()
