/*
 * Runs the integrated counter's network requests through the model and passes their results to the
 * attached view. There are three requests: trade creation, trade creation by token, and the
 * sign-info query. Each request method records a start timestamp right after it dispatches the
 * call, and the callbacks subtract that timestamp from the current time to get a duration.
 * Trade-create durations go to both a monitor sink and an event sink through two private helpers.
 * Sign-info durations go to an outer-pay tracking utility. The view is reached through safe calls,
 * so if no view is attached the results are dropped but timing is still reported.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayTrackReport
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.network.ICJPayParserCallback
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfoResp
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayEventUtil
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import org.json.JSONObject

class CJPayCounterPresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayCounterView>() {
    /**
     * Start timestamps, one per request kind. Each is written after its request is dispatched, and
     * the two trade-create timestamps are reset to 0 once a callback has reported.
     */
    private var startTime: Long = 0
    private var startTradeCreateByToken: Long = 0
    private var startQuerySignInfo: Long = 0

    /**
     * isCombinePay is not sent with the request. It is only handed back to the view in both the
     * success and failure callbacks, so the view can tell which flow finished.
     */
    fun tradeCreate(params: MutableMap<String, String>?, isCombinePay: Boolean = false) {
        model?.getTradeCreateData(params, object : ICJPayNetWorkCallback<CounterResponseBean> {
            override fun onSuccess(data: CounterResponseBean?) {
                // Together with the parse-start report below, a successful call marks the same
                // scene twice: once when parsing begins and once after parsing succeeds.
                CJPayTrackReport.getInstance()
                    .doTrackReport(CJPayTrackReport.Scenes.START_INTEGRATED_COUNTER.value, "\u805a\u5408trade_create\u89e3\u6790\u8017\u65f6")
                rootView?.tradeCreateSuccess(data, isCombinePay)
                val duration = System.currentTimeMillis() - startTime
                monitorTradeCreate(duration, true)
                logTradeCreate(duration, true)
                startTime = 0L
            }

            override fun onFailure(code: String?, msg: String?) {
                rootView?.tradeCreateFailure(msg, isCombinePay)
                val duration = System.currentTimeMillis() - startTime
                monitorTradeCreate(duration, false)
                logTradeCreate(duration, false)
                startTime = 0L
            }
        },object : ICJPayParserCallback<CounterResponseBean>{
            override fun onParseStart() {
                CJPayTrackReport.getInstance()
                    .doTrackReport(CJPayTrackReport.Scenes.START_INTEGRATED_COUNTER.value, "\u805a\u5408trade_create\u63a5\u53e3\u8017\u65f6")
            }

            override fun onParseEnd() {
            }

        })
        // Recorded after getTradeCreateData returns, so the duration measured in the callbacks
        // spans from dispatch to callback.
        startTime = System.currentTimeMillis()
    }

    fun tradeCreateByToken(token: String?, extraParam: JSONObject?=null, coldStart: String? = "") {

        model?.getOuterCounterData(token, extraParam, object : ICJPayNetWorkCallback<CounterResponseBean> {

            override fun onSuccess(data: CounterResponseBean?) {
                CJPayTrackReport.getInstance()
                    .doTrackReport(CJPayTrackReport.Scenes.START_INTEGRATED_COUNTER.value, "trade_create_by_token\u89e3\u6790\u8017\u65f6")
                // The by-token flow always reports isCombinePay as false to the view.
                rootView?.tradeCreateSuccess(data, false)
                val duration = System.currentTimeMillis() - startTradeCreateByToken
                monitorTradeCreate(duration, true, true)
                // coldStart is passed only to the event log, not to the monitor.
                logTradeCreate(duration, true, true, coldStart)
                startTradeCreateByToken = 0L
            }

            override fun onFailure(code: String?, msg: String?) {
                rootView?.tradeCreateFailure(msg, false)
                val duration = System.currentTimeMillis() - startTradeCreateByToken
                monitorTradeCreate(duration, false, true)
                logTradeCreate(duration, false, true, coldStart)
                startTradeCreateByToken = 0L
            }
        },object : ICJPayParserCallback<CounterResponseBean>{
            override fun onParseStart() {
                CJPayTrackReport.getInstance()
                    .doTrackReport(CJPayTrackReport.Scenes.START_INTEGRATED_COUNTER.value, "trade_create_by_token\u63a5\u53e3\u8017\u65f6")
            }

            override fun onParseEnd() {
            }

        })
        startTradeCreateByToken = System.currentTimeMillis()
    }

    fun querySignInfo(token: String?, from: String = "") {
        // For example, from "pay" gives "pay_query_sign_info", and the default empty from gives
        // "_query_sign_info".
        val subPath = "${from}_query_sign_info"
        model?.getSignInfo(token,
                object : ICJPayNetWorkCallback<QuerySignInfoResp> {
                    override fun onSuccess(data: QuerySignInfoResp?) {
                        // Only a response whose code is "CA0000" counts as success and is tracked
                        // with result 1. A null body or any other code goes to the view as a
                        // failure, with no tracking event.
                        if (data != null && data.code == "CA0000") {
                            val duration = System.currentTimeMillis() - startQuerySignInfo
                            CJOuterPayEventUtil.reportTrackEvent(subPath,duration,1)
                            rootView?.querySignInfoSuccess(data.data)
                        } else {
                            // 协议下单失败
                            rootView?.querySignInfoFailure(data?.error?.msg)
                        }
                    }

                    // Network failures, unlike the business-code failures above, are tracked with
                    // result 0.
                    override fun onFailure(code: String?, msg: String?) {
                        // 协议下单失败
                        val duration = System.currentTimeMillis() - startQuerySignInfo
                        CJOuterPayEventUtil.reportTrackEvent(subPath,duration,0)
                        rootView?.querySignInfoFailure(msg)
                    }
                },object : ICJPayParserCallback<QuerySignInfoResp>{

                    override fun onParseStart() {

                    }

                    override fun onParseEnd() {

                    }

                })
        // Unlike the trade-create timestamps, this one is not reset after the callback.
        startQuerySignInfo = System.currentTimeMillis()
    }

    /**
     * is_success uses "0" for success and "1" for failure. Any exception while building or sending
     * the payload is caught and ignored, so a monitoring error is not propagated into the request
     * callbacks.
     */
    private fun monitorTradeCreate(time: Long, isSuccess: Boolean, isCreateByToken: Boolean = false) {
        try {
            val logParams = JSONObject()
            logParams.put("is_success", if (isSuccess) "0" else "1")
            logParams.put("time", time)
            if (isCreateByToken) {
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_trade_create_by_token_time", logParams)
            } else {
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_trade_create_time", logParams)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Sends the same is_success and time payload as monitorTradeCreate, under the same event
     * names, to the common event sink instead. It adds cold_start only when coldStart is neither
     * null nor empty.
     */
    private fun logTradeCreate(time: Long, isSuccess: Boolean, isCreateByToken: Boolean = false, coldStart: String? = "") {
        try {
            val logParams = JSONObject()
            logParams.put("is_success", if (isSuccess) "0" else "1")
            logParams.put("time", time)
            if (!coldStart.isNullOrEmpty()) {
                logParams.put("cold_start", coldStart)
            }
            if (isCreateByToken) {
                CJPayCommonParamsBuildUtils.onEvent("wallet_rd_trade_create_by_token_time", logParams)
            } else {
                CJPayCommonParamsBuildUtils.onEvent("wallet_rd_trade_create_time", logParams)
            }
        } catch (e: Exception) {

        }
    }
}
