/*
 * Presenter that builds the query_pay_type request from the current selection in ShareData and
 * passes the outcome to the attached PaymentMethodView. The pre-trade params start with
 * trade_scene trade_create and gain a business_scene, plus a card id or an installment, according
 * to the selected sub pay type. Model and rootView come from BasePresenter: if the model is null
 * nothing is sent, and if the view is null the result is dropped. getProcessInfo repeats the
 * PreQueryModel logic, so both copies must change together.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.presenter

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.bdpay.paymentmethod.PaymentMethodView
import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import com.android.ttcjpaysdk.bdpay.paymentmethod.model.PaymentMethodModel
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class PaymentMethodPresenter : BasePresenter<PaymentMethodModel, PaymentMethodView>() {

    fun queryPayType(){
        val preTradeParamsStr = JSONObject()
        preTradeParamsStr.safePut("trade_scene", "trade_create")
        // Scene parameters are only added when a pay type has been selected
        ShareData.selectedPayInfo?.let { selectedPayInfo ->
            when(selectedPayInfo.sub_pay_type){
                "bank_card" -> {
                    preTradeParamsStr.safePut("business_scene", "Pre_Pay_BankCard")
                    preTradeParamsStr.safePut("bank_card_id", selectedPayInfo.pay_type_data.bank_card_id)
                }
                "credit_pay" -> {
                    preTradeParamsStr.safePut("business_scene", "Pre_Pay_Credit")
                    var stage = ""
                    // Takes the first credit method whose choose flag is set. For example,
                    // [{choose=false, installment=3}, {choose=true, installment=6}] sends "6". A
                    // null list, no chosen method or a null installment sends "".
                    selectedPayInfo.pay_type_data.credit_pay_methods?.find {
                        it.choose
                    }?.let {
                        stage = it.installment?:""
                    }
                    preTradeParamsStr.safePut("installment", stage)
                }
                "balance" -> {
                    preTradeParamsStr.safePut("business_scene", "Pre_Pay_Balance")
                }
                else ->{
                    // Unknown sub types still send the business_scene key, with an empty value.
                    preTradeParamsStr.safePut("business_scene", "")
                }
            }
        }
        val param = JSONObject()
        param.safePut("process_info", getProcessInfo())
        param.safePut("pre_trade_params", preTradeParamsStr.toString())
        @Suppress("UNCHECKED_CAST")
        model?.request("bytepay.cashdesk.query_pay_type", param, ZeusTransformUtils.preCheckCast(object :
            ICJPayNetWorkCallback<FrontPreTradeInfo> {
            // Both outcomes go straight to the view, and nothing in ShareData is updated here,
            // unlike in PreQueryModel.
            override fun onFailure(errorCode: String, errorMessage: String) {
                rootView?.onFailed(errorCode, errorMessage)
            }

            override fun onSuccess(result: FrontPreTradeInfo) {
                rootView?.onSuccess(result)
            }

        }, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union") as ICJPayNetWorkCallback<FrontPreTradeInfo>)

    }

    /**
     * Same parsing as in PreQueryModel: the result is an empty object when the out params are
     * missing or their processInfo parses to null.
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
