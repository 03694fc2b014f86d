/*
 * Shows the payment result page through a full-screen hybrid wrapper fed by the shared trade query
 * response, and sends tracking events for it. bindViews records the start time, creates the
 * wrapper and hooks its listeners. initData passes the response, shows the success state, logs the
 * impression and reports load time. A result button click triggers a back press and then logs the
 * click. Logging errors are caught, so events still fire with whatever fields were filled.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCompletePresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseCompleteWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.CompleteFullScreenHybridWrapper

import jaldalix.plugin.union.R

import org.json.JSONObject

class CJPayIndependentCompleteFragment : CommonFragment<CJPayCompletePresenter>() {

    /**
     * Stays 0 until bindViews sets it; initData subtracts it to get the reported load time.
     */
    private var startTime: Long = 0

    /**
     * Null until bindViews runs; every use goes through a safe call, so earlier calls do nothing.
     */
    var wrapper: CompleteFullScreenHybridWrapper? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_integrated_complete_layout;
    }

    override fun getModel(): MvpModel? {
        return null
    }

    override fun bindViews(contentView: View) {
        // Taken before the wrapper is built, so construction cost counts toward the load time.
        this.startTime = System.currentTimeMillis()
        wrapper = CompleteFullScreenHybridWrapper(contentView,
                R.layout.cj_pay_fragment_integrated_full_screen_hybrid_complete_layout)

        // Passes the wrapper's query-connecting state through to the fragment's
        // setIsQueryConnecting.
        wrapper?.onQueryConnectingListener = object : BaseCompleteWrapper.OnQueryConnectingListener {
            override fun setQueryConnecting(isConnecting: Boolean) {
                setIsQueryConnecting(isConnecting)
            }
        }

        wrapper?.mOnCompleteWrapperListener = object : BaseCompleteWrapper.OnCompleteWrapperListener {
            override fun onPayButtonClick(buttonName: String) {
                activity?.onBackPressed()
                logResultPageAction(buttonName)
            }
        }
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {}

    override fun initData() {
        wrapper?.setQueryResponseBean(ShareData.tradeQueryResponseBean)
        wrapper?.processSuccessStatus()
        logResultPageImp()
        // Covers bindViews through initData, e.g. start 1000 ms and now 1350 ms report time 350.
        monitorLoadTime(System.currentTimeMillis() - this.startTime)
    }

    override fun initActions(contentView: View?) {
        wrapper?.initActions()
    }

    override fun refreshData() {}

    private fun logResultPageImp() {
        val params = JSONObject()
        try {
            val builder = StringBuilder()
            // Joins component names with commas and no leading separator, e.g. A, B, C gives
            // "A,B,C". Without result_page_info, both dynamic keys are left out.
            ShareData.tradeQueryResponseBean?.data?.result_page_info?.let { info ->
                info.dynamic_components.forEach { component ->
                    if (builder.length == 0) {
                        builder.append(component.name)
                    } else {
                        builder.append("," + component.name)
                    }
                }
                params.put("dynamic_components", builder.toString())
                params.put("dynamic_data", info.dynamic_data)
            }
            // Shares the outer try, so a failure above skips the common params, yet the event
            // below is still sent.
            appendBizCommonParams(params)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_result_page_imp", params)
    }

    private fun logResultPageAction(buttonName: String) {
        val params = JSONObject()
        try {
            params.put("button_name", buttonName)
            val extraParam = JSONObject()
            try {
                // Falls back to false when the wrapper is null.
                extraParam.put("components_action", wrapper?.isLynxComponentAction ?: false)
                ShareData.tradeQueryResponseBean?.let {
                    it.data?.let { data ->
                        extraParam.put("button_info", CJPayJsonParser.toJsonObject(data.result_page_info?.button_info).toString())
                        // Uses return_scheme when return_url is null or empty.
                        extraParam.put("url", if (data.return_url.isNullOrEmpty()) data.return_scheme else data.return_url)
                    }
                }
            } catch (e: Exception) {
            }
            // The inner try lets button_extra be added even if only some extra fields were filled.
            // It is stored as a JSON string, not a nested object.
            params.put("button_extra", extraParam.toString())
            appendBizCommonParams(params)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_result_page_action", params)
    }

    private fun appendBizCommonParams(params: JSONObject) {
        try {
            // Its own try keeps this label in place even if the voucher_options conversion fails.
            params.put("project", "native支付结果页")
            params.put("voucher_options", CJPayJsonParser.toJsonObject(ShareData.tradeQueryResponseBean?.data?.result_page_info?.voucher_options))
        } catch (e: Exception) {
        }
    }

    private fun monitorLoadTime(loadTime: Long) {
        try {
            val params = JSONObject()
            params.put("time", loadTime)
            // Goes to the monitor channel rather than the event tracking used above.
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_independent_complete_load_time", params)
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing if bindViews has not created the wrapper.
     */
    fun releaseLynxCards() {
        wrapper?.releaseLynxCards()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
