/*
 * Sends one analytics event, wallet_rd_jsb_call, for each bridge call. The event holds the common
 * merchant and app log parameters, then the method, page URL and bridge kind, then any extra
 * parameters, and goes to CJPayCallBackCenter.
 */
package com.android.ttcjpaysdk.base.h5.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

/**
 * Reports each bridge call made by a cashier page.
 */
object ReportUtils {
    enum class BridgeType {
        Web, Lynx
    }

    @JvmStatic
    fun uploadLog(
        methodName: String?,
        url: String?,
        type: BridgeType,
        params: Map<String, String?>?,
        merchantId: String?,
        appId: String?
    ) {
        val jsonParams = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        jsonParams.put("method", methodName)
        jsonParams.put("url", url)
        jsonParams.put("bridge_type", type.name)
        // Extras are put last, so a key such as url in params replaces the value set above, and a
        // null value removes that key from the event.
        params?.forEach { (key, value) -> jsonParams.put(key, value) }
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_jsb_call", jsonParams)
    }
}
