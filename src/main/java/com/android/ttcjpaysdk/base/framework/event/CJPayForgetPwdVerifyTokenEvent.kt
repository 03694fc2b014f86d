package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * The forgotten-password page verified the user; token stands in for the password.
 */
class CJPayForgetPwdVerifyTokenEvent(val token: String) : BaseEvent()
