package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import org.json.JSONObject

/**
 * Confirm the payment again with these params (after the step that service names).
 */
class CJPayConfirmAgainEvent @JvmOverloads constructor(val params: JSONObject, val service: String = "") : BaseEvent()
