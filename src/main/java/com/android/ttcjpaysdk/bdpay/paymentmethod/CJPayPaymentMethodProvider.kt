/*
 * Implements the payment-method service on top of the shared ShareData state. init resets
 * ShareData and stores the caller's OutParams. preQuery starts loading pay types through
 * PreQueryModel, and start opens PaymentMethodActivity. changePaymentMethod and
 * fetchSelectPayMethod both read sub_pay_type_info_list from ShareData.frontPreTradeInfo. A
 * successful change moves the choose flag to the new entry, records it in
 * ShareData.selectedPayInfo, reports it as JSON to the caller's changeMethodCallback and posts a
 * CJPayRefreshPayOrderEvent. The callback only fires if init was called with params that carry
 * one.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayRefreshPayOrderEvent
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService
import com.android.ttcjpaysdk.base.service.annotation.CJPayModuleEntryReport
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.model.PreQueryModel
import com.android.ttcjpaysdk.bdpay.paymentmethod.ui.PaymentMethodActivity
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

class CJPayPaymentMethodProvider: ICJPayPaymentMethodService {

    override fun init(params: ICJPayPaymentMethodService.OutParams) {
        // release runs before the new params are stored, so a repeated init first resets ShareData
        // and then sets outParams.
        release()
        ShareData.outParams = params
    }

    override fun preQuery() {
        PreQueryModel().queryPayType()
    }

    /**
     * A null argument is how changePaymentMethod signals that nothing matched, and it makes this a
     * no-op. Otherwise the first entry currently marked choose is cleared before the new one is
     * marked. Doing it in that order means that reselecting the entry that is already chosen
     * leaves it chosen rather than cleared.
     */
    private fun changeSelectedMethodAndRefreshUI(frontPayInfo: FrontSubPayTypeInfo?) {
        if (frontPayInfo == null) return
        ShareData.frontPreTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list?.let { list ->
            val lastSelectedInfo = (ZeusTransformUtils.preCheckCast(list,MutableIterable::class.java,"jaldalix.plugin.union") as Iterable<*>).find { (ZeusTransformUtils.preCheckCast(it,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo).choose }
            (ZeusTransformUtils.preCheckCast(lastSelectedInfo,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo?)?.choose = false
        }
        frontPayInfo.choose = true
        ShareData.selectedPayInfo = frontPayInfo
        // The selection goes to the callback serialized by CJPayJsonParser. The call is skipped
        // when outParams or its changeMethodCallback is null.
        ShareData.outParams?.changeMethodCallback?.updateSelectedMethod(CJPayJsonParser.toJsonObject(ZeusTransformUtils.preCheckCast(frontPayInfo,CJPayObject::class.java,"jaldalix.plugin.union") as CJPayObject))
        EventManager.notify(CJPayRefreshPayOrderEvent())
    }

    override fun changePaymentMethod(bankCardId: String, defaultChangeToCreditPay: Boolean) {
        var newSelectedPayInfo: FrontSubPayTypeInfo? = null
        // A non-empty bankCardId takes precedence, and defaultChangeToCreditPay is then ignored
        // even if no card matches. For example, ("", true) picks the first entry whose
        // sub_pay_type is credit_pay. ("", false) leaves newSelectedPayInfo null, so nothing
        // changes.
        when {
            bankCardId.isNotEmpty() -> {
                ShareData.frontPreTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info?.sub_pay_type_info_list?.let { list ->
                    val foundInfo = (ZeusTransformUtils.preCheckCast(list,MutableIterable::class.java,"jaldalix.plugin.union") as Iterable<*>).find { (ZeusTransformUtils.preCheckCast(it,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo).pay_type_data.bank_card_id == bankCardId }
                    newSelectedPayInfo = ZeusTransformUtils.preCheckCast(foundInfo,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo?
                }
            }
            defaultChangeToCreditPay -> {
                ShareData.frontPreTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info?.sub_pay_type_info_list?.let { list ->
                    val foundInfo = (ZeusTransformUtils.preCheckCast(list,MutableIterable::class.java,"jaldalix.plugin.union") as Iterable<*>).find { (ZeusTransformUtils.preCheckCast(it,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo).sub_pay_type == "credit_pay" }
                    newSelectedPayInfo = ZeusTransformUtils.preCheckCast(foundInfo,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo?
                }
            }
        }
        changeSelectedMethodAndRefreshUI(newSelectedPayInfo)
    }

    override fun fetchSelectPayMethod(): JSONObject {
        // Takes the first entry with choose set. If the list is missing or no entry is chosen,
        // null is what gets passed to CJPayJsonParser.toJsonObject.
        val selectedInfo = ShareData.frontPreTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info?.sub_pay_type_info_list?.let { list ->
            ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(list,MutableIterable::class.java,"jaldalix.plugin.union") as Iterable<*>).find { (ZeusTransformUtils.preCheckCast(it,FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo).choose },FrontSubPayTypeInfo::class.java,"jaldalix.plugin.union") as FrontSubPayTypeInfo?
        }
        return CJPayJsonParser.toJsonObject(ZeusTransformUtils.preCheckCast(selectedInfo,CJPayObject::class.java,"jaldalix.plugin.union") as CJPayObject?)
    }

    @CJPayModuleEntryReport
    override fun start(context: Context, height: Int) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context,Context::class.java,"jaldalix.plugin.union") as Context
        // The height argument travels to PaymentMethodActivity as the "height" Intent extra.
        ZeusTransformUtils.startActivity(wrappedContext, Intent(wrappedContext, PaymentMethodActivity::class.java).apply {
            putExtra("height", height)
        },"jaldalix.plugin.union")
        // The add/remove animation needs an Activity, so it only runs for an Activity context. Any
        // other context still launches the page, but without the animation.
        if (ZeusTransformUtils.instanceOf(wrappedContext, Activity::class.java)) {
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(ZeusTransformUtils.preCheckCast(wrappedContext,Activity::class.java,"jaldalix.plugin.union") as Activity)
        }
    }

    private fun release() {
        ShareData.release()
    }

    override fun getPackageName(): String = "com.android.ttcjpaysdk.bdpay.paymentmethod"
}
