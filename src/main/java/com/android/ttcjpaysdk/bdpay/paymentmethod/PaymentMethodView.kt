package com.android.ttcjpaysdk.bdpay.paymentmethod

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo

/**
 * The method picker page, told of the pay type query's answer.
 */
interface PaymentMethodView : MvpView {
    fun onSuccess(result: FrontPreTradeInfo)

    fun onFailed(errorCode: String, errorMessage: String)
}
