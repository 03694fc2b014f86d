/*
 * Builds tracking events for the payment-method page and sends them through CJPayCallBackCenter.
 * Each of the three wallet_cashier methods assembles its own parameters and hands them to onEvent.
 * onEvent merges them with ShareData.outParams.commonLogParams into a new JSON object. monitorLog
 * goes to the exception log instead, with TAG as its source name.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.mvp.base.MvpLogger
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONArray
import org.json.JSONObject

class PaymentMethodLogger:MvpLogger {
    private val TAG = "PaymentMethodActivity"

    /**
     *钱包内=支付方式页面-显示
     */
    fun walletCashierMethodPageImp(preTradeInfo: FrontPreTradeInfo?){
        // The list gets one entry per sub pay type, holding its title, status and sub_pay_type.
        // The reason field carries msg only for disabled entries and is empty otherwise. If
        // preTradeInfo or its list is null, the event is still sent with an empty all_method_list.
        val allMethodList = JSONArray()
        preTradeInfo?.let {
            it.pre_trade_info?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let { list ->
                (ZeusTransformUtils.preCheckCast(list,MutableIterable::class.java,"jaldalix.plugin.union") as Iterable<*>).forEach {
                    val info = ZeusTransformUtils.preCheckCast(it,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo
                    allMethodList.put(JSONObject().apply {
                        put("info", info.title)
                        put("status", info.status)
                        put("reason", if(info.isEnable) "" else info.msg)
                        put("method", info.sub_pay_type)
                    })
                }
            }
        }
        onEvent("wallet_cashier_method_page_imp", JSONObject().apply {
            // This event always reports activity_info as an empty array.
            put("activity_info", JSONArray())
            put("all_method_list", allMethodList)
        })
    }

    /**
     * 钱包内=支付方式页面-点击
     */
    fun walletCashierMethodClick(info: MethodPayTypeInfo?){
        val activityInfoList = JSONArray()
        // Only the first voucher is reported, and only when the list is non-empty. Each of its
        // missing fields becomes an empty string. With no vouchers, activity_info stays an empty
        // array.
        info?.voucher_info?.vouchers?.takeIf { it.size > 0 }?.let { vouchers ->
            activityInfoList.put(JSONObject().apply {
                put("id",(ZeusTransformUtils.preCheckCast(vouchers[0],CJPayVoucherInfo.Voucher::class.java,"jaldalix.plugin.union") as CJPayVoucherInfo.Voucher?)?.voucher_no?:"")
                put("type",(ZeusTransformUtils.preCheckCast(vouchers[0],CJPayVoucherInfo.Voucher::class.java,"jaldalix.plugin.union") as CJPayVoucherInfo.Voucher?)?.voucher_type?:"")
                put("front_bank_code",info.bank_code?:"")
                put("reduce",(ZeusTransformUtils.preCheckCast(vouchers[0],CJPayVoucherInfo.Voucher::class.java,"jaldalix.plugin.union") as CJPayVoucherInfo.Voucher?)?.reduce_amount?:"")
                put("label",(ZeusTransformUtils.preCheckCast(vouchers[0],CJPayVoucherInfo.Voucher::class.java,"jaldalix.plugin.union") as CJPayVoucherInfo.Voucher?)?.label?:"")
            })
        }
        onEvent("wallet_cashier_choose_method_click", JSONObject().apply {
            put("activity_info", activityInfoList)
            put("method", JSONObject().apply {
                // A null info leaves "method" as an empty JSON object rather than omitting the
                // key.
                info?.let {
                    put("info", it.title)
                    put("status", it.status)
                    put("reason", if(it.isEnable) "" else it.msg)
                    put("method", it.paymentType)
                }
            })
        })
    }

    /**
     * 钱包内=支付方式页面-关闭
     */
    fun walletCashierMethodClose(){
        onEvent("wallet_cashier_choose_method_close", JSONObject().apply {
            // The close event carries only an empty activity_info array.
            put("activity_info", JSONArray())
        })
    }

    /**
     * Null errorCode and ext become empty strings, while errorMessage is passed through as given.
     */
    fun monitorLog(methodName: String, errorCode: String?, errorMessage: String?, ext: String? = "") {
        CJPayCallBackCenter.getInstance()
            .uploadExceptionLog(TAG, methodName, errorMessage, errorCode ?: "", ext ?: "")
    }

    private fun onEvent(event: String, ps: JSONObject?) {
        // The merge goes into a fresh object, so neither commonLogParams nor ps is modified.
        val tempJson = JSONObject()
        ShareData.outParams?.commonLogParams?.let {
            it.keys().forEach { key ->
                val name = ZeusTransformUtils.preCheckCast(key,String::class.java,"jaldalix.plugin.union") as String
                tempJson.put(name, it.get(name))
            }
        }
        // Page parameters are copied after the common ones, so a key present in both takes the
        // page value. For example, a common "method" is overwritten by the event's "method".
        ps?.let {
            it.keys().forEach { key ->
                val name = ZeusTransformUtils.preCheckCast(key,String::class.java,"jaldalix.plugin.union") as String
                tempJson.put(name, it.get(name))
            }
        }

        CJPayCallBackCenter.getInstance().onEvent(event, tempJson)
    }
}
