package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import org.json.JSONObject

/**
 * A card bound during pay: the bind-card result code and its params (check_list and the rest).
 */
class CJPayBindCardPayEvent(val code: String, val params: JSONObject?) : BaseEvent()
