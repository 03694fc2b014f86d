package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

/**
 * The views the integrated counter's presenters report to.
 */
interface CJPayCounterContract {

    interface CJPayCounterView : MvpView {
        fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean)

        fun tradeCreateFailure(message: String?, isCombinePay: Boolean)

        fun querySignInfoSuccess(result: QuerySignInfo?)

        fun querySignInfoFailure(message: String?)
    }

    interface CJPayConfirmView : MvpView {
        fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean?)

        fun tradeConfirmFailure(message: String?)

        fun tradeCreateSuccess(responseBean: CounterResponseBean?)

        fun tradeCreateFailure(message: String?)

        fun tradeQuerySuccess(responseBean: TradeQueryBean?)

        fun tradeQueryFailure(message: String?)
    }

    interface CJPayQueryView : MvpView {
        fun tradeQuerySuccess(responseBean: TradeQueryBean?)

        fun tradeQueryFailure(message: String?)
    }
}
