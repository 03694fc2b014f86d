package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * A card was unbound from a page; showToast 1 asks to show toastMsg.
 */
class CJPayUntiedBankCardSucceedEvent(val showToast: Int, val toastMsg: String?) : BaseEvent()
