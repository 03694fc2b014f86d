package com.android.ttcjpaysdk.base.serverevent.mssdk

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import org.json.JSONObject

/**
 * Asks for a device-risk report at a payment step (scene); the report goes to the host's event hook.
 */
object CJPayMSSDKManager {
    @JvmStatic
    fun report(scene: String?) {
        val params = JSONObject()
        params.put("scene", scene ?: "")
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_mssdk_report", params)
    }
}
