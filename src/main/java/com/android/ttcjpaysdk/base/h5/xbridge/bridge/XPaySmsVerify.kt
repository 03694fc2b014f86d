/*
 * Bridges "ttcjpay.smsVerify" to the UnionPay bind-card service's SMS flow. It copies merchant_id
 * and app_id into a CJPayHostInfo and attaches that to card_info. It then registers a one-shot
 * observer for CJPayUnionAddBankCardSucceedEvent and only afterwards starts the flow. The page
 * gets success with code 0 and msg "success" when that event arrives. If the event never arrives,
 * this code sends no callback at all.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.app.Activity
import android.content.Context

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayUnionAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.IUnionPayBindCardService
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.volcengine.zeus.transform.ZeusTransformUtils

import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.smsVerify")
class XPaySmsVerify : IXPayBaseMethod() {
    override fun getName(): String = "ttcjpay.smsVerify"

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
        //此处验证码绑卡需要做个转换
        val cardInfo = params.optJSONObject("card_info")
        val mchId = params.optString("merchant_id")
        val appId = params.optString("app_id")
        //构建一个钱包的host的数据类型，提供给联邦做业务请求
        if (cardInfo != null) {
            // hostInfo is added only when card_info is present; without it, null goes to
            // startUnionPaySmsBindCard.
            val hostInfo = CJPayHostInfo().apply {
                this.merchantId = mchId
                this.appId = appId
            }
            // This mutates the card_info object inside the caller's params in place, so it gains a
            // "hostInfo" key.
            cardInfo.put("hostInfo", CJPayHostInfo.toJson(hostInfo))
        }

        // If the service is missing, fail is sent before any observer is registered.
        val unionPayBindCardService = ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(IUnionPayBindCardService::class.java), IUnionPayBindCardService::class.java, "jaldalix.plugin.union") as? IUnionPayBindCardService ?: return wrappedCallback.fail(mapOf())
        // Registering before startUnionPaySmsBindCard means a success event posted while the flow
        // is starting is not missed.
        EventManager.register( ZeusTransformUtils.preCheckCast(object : Observer {
            private val observerCallback = ZeusTransformUtils.wrapperContextForParams(wrappedCallback, ICJPayXBridgeCallback::class.java, "jaldalix.plugin.union") as ICJPayXBridgeCallback
            override fun onEvent(event: BaseEvent) {
                // The event's contents are not read; any delivered event produces this same fixed
                // result.
                val result = mapOf("code" to 0, "msg" to "success")
                observerCallback.success(result)
                // After the first event the observer is removed, so later bind successes do not
                // reach this callback. Each call to callNative registers a new observer, though.
                EventManager.unregister(this)
            }

            override fun listEvents(): Array<Class<out BaseEvent>> {
                return arrayOf(CJPayUnionAddBankCardSucceedEvent::class.java)
            }
        }, Observer::class.java, "jaldalix.plugin.union") as Observer)

        // A non-Activity context is passed as null.
        unionPayBindCardService.startUnionPaySmsBindCard(if (wrappedContext is Activity) wrappedContext else null, cardInfo)
    }
}
