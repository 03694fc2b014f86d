package com.android.ttcjpaysdk.base.h5.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * A page's face check passed; token is the check's ticket.
 */
class CJPayLiveDetectionSuccessEvent(val token: String?) : BaseEvent()
