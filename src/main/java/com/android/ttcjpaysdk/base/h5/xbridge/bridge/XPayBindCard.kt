/*
 * Handles the "ttcjpay.bindCard" web bridge call by copying risk info, app_id and merchant_id from
 * the params into a shared CJPayHostInfo, then choosing a bind-card flow by bind_type. The
 * standard bind and quick bind flows build a NormalBindCardBean and start the normal bind-card
 * service. The union pay flow registers event observers and starts a sign order through the union
 * pay bind-card service. Each flow looks its service up at call time, reads the context back from
 * hostInfo, and replies to the page through the bridge callback. If a lookup or the context check
 * fails, no reply is sent.
 */
package com.android.ttcjpaysdk.base.h5.xbridge.bridge

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayUnionAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.h5.utils.CJPayXBridgeUtils
import com.android.ttcjpaysdk.base.h5.xbridge.base.IXPayBaseMethod
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.toActivity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.service.INormalBindCardCallback
import com.android.ttcjpaysdk.base.service.IUnionPayBindCardService
import com.android.ttcjpaysdk.base.service.bean.NormalBindCardBean
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import jaldalix.android.support.v7.app.AppCompatActivity
import org.json.JSONObject

@XBridgeMethod(name = "ttcjpay.bindCard")
class XPayBindCard: IXPayBaseMethod() {
    private val name = "ttcjpay.bindCard"
    /**
     * One instance per bridge object, overwritten on each callNative; the flows serialize it and
     * read its context, so they see the values of the latest call.
     */
    private val hostInfo = CJPayHostInfo()

    override fun getName(): String {
        return name
    }

    override fun callNative(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val riskInfoParams = CJPayXBridgeUtils.convertJsonToMap(params.optJSONObject("riskInfoParams"))

        hostInfo.setContext(context)
        hostInfo.setRiskInfoParams(riskInfoParams)
        // org.json optString returns "" for a missing key, so an absent app_id or merchant_id is
        // stored as an empty string, not null.
        hostInfo.appId = params.optString("app_id")
        hostInfo.merchantId = params.optString("merchant_id")
        val activity = context.toActivity()
        // hostInfo is already filled at this point, but a context that is not an AppCompatActivity
        // ends the call with no reply to the page.
        if (activity !is AppCompatActivity) {
            return
        }

        // A missing bind_type reads as "", which matches no branch, so nothing runs and no
        // callback fires; the same holds for any unknown value.
        when (params.optString("bind_type")) {
            "bindCardHomePage" -> {
                gotoCardBinPage(callback)
            }
            "unionPayBindCardFromFirstPage" -> {
                val createOrderData = params.optJSONObject("create_order_data")
                // Only the exact string "1" later shows a loading view; a missing key gives "",
                // not the "0" default of unionPayBindCard.
                val needLoading = params.optString("need_loading")
                // optInt yields 0 when delay_on_success is absent; the value is passed on to the
                // union pay service unchanged.
                val delayFinishMillis = params.optInt("delay_on_success")
                unionPayBindCard(createOrderData, needLoading, delayFinishMillis, callback)
            }
            "unionPayBindCard" -> {
                // Relies on the defaults: createOrderData stays null, so the flow creates its own
                // sign order and replies from that call's result.
                unionPayBindCard(callback = callback)
            }
            "quickBindCard" -> {
                gotoQuickBindCard(params.optJSONObject("card_info"), callback)
            }
        }
    }


