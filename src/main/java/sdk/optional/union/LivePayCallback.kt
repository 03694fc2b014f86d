/*
 * Turns the outcome hooks of a cashier payment into reports and a single result for the caller.
 * onPaySuccess goes to reportSuccess, and each failure hook passes a fixed numeric code to
 * reportFailure. Both send the same order fields to PayReporter and AnalyticsReporter before they
 * notify the handler. The handler is cleared after the first outcome, so later hooks still report
 * but reach no caller. logCallback and reportEvent are separate pass-throughs to the log and to
 * UnionCoreData.
 */
package sdk.optional.union

import android.util.Log
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import org.json.JSONObject

class LivePayCallback(payInfo: PayInfo, extra: Map<String, Any>, callback: PayResultHandler?) :
    PayCallback() {

    companion object {
        private const val TAG = "LivePayCallback"
    }

    private val payInfo: PayInfo = payInfo
    private val extra: Map<String, Any> = extra
    /**
     * Nullable and mutable so that it can be dropped once the first success or failure has been
     * delivered.
     */
    private var callback: PayResultHandler? = callback

    override fun onPaySuccess() {
        reportSuccess()
    }

    override fun onPayFailed() {
        // onPayFailed and onPayInterrupted pass the same code, so the handler cannot tell them
        // apart.
        reportFailure(102)
    }

    override fun onPayNetworkError() {
        reportFailure(107)
    }

    override fun onPayVerifyFailed() {
        reportFailure(108)
    }

    override fun onPayTimeoutError() {
        reportFailure(109)
    }

    override fun onPayUnknownError() {
        reportFailure(104)
    }

    override fun onPayInterrupted() {
        reportFailure(102)
    }

    override fun onPayUserCancel() {
        reportFailure(103)
    }

    override fun onPayRiskBlocked() {
        reportFailure(112)
    }

    override fun onPayParamError() {
        reportFailure(101)
    }

    private fun reportSuccess() {
        // A missing order_id or out_order_id entry becomes an empty string, and a present value of
        // any type is turned into text with toString.
        PayReporter.reportPayResultWithoutCoupon(
            payInfo.productId,
            payInfo.productName,
            payInfo.productType,
            payInfo.productNumber,
            payInfo.amountInCent,
            payInfo.cpOrderId,
            (extra["order_id"] ?: "").toString(),
            (extra["out_order_id"] ?: "").toString(),
            "",
            true,
            0,
            "",
            false,
            PayExtraBuilder.hasCoupon(payInfo),
            extra
        )
        AnalyticsReporter.report(
            "pay",
            "pay_from_cashier",
            true,
            0,
            "success"
        )
        val payResult = PayResult.newSuccessPayResult()
        payResult.gameOrderId = payInfo.cpOrderId
        payResult.gameProductId = payInfo.productId
        callback?.notifySuccess(payResult)
        // After this, a second call to either report method still logs and reports but no longer
        // notifies the handler.
        callback = null

    }

    private fun reportFailure(code: Int) {
        // A code with no message gives an empty string, and that empty text is also what the
        // analytics event and the error result carry.
        val errMsg: String = UnionErrorInfo.CREATOR.getMessageForCode(code) ?: ""
        PayReporter.reportPayResultWithoutCoupon(
            payInfo.productId,
            payInfo.productName,
            payInfo.productType,
            payInfo.productNumber,
            payInfo.amountInCent,
            payInfo.cpOrderId,
            (extra["order_id"] ?: "").toString(),
            (extra["out_order_id"] ?: "").toString(),
            "",
            false,
            code,
            errMsg,
            false,
            PayExtraBuilder.hasCoupon(payInfo),
            extra
        )
        AnalyticsReporter.report(
            "pay",
            "pay_from_cashier",
            false,
            code,
            errMsg
        )
        callback?.notifyFailure(PayResult.newRocketErrorPayResult(code, errMsg))
        callback = null
    }


    override fun logCallback(code: Int?, info: Map<String, String>?) {
        Log.i(TAG, "Callback code = $code, info = $info")
    }

    override fun reportEvent(eventName: String?, info: Map<String, String>?) {
        val union: UnionCoreData = UnionCoreData.getInstance()
        val obj = JSONObject()
        // A null map still sends the event, with an empty JSON object.
        if (info != null) {
            for ((key, value) in info) {
                obj.put(key, value)
            }
        }
        union.sendLog(false, eventName, obj)
    }
}
