/*
 * Sends the confirm and result-query calls through the counter model and hands each answer to the
 * attached confirm view.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel

/**
 * Confirms the trade with the chosen method and queries its result for the confirm pages.
 */
class CJPayConfirmPresenter : BasePresenter<CJPayCounterModel, CJPayCounterContract.CJPayConfirmView>() {

    fun tradeConfirm(params: Map<String, String>?) {
        // With no model nothing is sent and no callback runs; with no view when the answer
        // arrives, the answer is dropped.
        model?.getTradeConfirmData(params, object : ICJPayNetWorkCallback<CounterTradeConfirmResponseBean> {
            override fun onSuccess(result: CounterTradeConfirmResponseBean?) {
                rootView?.tradeConfirmSuccess(result)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                // Only the message reaches the view; the error code is not passed on.
                rootView?.tradeConfirmFailure(errorMessage)
            }
        })
    }

    fun tradeQuery(params: Map<String, String>?) {
        // Passes null, so this query never carries bd_pay_params.
        model?.getTradeQueryData(params, null, object : ICJPayNetWorkCallback<TradeQueryBean> {
            override fun onSuccess(result: TradeQueryBean?) {
                rootView?.tradeQuerySuccess(result)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                rootView?.tradeQueryFailure(errorMessage)
            }
        })
    }
}
