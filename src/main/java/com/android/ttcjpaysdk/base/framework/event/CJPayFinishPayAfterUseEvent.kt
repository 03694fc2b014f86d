package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The pay-after-use guide page finished.
 */
class CJPayFinishPayAfterUseEvent : BaseEvent()
