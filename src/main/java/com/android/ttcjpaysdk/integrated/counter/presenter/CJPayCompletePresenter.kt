/*
 * Runs the trade-status query through the model, forwards the result to the query view, and logs
 * how long each query took. tradeQuery starts the request and records startTime. Each callback
 * reports to the view first, then logs the elapsed time with a success flag and resets startTime.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils

import org.json.JSONObject

class CJPayCompletePresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayQueryView>() {
    /**
     * Epoch millis at which the current query was issued; 0 when no query is being timed.
     */
    private var startTime: Long = 0L
    fun tradeQuery(params: Map<String, String>?, bdPayParamJson: JSONObject?) {
        model?.getTradeQueryData(params, bdPayParamJson, object : ICJPayNetWorkCallback<TradeQueryBean> {
            override fun onSuccess(t: TradeQueryBean?) {
                rootView?.tradeQuerySuccess(t)
                // Elapsed time since startTime. For example, a start at 1000 and a reply at 1350
                // logs 350.
                val timeInterval = System.currentTimeMillis() - startTime
                logTradeQuery(timeInterval, true)
                startTime = 0L
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                rootView?.tradeQueryFailure(errorMessage)
                val timeInterval = System.currentTimeMillis() - startTime
                logTradeQuery(timeInterval, false)
                startTime = 0L
            }
        })
        startTime = System.currentTimeMillis()
    }

    /**
     * Sends the timing to the wallet_rd_trade_query_time event. Any exception while building or
     * sending the event is swallowed, so logging cannot disturb result handling.
     */
    private fun logTradeQuery(time: Long, isSuccess: Boolean) {
        try {
            val jsonParam = JSONObject()
            // "0" marks a successful query, "1" a failed one
            jsonParam.put("is_success", if(isSuccess) "0" else "1")
            jsonParam.put("time", time)
            CJPayCommonParamsBuildUtils.onEvent("wallet_rd_trade_query_time", jsonParam)
        } catch (e: Exception) {

        }
    }

}
