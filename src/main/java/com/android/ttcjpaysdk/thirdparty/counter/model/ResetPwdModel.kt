/*
 * Builds and sends the cashdesk reset-password request for the checkout counter. It reads the
 * trade number and process info from the counter activity's shared static checkout response and
 * wraps the host's risk parameters. It then posts everything as a form to the BDPAY host. The
 * request is handed to the model through addRequest, and the caller's typed callback receives the
 * outcome.
 */
package com.android.ttcjpaysdk.thirdparty.counter.model

import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.safeToJson
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import org.json.JSONObject

class ResetPwdModel : MvpModel() {

    /**
     * Reads checkoutResponseBean.trade_info and process_info without safe calls, so the shared
     * checkout response must already be populated when this runs.
     */
    fun <T> request(callback: ICJPayNetWorkCallback<T>) {
        val tradeNo = CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no
        val processInfo = CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson()
        // exts is the text of an empty JSON object, so the server gets a string field rather than
        // a nested object.
        val exts = JSONObject().toString()

        // If hostInfo or its risk params are null, the chain yields null and toString() produces
        // the text "null", which is then sent as risk_str.
        val riskStr = CJPayCheckoutCounterActivity.hostInfo?.getRiskInfoParams()?.safeToJson().toString()
        val secRiskInfo = JSONObject().apply {
            safePut("risk_str", riskStr)
        }

        val rspParams = JSONObject().apply {
            safePut("trade_no", tradeNo)
            safePut("risk_info", secRiskInfo)
            safePut("process_info", processInfo)
            safePut("exts", exts)
        }

        // The same method name feeds the URL, the form data and the headers; changing it in one
        // place only would mismatch them.
        val url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.reset_pwd", CJPayParamsUtils.HostAPI.BDPAY)

        val httpRequest = CJPayNetworkManager.postForm(
            url,
            CJPayParamsUtils.getHttpData(
                "bytepay.cashdesk.reset_pwd",
                rspParams.toString(), CJPayCheckoutCounterActivity.hostInfo?.appId, CJPayCheckoutCounterActivity.hostInfo?.merchantId
            ),
            CJPayParamsUtils.getNetHeaderData(
                url,
                "bytepay.cashdesk.reset_pwd",
                CJPayCheckoutCounterActivity.hostInfo?.extraHeaderMap)
            , callback
        )

        addRequest(httpRequest)
    }
}
