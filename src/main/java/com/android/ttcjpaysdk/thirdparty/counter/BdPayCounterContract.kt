package com.android.ttcjpaysdk.thirdparty.counter

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayResetPwdResponseBean

/** The views the checkout counter's presenters drive. */
interface BdPayCounterContract {
    /** The reset-password dialog: the answer of bytepay.cashdesk.reset_pwd, or its failure. */
    interface ResultResetPwdView : MvpView {
        fun onSuccess(result: CJPayResetPwdResponseBean?)

        fun onFail(errorCode: String?, errorMessage: String?)
    }
}
