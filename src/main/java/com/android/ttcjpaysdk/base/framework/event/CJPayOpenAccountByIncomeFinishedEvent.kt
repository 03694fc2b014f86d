package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Opening an account from income finished.
 */
class CJPayOpenAccountByIncomeFinishedEvent : BaseEvent()
