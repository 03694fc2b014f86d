package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The payment password was reset on a page.
 */
class CJPayPasswordChangeEvent : BaseEvent()
