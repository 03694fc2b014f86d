/*
 * Handles a third-party payment that could not start: it logs it through CJLogger, and it can also
 * report it to a payment callback as JSON text.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common

import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import org.json.JSONObject

/**
 * Logs and reports a third-party payment that could not start.
 */
class ThirdPartyPayLogUtils {
    companion object {
        fun monitorPayFailure(method: String?, msg: String?) {
            CJLogger.e("ThirdPartyPay", "$method failed: $msg")
        }

        /**
         * Builds the event from org.json, which drops a key whose value is null, so method "x"
         * with msg null sends {"method":"x"}. A null callback sends nothing.
         */
        fun uploadPayResult(method: String?, msg: String?, callback: ICJPayBasisPaymentService.OnPayResultCallback?) {
            val obj = JSONObject()
            obj.put("method", method)
            obj.put("error_message", msg)
            callback?.onEvent("wallet_pay_callback", obj.toString())
        }
    }
}
