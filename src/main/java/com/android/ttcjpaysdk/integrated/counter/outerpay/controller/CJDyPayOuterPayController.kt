/*
 * Prepares an outer payment launched by a third-party app and reports its outcome. initData first
 * signals the launcher to hide its loading state, then fills the inherited profile fields from
 * dataMap and the app, token and version fields from a JSON payInfo string. It also mirrors the
 * sign-and-pay flag, app id and app name into ShareData.outerPayInfo. getOuterAppId returns the
 * appId parsed there, so it is empty until initData has run with a usable payInfo. onPayFinished
 * turns the numeric status into a CJOuterPayResult for the outer-pay callback.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safeInstance
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayResult

import org.json.JSONObject

open class CJDyPayOuterPayController(rootview: View, activity: Activity) : CJBaseOuterPayController(rootview, activity) {

    private val activity: Activity? = activity

    /**
     * Parsed payInfo from dataMap; stays null if that entry is absent or not usable.
     */
    private var payInfo: JSONObject? = null
    private var appName = ""
    private var appPkg = ""
    private var appId = ""

    override fun getFromType(): CJOuterPayManager.OuterType {
        return CJOuterPayManager.OuterType.TYPE_THIRD_APP
    }

    override fun getOuterAppId(): String {
        return appId
    }

    /**
     * Status 0 means success and 1 means cancel; 2 and any unknown code are treated as failure.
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

    override fun initData() {
        super.initData()
        // The ResultReceiver comes from the launching intent and is sent code 0 with an empty
        // Bundle before any parsing. Nothing is sent if the extra is missing.
        activity?.intent?.getParcelableExtra<ResultReceiver>("hide_loading_callback" )?.send(0, Bundle())
        dataMap?.let { dataMap ->
            nickname = dataMap["nickName"] ?: ""
            bindPhone = dataMap["bindPhone"] ?: ""
            avatar = dataMap["avatar"] ?: ""
            rooterCreateTime = dataMap["rooter_create_time"]?.toLong() ?: 0L
            coldStart = dataMap["cold_start"] ?: ""
            payInfo = safeInstance(dataMap["payInfo"])
            // If payInfo is null, the version, token and app fields keep their earlier values and
            // ShareData is not updated.
            payInfo?.let {
                // dypay_version wins whenever that key exists, even if empty. For example,
                // {"version":"2"} yields "2", but {"dypay_version":"","version":"2"} yields "".
                outVersion = if (it.has("dypay_version")) it.optString("dypay_version") ?: "" else it.optString("version") ?: ""
                token = it.optString("token") ?: ""
                appName = it.optString("appName") ?: ""
                appPkg = it.optString("pkgName") ?: ""
                appId = it.optString("appId")
                isSignWithholding = (it.optString("pay_source") ?: "") == "sign_and_pay"
                ShareData.outerPayInfo.isSignAndPay = isSignWithholding
                ShareData.outerPayInfo.outAppId = appId
                ShareData.outerPayInfo.fromAppName = appName
            }
        }
    }

}
