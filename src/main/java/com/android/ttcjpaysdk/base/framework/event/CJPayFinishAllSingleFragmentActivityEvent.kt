package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Closes every open single-fragment cashier page (method picker, counter).
 */
class CJPayFinishAllSingleFragmentActivityEvent : BaseEvent()