    private fun gotoCardBinPage(callback: ICJPayXBridgeCallback) {
        // If the service is not registered or has another type, the as? cast gives null and the
        // whole flow is skipped with no reply.
        val serviceIns = CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService::class.java)
        (serviceIns as? ICJPayNormalBindCardService)?.let { service ->
            val bindCardBean = NormalBindCardBean().apply {
                needAuthGuide = false
                // When the promotion experiment value equals "default", the fixed source
                // "wallet_bcard_manage" is used; any other value takes the source from the
                // settings manager.
                source = if (TextUtils.equals(CJPayABExperimentKeys.getBindCardPromotion().value(true), "default")) {
                    "wallet_bcard_manage"
                } else {
                    CJPaySettingsManager.getInstance().getCJPayJhInfo().source
                }
                bizOrderType = "card_sign"
                // Differs from the quick bind flow, which sets 5; the rest of the bean matches
                // except the auto focus flag.
                bindSourceType = 4
                isCardBinAutoFocus = true
                // Serialized here, after callNative filled app_id, merchant_id and risk info, so
                // the bind flow receives that call's host data.
                hostInfoJSON = CJPayHostInfo.toJson(hostInfo)
                isFront = true
                type = ICJPayNormalBindCardService.SourceType.MyBindCard
            }

            // The context comes from hostInfo, not from a parameter; a null context or one that is
            // not an activity means no reply.
            hostInfo.getContext()?.let {
                it.toActivity()?.let { activity ->
                    service.startBindCardProcess(activity, ICJPayNormalBindCardService.BindCardType.TYPE_MY_BANK_CARD, bindCardBean, object: INormalBindCardCallback {
                        // The entrance result string is forwarded unchanged under the "result"
                        // key.
                        override fun onEntranceResult(result: String) {
                            val resultMap = mapOf("result" to result)
                            callback.success(resultMap)
                        }
                    })
                }
            }
        }
    }


    private fun unionPayBindCard(createOrderData: JSONObject? = null, needLoading: String = "0", delayFinishMillis: Int = 0, callback: ICJPayXBridgeCallback) {
        val serviceIns = CJPayServiceManager.getInstance().getIService(IUnionPayBindCardService::class.java)
        (serviceIns as? IUnionPayBindCardService)?.let { service ->
            hostInfo.getContext()?.let {
                it.toActivity()?.let { activity ->
                    // 收到人脸数据确认事件后，交由银联绑卡服务处理人脸校验
                    val faceDataObserver = object : Observer {
                        override fun onEvent(event: BaseEvent) {
                            // Only face data events with source 1010 or 1005 reach the union pay
                            // face check; events with other sources are dropped.
                            val confirmAfterGetFaceDataEvent = (event as? CJPayConfirmAfterGetFaceDataEvent)?.takeIf { it.source == 1010 || it.source == 1005 }

                            confirmAfterGetFaceDataEvent?.let {
                                (CJPayServiceManager.getInstance().getIService(IUnionPayBindCardService::class.java) as? IUnionPayBindCardService)?.let { service ->
                                    service.handleUnionPayFaceCheck(activity,
                                        CJPayJsonParser.toJsonObject(confirmAfterGetFaceDataEvent), null)
                                }
                            }
                            // 反注册，移除Observer
                            EventManager.unregister(this)
                        }

                        override fun listEvents(): Array<Class<out BaseEvent?>> {
                            return arrayOf(CJPayConfirmAfterGetFaceDataEvent::class.java)
                        }
                    }
                    // Registered before the sign order starts, so events raised during that flow
                    // can reach this observer.
                    EventManager.register(faceDataObserver)
                    // 绑卡成功后回调结果，解绑Observer
                    val succeedObserver = object : Observer {
                        override fun onEvent(event: BaseEvent) {
                            // Either success event type sends the fixed result "1", after which
                            // this observer removes itself.
                            callback.success(mapOf("result" to "1"))

                            EventManager.unregister(this)
                        }

                        override fun listEvents(): Array<Class<out BaseEvent?>> {
                            return arrayOf(
                                CJPayUnionAddBankCardSucceedEvent::class.java, CJPayAddBankCardSucceedEvent::class.java
                            )
                        }
                    }
                    EventManager.register(succeedObserver)

                    // With no order data, the service creates the sign order and its result is the
                    // reply. With order data, the result callback only hides loading, and the page
                    // hears back only through the success observer.
                    if (createOrderData == null) {

                        service.createUnionPaySignOrderForBindCard(activity,
                            object : ICJPayServiceCallBack {
                                override fun onResult(result: String?) {
                                    // The sign-and-bind flow has ended, done or not: its observers go.
                                    EventManager.unregister(faceDataObserver)
                                    EventManager.unregister(succeedObserver)
                                    // The result may be null and is still sent under "result".
                                    val resultMap = mapOf("result" to result)
                                    callback.success(resultMap)
                                }
                            },
                            CJPayHostInfo.toJson(hostInfo)
                        )
                    } else {
                        // Each optJSONObject gives null for a missing key or a non-object value,
                        // and these nulls are passed to the service as they are.
                        val signCardMap = createOrderData.optJSONObject("sign_card_map")
                        val busiAuthorizeInfo = createOrderData.optJSONObject("busi_authorize_info")
                        val unionPayVoucher = createOrderData.optJSONObject("union_pay_voucher")

                        // The brand loading view is tried first; only if showLoading returns false
                        // is the older loading view shown.
                        if (needLoading == "1" && !CJPayDyBrandLoadingUtils.showLoading(activity)) {
                            CJPayDyBrandLoadingUtils.showOldLoading(activity)
                        }

                        service.createUnionPaySignOrder(activity,
                            signCardMap,
                            busiAuthorizeInfo,
                            unionPayVoucher,
                            delayFinishMillis,
                            object : ICJPayServiceCallBack {
                                override fun onResult(result: String?) {
                                    // Called whether or not a loading view was shown, for example
                                    // when need_loading was not "1".
                                    CJPayDyBrandLoadingUtils.hideLoading()
                                }
                            },
                            CJPayHostInfo.toJson(hostInfo)
                        )
                    }
                }
            }
        }
    }

    private fun gotoQuickBindCard(cardInfo: JSONObject?, callback: ICJPayXBridgeCallback) {
        val serviceIns = CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService::class.java)
        (serviceIns as? ICJPayNormalBindCardService)?.let { service ->
            val bindCardBean = NormalBindCardBean().apply {
                // The card_info object from the page, or null when it is absent, selects the card
                // for the quick bind list.
                bankItemInfo = cardInfo
                needAuthGuide = false
                source = if (TextUtils.equals(CJPayABExperimentKeys.getBindCardPromotion().value(true), "default")) {
                    "wallet_bcard_manage"
                } else {
                    CJPaySettingsManager.getInstance().getCJPayJhInfo().source
                }
                bizOrderType = "card_sign"
                // Quick bind uses 5 and leaves isCardBinAutoFocus unset, unlike the card bin page
                // flow.
                bindSourceType = 5
                hostInfoJSON = CJPayHostInfo.toJson(hostInfo)
                isFront = true
                type = ICJPayNormalBindCardService.SourceType.MyBindCard
            }

            hostInfo.getContext()?.let {
                it.toActivity()?.let { activity ->
                    service.startBindCardProcess(activity, ICJPayNormalBindCardService.BindCardType.TYPE_QUICK_BIND_CARD_LIST, bindCardBean, object: INormalBindCardCallback {
                        // As in the card bin page flow, the entrance result is sent to the page
                        // unchanged under "result".
                        override fun onEntranceResult(result: String) {
                            val resultMap = mapOf("result" to result)
                            callback.success(resultMap)
                        }
                    })
                }
            }
        }
    }

}
