package com.android.ttcjpaysdk.integrated.counter.utils

import android.content.Context
import android.content.res.Configuration
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import org.json.JSONObject

/**
 * Common helpers of the integrated counter: its events (with the session's common params) and
 * its layout questions.
 */
object CJPayCommonParamsBuildUtils {

    /** Reports an event of the counter, with the host's merchant and app ids. */
    @JvmStatic
    fun onEvent(event: String, params: JSONObject?): JSONObject {
        val json = CJPayParamsUtils.getCommonLogParams(ShareData.hostInfo?.merchantId, ShareData.hostInfo?.appId) ?: JSONObject()
        params?.keys()?.forEach { key -> json.put(key, params.opt(key)) }
        CJPayCallBackCenter.getInstance().onEvent(event, json)
        return json
    }

    /** Sends the event with the common log params and gives back the params it sent. */
    @JvmStatic
    fun onEvent(context: Context?, event: String, params: JSONObject?): JSONObject {
        return onEvent(event, params)
    }

    /** Whether the page is laid out in landscape: the new configuration's, else the context's. */
    @JvmStatic
    fun isLandscape(newConfig: Configuration?, context: Context?): Boolean {
        val orientation = newConfig?.orientation ?: context?.resources?.configuration?.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /** Whether the order may not be paid with the wallet balance or bound cards (bytepay). */
    @JvmStatic
    fun isExcludeBalanceAndQuickPay(context: Context?): Boolean {
        return ShareData.hostInfo?.requestParams?.get("exclude_balance_and_quickpay") == "1"
    }
}
