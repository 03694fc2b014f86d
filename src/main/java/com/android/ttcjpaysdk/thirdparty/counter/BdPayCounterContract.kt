package com.android.ttcjpaysdk.thirdparty.counter

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayResetPwdResponseBean
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse

/** The views the checkout counter's presenters drive. */
interface BdPayCounterContract {
    /** The reset-password dialog: the answer of bytepay.cashdesk.reset_pwd, or its failure. */
    interface ResultResetPwdView : MvpView {
        fun onSuccess(result: CJPayResetPwdResponseBean?)

        fun onFail(errorCode: String?, errorMessage: String?)
    }

    /** The password-free guides: the answer of turning password-free pay on or raising its limit, or its failure. */
    interface ResultPasswordFreeView : MvpView {
        fun onPasswordFreeSuccess(result: CJPayWithoutPwdResponse?)

        fun onPasswordFreeFail(errorCode: String?, errorMessage: String?)
    }
}
