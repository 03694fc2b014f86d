/*
 * Starts the native bind-card flow for a payment and reports loading state back to the caller.
 * start packs the bank code, card type and extension into a JSON string, then looks up the
 * bind-card service. It registers callbacks on that service and starts a TYPE_PAY process whose
 * request fields come from ShareData.outParams, so those must be set before start. If the service
 * or the activity is null, nothing starts and the callback is never passed on.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.proxy

import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback
import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService
import com.android.ttcjpaysdk.base.service.ICJPayTimeTrackCallback
import com.android.ttcjpaysdk.base.service.INormalBindCardCallback
import com.android.ttcjpaysdk.base.service.bean.NormalBindCardBean
import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import jaldalix.android.support.v4.app.FragmentActivity
import org.json.JSONObject

class BindCardPayProxy(activity: FragmentActivity?) {
    val activity: FragmentActivity? = activity
    interface ProxyCallback {
        fun showLoading(show: Boolean)
    }

    /**
     * Read only when the bind-card service reports loading, so it can be set before or after
     * start; when it is null, loading changes are dropped.
     */
    var proxyCallback: ProxyCallback? = null
        set(value) {
            field = value
        }

    fun start(bank_code: String, card_type: String, card_add_ext: String, callback: INormalBindCardCallback) {
        gotoBindCardForNative(createBindCardInfo(bank_code, card_type, card_add_ext), callback)
    }

    private fun gotoBindCardForNative(bindCardInfoStr: String,
                                      callback: INormalBindCardCallback) {
        var bindCardService =
            CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService::class.java)
        bindCardService?.setPayNewCardCallback(object : ICJPayNewCardCallback {
            override fun getPayNewCardConfigs(): JSONObject {
                // A null outParams or bindCardInfo yields a fresh empty object; otherwise the
                // shared object itself gets the flag and keeps it afterwards.
                val bindCardInfo = ShareData.outParams?.bindCardInfo ?: JSONObject()
                bindCardInfo.safePut("isNotifyAfterPayFailed", true)
                return bindCardInfo
            }

            override fun showLoading(show: Boolean, code: String?) {
                // The code argument is ignored; only the show flag is forwarded.
                proxyCallback?.showLoading(show)
            }

        })
        bindCardService?.setPayTimeTrackCallback(object : ICJPayTimeTrackCallback {
            override fun onShow(pageType: String) {
            }
        })

        activity?.let {
            bindCardService?.startBindCardProcess(it, ICJPayNormalBindCardService.BindCardType.TYPE_PAY, NormalBindCardBean().apply {
                this.processInfo = ShareData.outParams?.processInfo
                // A null outParams or isFront falls back to Pay.
                type = if (ShareData.outParams?.isFront == true) {
                    ICJPayNormalBindCardService.SourceType.FrontPay
                } else {
                    ICJPayNormalBindCardService.SourceType.Pay
                }
                // Maps the entry scene to a business type, e.g. FROM_STANDARD gives Integrated;
                // any other scene, or no outParams, gives Null.
                bizType = when (ShareData.outParams?.fromScene) {
                    ICJPayPaymentMethodService.FromScene.FROM_FRONT_ET -> ICJPayNormalBindCardService.BizType.ECommerce
                    ICJPayPaymentMethodService.FromScene.FROM_STANDARD -> ICJPayNormalBindCardService.BizType.Integrated
                    ICJPayPaymentMethodService.FromScene.FROM_FRONT_STANDARD -> ICJPayNormalBindCardService.BizType.LocalLife
                    else -> ICJPayNormalBindCardService.BizType.Null
                }
                hostInfoJSON = ShareData.outParams?.hostInfo
                source = ShareData.outParams?.source
                this.bindCardInfo = bindCardInfoStr
            }, callback)
        }
    }

    /**
     * The three arguments are stored under the bank_code, card_type and card_add_ext keys; the
     * JSON text becomes the request's bindCardInfo.
     */
    private fun createBindCardInfo(bankCode: String, cardType: String, cardAddExt: String): String {
        var bean = JSONObject().apply {
            safePut("bank_code", bankCode)
            safePut("card_type", cardType)
            safePut("card_add_ext", cardAddExt)
        }
        return bean.toString()
    }

}
