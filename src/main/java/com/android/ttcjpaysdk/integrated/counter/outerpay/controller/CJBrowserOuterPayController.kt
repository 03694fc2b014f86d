/*
 * Maps the launch data of an outer payment started from a browser onto the fields of the base
 * outer-pay controller, and reports the cashier's final status back to the outer-pay callback.
 * initData reads the flat dataMap directly and copies the sign-and-pay flag and app id into
 * ShareData.outerPayInfo.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayResult

class CJBrowserOuterPayController(rootview: View, activity: Activity) : CJBaseOuterPayController(rootview,
    activity) {

    private val activity: Activity? = activity

    /**
     * Each value falls back to an empty string or 0 when its key is absent, except token, which
     * stays null. rooter_create_time falls back only on null, so a non-numeric string throws from
     * toLong.
     */
    override fun initData() {
        super.initData()
        dataMap?.let { dataMap ->
            nickname = dataMap["nickName"] ?: ""
            bindPhone = dataMap["bindPhone"] ?: ""
            avatar = dataMap["avatar"] ?: ""
            rooterCreateTime = dataMap["rooter_create_time"]?.toLong() ?: 0L
            coldStart = dataMap["cold_start"] ?: ""
            token = dataMap["token"]
            isSignWithholding = ((dataMap["pay_source"] ?: "") == "sign_and_pay")
            ShareData.outerPayInfo.isSignAndPay = isSignWithholding
            ShareData.outerPayInfo.outAppId = getOuterAppId()
            outVersion = dataMap["dypay_version"] ?: ""
            // Browser launches carry no source app name, so this clears any name left in the
            // shared info by a third-party launch.
            ShareData.outerPayInfo.fromAppName = ""
        }
    }

    override fun getFromType(): CJOuterPayManager.OuterType {
        return CJOuterPayManager.OuterType.TYPE_BROWSER
    }

    /**
     * Status 0 maps to success and 1 to cancel; 2 and every other code map to failure. The result
     * is delivered only if the callback center and its outerPayCallback are both non-null.
     */
    override fun onPayFinished(status: Int, extra: String) {
        val result = when (status) {
            0 -> {
                CJOuterPayResult.CJ_PAY_PROCESS_SUCCESS
            }

            1 -> {
                CJOuterPayResult.CJ_PAY_PROCESS_CANCEL
            }

            2 -> {
                CJOuterPayResult.CJ_PAY_PROCESS_FAILED
            }

            else -> CJOuterPayResult.CJ_PAY_PROCESS_FAILED
        }
        CJPayCallBackCenter.getInstance()?.outerPayCallback?.onPayResult(
            CJOuterPayResult.getResult(result)
        )
    }

    /**
     * This fixed id is also what initData stores in ShareData.outerPayInfo.outAppId.
     */
    override fun getOuterAppId(): String {
        return "browser"
    }
}
