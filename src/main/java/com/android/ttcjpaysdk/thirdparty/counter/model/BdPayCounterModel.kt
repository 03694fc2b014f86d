/*
 * Sends the two password-free requests made after a payment as form posts through one shared
 * builder. The builder reads the trade number and process info from the counter activity's static
 * checkout answer, and the risk fields and ids from its hostInfo. Each request is registered
 * through MvpModel's addRequest, and its answer goes to the caller's callback.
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

/**
 * The counter's password-free calls after a paid trade, sent as ResetPwdModel sends reset_pwd (the trade, its
 * process and the risk info). The gateway's method names are the stand-in server's.
 */
class BdPayCounterModel : MvpModel() {

    fun <T> openPasswordFree(callback: ICJPayNetWorkCallback<T>) {
        request("bytepay.cashdesk.open_nopwd", callback)
    }

    fun <T> amountUpgrade(callback: ICJPayNetWorkCallback<T>) {
        request("bytepay.cashdesk.upgrade_nopwd_quota", callback)
    }

    /**
     * Expects CJPayCheckoutCounterActivity.checkoutResponseBean to be set, because it is read with
     * no null check.
     */
    private fun <T> request(method: String, callback: ICJPayNetWorkCallback<T>) {
        val tradeNo = CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no
        val processInfo = CJPayCheckoutCounterActivity.checkoutResponseBean.process_info.toJson()
        // When hostInfo or its risk params are null, the Kotlin toString() of null makes riskStr
        // the text "null".
        val riskStr = CJPayCheckoutCounterActivity.hostInfo?.getRiskInfoParams()?.safeToJson().toString()
        val params = JSONObject().apply {
            safePut("trade_no", tradeNo)
            // The risk string is nested as risk_info.risk_str, sent as text and not as an object.
            safePut("risk_info", JSONObject().apply { safePut("risk_str", riskStr) })
            safePut("process_info", processInfo)
            // exts always carries the text of an empty object, "{}".
            safePut("exts", JSONObject().toString())
        }
        // appId and merchantId are passed as null when hostInfo is absent.
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY)
        addRequest(CJPayNetworkManager.postForm(
            url,
            CJPayParamsUtils.getHttpData(method, params.toString(), CJPayCheckoutCounterActivity.hostInfo?.appId, CJPayCheckoutCounterActivity.hostInfo?.merchantId),
            CJPayParamsUtils.getNetHeaderData(url, method, CJPayCheckoutCounterActivity.hostInfo?.extraHeaderMap),
            callback
        ))
    }
}
