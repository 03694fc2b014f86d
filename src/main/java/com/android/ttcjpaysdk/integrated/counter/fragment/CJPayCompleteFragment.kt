/*
 * Drives the result page. When the actions start, it marks the page as connecting and starts a
 * heartbeat that calls query, and query asks for the trade by the checkout's trade_no. Each answer
 * is stored in ShareData and in the wrapper, then mapped both to a host result code and to the
 * wrapper's state view. A failed or null answer reports 104 and shows the network timeout view.
 * The wrapper is built in bindViews, and every later step goes through it; when the view is
 * destroyed, the wrapper releases its query.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCompletePresenter
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseCompleteWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.CompleteHalfScreenNormalWrapper
import jaldalix.plugin.union.R

/**
 * The result page: queries the trade until it is no longer processing (at most QUERY_TIMES
 * times) and shows its state. The pay result code goes to the host when the page closes.
 */
class CJPayCompleteFragment : CommonFragment<CJPayCompletePresenter>(), CJPayCounterContract.CJPayQueryView {

    companion object {
        const val QUERY_TIMES = 5
        /**
         * One second, so the interval and the query count together set how long the page keeps
         * asking.
         */
        const val QUERY_INTERVAL_MS = 1000L

        /** The host's result code of a trade state: 0 paid, 102 failed, 103 timed out, 104 not paid. */
        fun resultCode(status: String?): Int {
            // Any status not listed, such as INIT, PROCESSING, null or an unknown string, gives
            // 104. For example, "CLOSED" gives 102, the same as "FAIL".
            return when (status) {
                "SUCCESS" -> 0
                "FAIL", "CLOSED" -> 102
                "TIMEOUT" -> 103
                else -> 104
            }
        }
    }

    private var wrapper: BaseCompleteWrapper? = null

    override fun getContentViewLayoutId(): Int = R.layout.cj_pay_fragment_integrated_complete_normal_layout

    override fun getModel(): MvpModel = CJPayCounterModel()

    override fun bindViews(view: View) {
        // The wrapper always takes the half-screen normal style, whatever style the confirm page
        // used.
        val completeWrapper = CompleteHalfScreenNormalWrapper(view, R.layout.cj_pay_fragment_integrated_complete_normal_layout)
        completeWrapper.onQueryConnectingListener = object : BaseCompleteWrapper.OnQueryConnectingListener {
            override fun setQueryConnecting(isConnecting: Boolean) {
                // Lets the wrapper set the connecting flag while it runs its query cycle.
                setIsQueryConnecting(isConnecting)
            }
        }
        completeWrapper.mOnCompleteWrapperListener = object : BaseCompleteWrapper.OnCompleteWrapperListener {
            override fun onPayButtonClick(buttonName: String) {
                (activity as? CJPayCounterActivity)?.closeAll()
            }
        }
        completeWrapper.actionListener = object : BaseCompleteWrapper.ActionListener {
            override fun backToConfirmFragment() {
                (activity as? CJPayCounterActivity)?.toConfirmAgain()
            }
        }
        // The heartbeat is given query together with QUERY_TIMES (5) and QUERY_INTERVAL_MS (1000);
        // the heartbeat object decides when to call query.
        completeWrapper.mTradeQueryLiveHeart = BaseCompleteWrapper.TradeQueryLiveHeart({ query() }, QUERY_TIMES, QUERY_INTERVAL_MS)
        wrapper = completeWrapper
    }

    override fun initData() {
        wrapper?.bindData()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        wrapper?.setLoadingViewAndStatusBar(true)
    }

    override fun initActions(view: View) {
        wrapper?.initActions()
        // The page is marked as connecting before the first query goes out.
        setIsQueryConnecting(true)
        wrapper?.mTradeQueryLiveHeart?.start()
    }

    private fun query() {
        val params = HashMap<String, String>()
        // Reads the trade number from the checkout answer in ShareData, so that answer must be
        // stored before this page queries.
        params["trade_no"] = ShareData.checkoutResponseBean.data.trade_info.trade_no
        presenter?.tradeQuery(params, null)
    }

    override fun tradeQuerySuccess(responseBean: TradeQueryBean?) {
        // A null answer takes the same path as a network failure.
        val bean = responseBean ?: return tradeQueryFailure(null)
        // Stored globally before the state views run, so later screens read this answer.
        ShareData.tradeQueryResponseBean = bean
        wrapper?.queryResponseBean = bean
        wrapper?.setLoadingViewAndStatusBar(false)
        val status = bean.data.trade_info.trade_status
        // Set on every answer, so the code the host receives is the one from the last query.
        CJPayCallBackCenter.getInstance().setResultCode(resultCode(status))
        // This mirrors resultCode, so the view shown always agrees with the code sent. For
        // example, "CLOSED" shows the fail state and reports 102.
        when (status) {
            "SUCCESS" -> wrapper?.processSuccessStatus()
            "FAIL", "CLOSED" -> wrapper?.processFailStatus()
            "TIMEOUT" -> wrapper?.processTimeoutStatus()
            else -> wrapper?.processProcessingStatus()
        }
    }

    override fun tradeQueryFailure(message: String?) {
        wrapper?.setLoadingViewAndStatusBar(false)
        // With no status known, the host is told the order was not paid.
        CJPayCallBackCenter.getInstance().setResultCode(resultCode(null))
        wrapper?.processNetworkTimeoutStatus()
    }

    override fun refreshData() {
        // A refresh runs one extra query outside the heartbeat.
        query()
    }

    override fun onStart() {
        super.onStart()
        wrapper?.onStart()
    }

    override fun onDestroyView() {
        // The wrapper releases its query before the fragment's own teardown.
        wrapper?.releaseQuery()
        super.onDestroyView()
    }
}
