package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * Closes every open cashier H5 page.
 */
class CJPayFinishAllH5Event : BaseEvent()
