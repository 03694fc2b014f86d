/*
 * Runs a payment through a live cashier, either from a scheme the caller already holds or from an
 * order created on the server. createOrder turns away standalone accounts first. In live mode the
 * scheme in the pay info is checked and opened directly; otherwise the order fields are posted to
 * the create-order API and a CreateOrderObserver handles the reply. The observer opens the cashier
 * when the reply carries a schema. Otherwise it maps server error codes to account panels and
 * reports failure through the PayResultHandler. A loading dialog goes up before the request, and
 * the observer's exits take it down.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.annotation.DexVmp
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.pay.impl.live.api.LivePayApi
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

import org.json.JSONException
import org.json.JSONObject
import sdk.optional.union.*

class LivePayHandler : PayHandler {

    companion object {
        /**
         * Log tag used by every log call in this handler.
         */
        private const val TAG = "LivePay"
    }

    @DexVmp(true)
    override fun createOrder(activity: Activity, requestParams: PayInfo, resultHandler: PayResultHandler?) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        if (AccountDataManager.getInstance().isStandAlone()) {
            ALogger.w(TAG, "standalone no support, toast to upgrade")
            resultHandler?.notifyFailure(PayResult(-2019, activity.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_device_login_deprecated, "string", "union_sdk_pay_device_login_deprecated"))))
            return
        }

        // Live mode already carries a cashier scheme in sdkParam, so no server order is created.
        if (PayExtraBuilder.isLiveMode(requestParams)) {
            handleSdkParam(activity, requestParams, resultHandler)
            return
        }

        // The request report and the status tracker start only on the server-order path, before
        // the request is sent.
        PayReporter.reportCreateProductRequest(requestParams)
        PayCheckStatusTracker(requestParams.productId, requestParams.sdkOpenId).startTimer()

        val createOrderParam = HashMap<String, String>()
        // Null fields become empty strings so that every value fits the String-to-String form map;
        // the amount is sent as plain cents, so 600 becomes "600".
        createOrderParam["cp_order_id"] = requestParams.cpOrderId ?: ""
        createOrderParam["amount"] = requestParams.amountInCent.toString()
        createOrderParam["product_id"] = requestParams.productId ?: ""
        createOrderParam["product_name"] = requestParams.productName ?: ""
        createOrderParam["product_desc"] = requestParams.productDesc ?: ""
        createOrderParam["callback_url"] = requestParams.callbackUrl ?: ""
        createOrderParam["extra_info"] = requestParams.extraInfo ?: ""
        createOrderParam["ssid"] = (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService::class.java), IAppLogService::class.java, "jaldalix.plugin.union") as IAppLogService).ssid
        createOrderParam["osdk_type"] = ServiceManager.getService(ICoreDataService::class.java).osdkType
        // The migrate flag and the screen orientation are sent in their toString forms; the
        // orientation goes out as screen_type.
        createOrderParam["migrate_from"] = MigrateManager.getConfigMigrateFlag().toString()

        val coreData = UnionCoreData.getInstance()
        createOrderParam["screen_type"] = coreData.orientation.toString()

        ALogger.d(TAG, "executeCreateOrder with $createOrderParam")
        // The request is asynchronous, so createOrder returns before any result; the outcome
        // reaches resultHandler later from CreateOrderObserver.
        requestCreateOrder(activity, requestParams, resultHandler, createOrderParam)
    }

    // Existing orders are not supported here: the call only logs and reports an unreachable-state
    // error to the monitor service, and payCallback2 is never invoked.
    override fun payWithExistingOrder(activity: FragmentActivity, orderInfo: PayOrderInfo, payCallback2: PayCallback2) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity
        val payCallback2 = ZeusTransformUtils.wrapperContextForParams(payCallback2, PayCallback2::class.java, "jaldalix.plugin.union") as PayCallback2
        ALogger.e(TAG, "Live pay is not support to pay with existed order")
        (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IMonitorService::class.java), IMonitorService::class.java, "jaldalix.plugin.union") as IMonitorService).ensureNotReachHere(TAG, "Live pay is not support to pay with existed order", ZeusTransformUtils.preCheckCast(UnsupportedOperationException("Live pay is not support to pay with existed order"), Throwable::class.java, "jaldalix.plugin.union") as Throwable)
    }

    override fun isHandled(requestCode: Int, resultCode: Int): Boolean {
        // Returns false for every request and result code, so this handler never claims an
        // activity result.
        return false
    }

    // Shows the loading dialog, builds LivePayApi on the network settings' gsdkDomain and observes
    // the create-order result. It is called from createOrder and again after a successful
    // real-name check, which is why the observer keeps param to resend the same fields.
    private fun requestCreateOrder(activity: Activity, info: PayInfo, callback: PayResultHandler?, param: Map<String, String>) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val param = ZeusTransformUtils.wrapperContextForParams(param, Map::class.java, "jaldalix.plugin.union") as Map<String, String>
        // The dialog text comes from the loaded PayConfig.
        val loadingTips = PayConfig.load().livePaySdkLoadingText
        LoadingDialog.showLoadingWithTips(activity, loadingTips)
        (ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService::class.java), IRetrofitService::class.java, "jaldalix.plugin.union") as IRetrofitService
                ).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(LivePayApi::class.java),
                LivePayApi::class.java, "jaldalix.plugin.union") as LivePayApi
                ).createOrder(param)
                .observeForever(ZeusTransformUtils.preCheckCast(CreateOrderObserver<ApiResponse<CreateOrderResponse?>?>(info, activity, callback, param), Observer::class.java, "jaldalix.plugin.union") as Observer<ApiResponse<CreateOrderResponse?>?>)
    }

    // Live-mode path: sdkParam is used as the scheme only if PayConfig's isLegalUrl accepts it;
    // otherwise the request fails with code 112 and the UnionErrorInfo message for that code. No
    // loading dialog is shown on this path.
    private fun handleSdkParam(activity: Activity, info: PayInfo, callback: PayResultHandler?) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        if (PayConfig.load().isLegalUrl(info.sdkParam)) {
            openCashier(activity, info, info.sdkParam, callback)
        } else {
            callback?.notifyFailure(PayResult.newRocketErrorPayResult(112, UnionErrorInfo.CREATOR.getMessageForCode(112)))
        }
    }

    // Parses the scheme's query into a map, reports the pay request and registration with it, then
    // launches the cashier. The result comes back later through LivePayCallback, which gets the
    // pay info, the query map and the caller's callback.
    private fun openCashier(activity: Activity, info: PayInfo, scheme: String, callback: PayResultHandler?) {
        val activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        val queryParam = CashierSchemeHandler.buildQueryParams(scheme)
        // The full scheme string is added to the parsed parameters, so every report below carries
        // it.
        queryParam["scheme"] = scheme
        try {
            AnalyticsReporter.report("pay", queryParam)
            AnalyticsReporter.report("pay", "call_cashier")

            PayReporter.reportPayRequestWithExtras(
                info.productId,
                info.productName,
                info.productType,
                info.productNumber,
                info.amountInCent,
                false,
                PayExtraBuilder.isLiveMode(info),
                ZeusTransformUtils.preCheckCast(queryParam, Map::class.java, "jaldalix.plugin.union") as Map<String, Any>
            )

            // The result map always holds channel "bsdk" and the current iid2; extraParam is
            // passed empty.
            val resultParam: MutableMap<String, Any> = HashMap()
            resultParam["channel"] = "bsdk"
            resultParam["iid"] = UnionCoreData.getInstance().iid2

            val extraParam: MutableMap<String, Any> = HashMap()
            PayReporter.reportCallPayRegister(
                info,
                PayExtraBuilder.isLiveMode(info),
                ZeusTransformUtils.preCheckCast(queryParam, Map::class.java, "jaldalix.plugin.union") as Map<String, Any>
            )
            CashierLauncher.launch(
                ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context,
                scheme,
                ZeusTransformUtils.preCheckCast(LivePayCallback(info, queryParam as Map<String, Any>, callback), PayCallback::class.java, "jaldalix.plugin.union") as PayCallback,
                ZeusTransformUtils.preCheckCast(resultParam, Map::class.java, "jaldalix.plugin.union") as Map<String, Any>,
                ZeusTransformUtils.preCheckCast(extraParam, Map::class.java, "jaldalix.plugin.union") as Map<String, Any>
            )
        } catch (e: Exception) {
            // Any exception while reporting or launching ends the flow here. The dialog is
            // dismissed, the failed result is reported with order_id and out_order_id from the
            // scheme query (empty when absent), and the caller gets code 1112.
            LoadingDialog.dismissLoading()
            PayReporter.reportPayResultWithoutCoupon(
                info.productId,
                info.productName,
                info.productType,
                info.productNumber,
                info.amountInCent,
                info.cpOrderId,
                queryParam["order_id"]?.toString() ?: "",
                queryParam["out_order_id"]?.toString() ?: "",
                "",
                false,
                -1,
                e.message,
                false,
                PayExtraBuilder.isLiveMode(info),
                ZeusTransformUtils.preCheckCast(queryParam, Map::class.java, "jaldalix.plugin.union") as Map<String, Any>
            )
            ALogger.e(TAG, "Failed to open cashier", ZeusTransformUtils.preCheckCast(e, Throwable::class.java, "jaldalix.plugin.union") as Throwable)
            AnalyticsReporter.report(
                "pay",
                "call_cashier",
                false,
                -1,
                e.message ?: "unknown error"
            )
            callback?.notifyFailure(PayResult.newRocketErrorPayResult(1112, "unknown error"))
        }
    }

    // Sends a name_verify_click event with enter_from "pay" and auth_type 0; a JSONException only
    // prints its stack trace and the event is dropped.
    private fun reportNameVerifyClick() {
        val jsObject = JSONObject()
        try {
            jsObject.put("enter_from", "pay")
            jsObject.put("auth_type", 0)
            UnionCoreData.getInstance().sendLog("name_verify_click", jsObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Holds the request context so that the reply, which arrives after createOrder has returned,
    // can open the cashier, report errors or retry the same request.
    inner class CreateOrderObserver<T>(info: PayInfo, activity: Activity, callback: PayResultHandler?, param: Map<String, String>) : Observer<ApiResponse<CreateOrderResponse?>?> {

        private val info: PayInfo = info
        private val callback: PayResultHandler? = callback
        private val activity: Activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
        private val param: Map<String, String> = ZeusTransformUtils.wrapperContextForParams(param, Map::class.java, "jaldalix.plugin.union") as Map<String, String>

        /**
         * Forwards the emitted reply to handleResponse.
         */
        override fun onChanged(response: ApiResponse<CreateOrderResponse?>?) {
            val response = ZeusTransformUtils.preCheckCast(response, ApiResponse::class.java, "jaldalix.plugin.union") as ApiResponse<CreateOrderResponse?>?
            handleResponse(response)
        }

        /**
         * Has three outcomes: a usable schema opens the cashier; a body with an error code is
         * mapped and reported; no body at all is reported as a network failure. For example, an
         * HTTP success with a success body but an empty schema string takes the error-body branch.
         */
        fun handleResponse(response: ApiResponse<CreateOrderResponse?>?) {
            try {
                val cbResponse = response?.let { ZeusTransformUtils.preCheckCast(it.body, CreateOrderResponse::class.java, "jaldalix.plugin.union") as CreateOrderResponse? }
                // All three checks must hold; a null response, body, data or schema fails the
                // test.
                if (response?.isSuccessful() == true && cbResponse?.isSuccess() == true && cbResponse.data?.schema?.isNotEmpty() == true) {
                    val scheme = cbResponse.data?.schema ?: ""
                    ALogger.d(TAG, "create order success, now open cashier")
                    PayReporter.reportCreateOrderResult(info, true, 0, "", scheme)
                    openCashier(activity, info, scheme, callback)

                    // The loading is only dismissed here for screen type "0"
                    val cashierVersion = CashierSchemeHandler.getCashierScreenType(scheme)
                    if (cashierVersion == "0") {
                        LoadingDialog.dismissLoading()
                    }
                    return
                }
                // Reached when a body exists but did not yield a usable schema; every branch
                // except real-name verification falls through to the shared failure report below.
                cbResponse?.also {
                    ALogger.w(TAG, "create order failed with response: $it")
                    val accountService = ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService::class.java), IAccountService::class.java, "jaldalix.plugin.union") as IAccountService
                    // Codes -1012 or -1013 are only logged specially for standalone accounts; for
                    // other accounts they still get the generic report.
                    if (it.isErrorCodeMinus1012Or1013() && AccountDataManager.getInstance().isStandAlone()) {
                        ALogger.w(TAG, "StandAlone token error")
                    } else if (it.isErrorCodeMinus2026()) {
                        ALogger.w(TAG, "pay fail with MonthlyPaymentLimit")
                        // Shows a health warning with the server message, then still fails the
                        // payment below.
                        accountService.healthWarning(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context, it.message)
                    } else if (it.isErrorCodeMinus2022()) {
                        ALogger.w(TAG, "pay fail with NeedVerified")
                        // The payment stays open while the user verifies. On success the whole
                        // request is sent again with the same param, which brings a new dialog and
                        // a new observer. On failure the original server error is reported.
                        reportNameVerifyClick()
                        accountService.healthRealNameVerify(
                            ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context,
                            it.message,
                            true,
                            false,
                            "pay",
                            ZeusTransformUtils.preCheckCast(object : IAccountCallback<UserInfoResult?> {
                                override fun onFailed(result: UserInfoResult?) {
                                    val result = ZeusTransformUtils.preCheckCast(result, UserInfoResult::class.java, "jaldalix.plugin.union") as UserInfoResult?
                                    handleFailed(result)
                                }

                                override fun onSuccess(result: UserInfoResult?) {
                                    val result = ZeusTransformUtils.preCheckCast(result, UserInfoResult::class.java, "jaldalix.plugin.union") as UserInfoResult?
                                    handleSuccess(result)
                                }

                                private fun handleSuccess(result: UserInfoResult?) {
                                    requestCreateOrder(activity, info, callback, param)
                                }

                                private fun handleFailed(result: UserInfoResult?) {
                                    // `it` is the earlier create-order response, so the reported
                                    // code and message are the server's, not the verification
                                    // result's.
                                    PayReporter.reportCreateOrderError(info, false, it.code, it.message)
                                    callback?.notifyFailure(PayResult.newRocketErrorPayResult(it.code, it.message))
                                }
                            }, IAccountCallback::class.java, "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>)
                        // This branch dismisses the dialog and returns itself, so the caller is
                        // not notified until verification finishes.
                        LoadingDialog.dismissLoading()
                        return
                    } else if (it.isErrorCodeMinus2019()) {
                        ALogger.w(TAG, "pay fail with isTourist")
                        // Opens the device upgrade panel with 3 and source "pay", then fails
                        // below.
                        accountService.openDeviceUpgradePanel(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "jaldalix.plugin.union") as Context, 3, "pay", false)
                    } else if (it.isErrorCodeMinus2025() || it.isErrorCodeMinus2023() || it.isErrorCodeMinus2027()) {
                        // Payment-limit and share-intercept codes are only logged; their reporting
                        // is the shared one below.
                        ALogger.w(TAG, "pay fail with payment limit")
                    } else if (it.isErrorCodeMinus4203()) {
                        ALogger.w(TAG, "pay fail with share intercept")
                    }
                    // Shared failure: the server code and message go to both the report and the
                    // caller.
                    PayReporter.reportCreateOrderError(info, false, it.code, it.message)
                    callback?.notifyFailure(PayResult.newRocketErrorPayResult(it.code, it.message))
                }
                    ?: run {
                        // Without a body the HTTP status is used, or -1 when the response itself
                        // is null. The caller sees only the fixed network-error text, while the
                        // report appends the response's error message.
                        val code = response?.httpStatusCode ?: -1
                        ALogger.e(TAG, "pay fail with api error, " + code + ", " + response?.errorMessage)
                        PayReporter.reportCreateOrderError(info, false, code, "网络异常，请稍后重试" + ", " + response?.errorMessage)
                        callback?.notifyFailure(PayResult.newRocketErrorPayResult(code, "网络异常，请稍后重试"))
                    }
                // Every non-success path except real-name verification dismisses the dialog here.
                LoadingDialog.dismissLoading()
            } catch (tr: Throwable) {
                // The dialog is dismissed before rethrowing so an unexpected error does not leave
                // it on screen.
                LoadingDialog.dismissLoading()
                throw tr
            }
        }
    }
}
