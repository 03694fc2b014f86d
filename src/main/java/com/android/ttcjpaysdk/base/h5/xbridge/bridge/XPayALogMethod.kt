/*
 * Forwards a log line from web content to CJLogger, using the level that the params name and
 * falling back to debug.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils

import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod

import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.alog")
class XPayALogMethod : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.alog"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val level = params.optString("level")
        val tag = params.optString("tag")
        val log = params.optString("log")
        // The isLocalTag flag is true when the tag is empty or missing, and every CJLogger call
        // below receives it.
        val isLocalTag = TextUtils.isEmpty(tag)

        // Matching is exact and case-sensitive, so a level such as "info" or a missing level goes
        // to the debug branch.
        when (level) {
            "INFO" -> CJLogger.i(tag, log, isLocalTag)
            "WARN" -> CJLogger.w(tag, log, isLocalTag)
            "ERROR" -> CJLogger.e(tag, log, isLocalTag)
            else -> CJLogger.d(tag, log, isLocalTag)
        }
    }
}
