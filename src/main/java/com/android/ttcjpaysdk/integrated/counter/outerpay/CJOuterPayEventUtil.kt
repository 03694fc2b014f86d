/*
 * Builds analytics events for the outer pay flow and hands them to CJPayCallBackCenter. init
 * stores the outer app id and cold-start flag as shared object state that reportTrackEvent reads,
 * so until init runs both are sent as empty strings. Every event goes through reportEvent, which
 * adds the same fixed common fields before dispatch.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safePut
import org.json.JSONObject

object CJOuterPayEventUtil {

    @JvmField
    var outerAppId = ""
    @JvmField
    var coldStart = ""

    fun init(outerAppId: String, coldStart: String) {
        this.outerAppId = outerAppId
        this.coldStart = coldStart
    }

    //通用埋点方法
    fun reportEvent(event: String, params: JSONObject) {
        // appendCommonParams adds fields to the passed object and returns that same object, so the
        // caller's JSONObject also gains the common fields.
        val realParams = appendCommonParams(params)
        CJPayCallBackCenter.getInstance().onEvent(event, realParams)
    }

    fun reportTrackEvent(from: String, duration: Long, result: Int? = null) {
        val params = JSONObject()
        params.safePut("outer_aid", outerAppId)
        params.safePut("cold_start", coldStart)
        params.safePut("from", from)
        params.safePut("duration", duration)
        // When result is null the key is left out entirely rather than being written as null.
        if (result != null) {
            params.safePut("result", result)
        }
        reportEvent(WALLET_CASHIER_OUTERPAY_TRACK_EVENT, params)
    }

    private fun appendCommonParams(params: JSONObject): JSONObject {
        // If one put throws, the fields after it are skipped and the event is still sent with
        // whatever was added.
        try {
            params.put("os_name", "android")
            params.put("app_platform", "native")
            params.put("params_for_special", "tppp")
            params.put("is_chaselight", 1)
        } catch (e: Exception) {
        }
        return params
    }

    const val WALLET_CASHIER_OUTERPAY_TRACK_EVENT = "wallet_cashier_outerpay_track_event"
}
