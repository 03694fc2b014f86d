/*
 * Connects the reset-password request to its view. queryResetPwdInfo asks ResetPwdModel to send
 * the request, then passes a parsed success bean or an error code and message on to the
 * ResultResetPwdView.
 */
package com.android.ttcjpaysdk.thirdparty.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayResetPwdResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.model.ResetPwdModel

class ResetPwdPresenter : BasePresenter<ResetPwdModel, BdPayCounterContract.ResultResetPwdView>() {

    fun queryResetPwdInfo() {
        // If no model is attached, nothing is sent; if rootView is gone when the reply arrives,
        // the result is silently dropped.
        model?.request(
            object : ICJPayNetWorkCallback<CJPayResetPwdResponseBean> {
                override fun onSuccess(t: CJPayResetPwdResponseBean) {
                    rootView?.onSuccess(t)
                }

                override fun onFailure(errorCode: String, errorMsg: String) {
                    rootView?.onFail(errorCode, errorMsg)
                }

            })
    }
}
