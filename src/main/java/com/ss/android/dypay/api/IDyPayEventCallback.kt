package com.ss.android.dypay.api

/**
 * When set, receives every cashier event instead of the SDK's own buffer.
 */
interface IDyPayEventCallback {
    fun onEvent(event: String, params: org.json.JSONObject)
}
