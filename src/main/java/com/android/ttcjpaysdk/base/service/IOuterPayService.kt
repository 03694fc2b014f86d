package com.android.ttcjpaysdk.base.service

import android.app.Activity
import android.content.Intent
import org.json.JSONObject

/**
 * Runs the outer-pay processes that do not go through the counter (bind and withdraw, sign only,
 * outer bdpay).
 */
interface IOuterPayService : ICJPayService {
    fun startOuterProcess(activity: Activity, intent: Intent?, hostInfo: JSONObject?, callback: CJOuterPayCallback?)
}
