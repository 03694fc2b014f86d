/*
 * Both actions call BdPayCounterModel and share one callback shape, which forwards success or
 * failure to the attached view. When no model is attached, the call is skipped.
 */
package com.android.ttcjpaysdk.thirdparty.counter.presenter

import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse

/** The result page's password-free guides: turns password-free pay on, or raises its limit, for the paid trade. */
class BdPayWithoutPwdPresenter : BasePresenter<BdPayCounterModel, BdPayCounterContract.ResultPasswordFreeView>() {

    fun openPasswordFree() {
        model?.openPasswordFree(callback())
    }

    fun amountUpgrade() {
        model?.amountUpgrade(callback())
    }

    /**
     * Each request gets a new callback; if rootView is null when the answer arrives, the answer is
     * dropped.
     */
    private fun callback() = object : ICJPayNetWorkCallback<CJPayWithoutPwdResponse> {
        override fun onSuccess(t: CJPayWithoutPwdResponse) {
            rootView?.onPasswordFreeSuccess(t)
        }

        override fun onFailure(errorCode: String, errorMsg: String) {
            rootView?.onPasswordFreeFail(errorCode, errorMsg)
        }
    }
}
