/*
 * Fires a query_pay_type request with trade_scene set to trade_create and the parsed process info,
 * then stores the answer in ShareData.frontPreTradeInfo for other code to read. Each call creates
 * a fresh PaymentMethodModel and involves no view. Failures are ignored, so ShareData keeps
 * whatever value it held before. Unlike the presenter's query, this one never adds business_scene
 * or card and installment fields.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.model

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class PreQueryModel{
    fun queryPayType(){
        val preTradeParamsStr = JSONObject()
        preTradeParamsStr.safePut("trade_scene", "trade_create")

        val param = JSONObject()
        param.safePut("process_info", getProcessInfo())
        // pre_trade_params is sent as a JSON string, such as "{\"trade_scene\":\"trade_create\"}",
        // not as a nested object, while process_info stays an object.
        param.safePut("pre_trade_params", preTradeParamsStr.toString())

        // The model here is not tied to any presenter, so request is called directly on the new
        // instance.
        PaymentMethodModel().apply {
            @Suppress("UNCHECKED_CAST")
            this.request("bytepay.cashdesk.query_pay_type", param, ZeusTransformUtils.preCheckCast(object :
                ICJPayNetWorkCallback<FrontPreTradeInfo> {
                override fun onFailure(errorCode: String?, errorMessage: String?) {}

                override fun onSuccess(result: FrontPreTradeInfo?) {
                    // A null result still replaces the shared value, with an empty
                    // FrontPreTradeInfo.
                    ShareData.frontPreTradeInfo = result?:FrontPreTradeInfo()
                }

            }, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union") as ICJPayNetWorkCallback<FrontPreTradeInfo>
            )
        }

    }

    /**
     * When the parse yields null, this returns an empty object, so the request still carries a
     * process_info key.
     */
    private fun getProcessInfo(): JSONObject {
        val processInfoJSON = JSONObject()
        val processInfo = CJPayJsonParser.fromJson(
            ShareData.outParams?.processInfo,
            CJPayProcessInfo::class.java
        )
        processInfo?.let {
            processInfoJSON.safePut("process_id", it.process_id)
            processInfoJSON.safePut("create_time", it.create_time)
            processInfoJSON.safePut("process_info", it.process_info)
        }
        return processInfoJSON
    }

}
