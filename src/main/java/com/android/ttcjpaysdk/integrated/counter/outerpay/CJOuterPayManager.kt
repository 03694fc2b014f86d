/*
 * Entry point for payments started from outside the app by an intent whose data URI carries query
 * parameters. startCounter turns the query into a map, classifies the caller by which keys are
 * present, and derives a pay source from it. Some pay sources are handed to IOuterPayService; all
 * others open CJPayCounterActivity. Before the counter opens, the new outer callback replaces any
 * registered one in CJPayCallBackCenter and the launch time is stored in startCounterActivityTime.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.safeInstance
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.CJOuterPayCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.IOuterPayService
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import org.json.JSONObject

object CJOuterPayManager {

    const val KEY_AVATAR = "avatar"
    const val KEY_TOKEN = "token"
    const val KEY_BINDPHONE = "bindPhone"
    const val KEY_PKG_NAME = "pkgName"
    const val KEY_PAY_INFO = "payInfo"
    const val KEY_NICKNAME = "nickName"
    const val KEY_APP_NAME = "appName"
    const val KEY_APP_ID = "appId"
    const val KEY_VERSION = "version"
    const val KEY_ROOTER_TIME = "rooter_create_time"
    const val KEY_PAY_SOURCE = "pay_source"
    const val KEY_DY_PAY_VERSION = "dypay_version"
    const val KEY_COLD_START = "cold_start"
    const val KEY_HIDE_LOADING_CALLBACK = "hide_loading_callback"
    const val CJ_PAY_VERSION_V1 = "1"
    const val CJ_PAY_CURRENT_VERSION = "3"

    var startCounterActivityTime: Long = 0L

    fun startCounter(activity: Activity?, intent: Intent?, hostInfo: JSONObject?, outerPayCallback: CJOuterPayCallback?) {
        // A null activity or an intent without a data URI returns silently, and the callback is
        // never invoked.
        val contextActivity: Activity = activity ?: return
        val outerCallback = outerPayCallback

        val uri = intent?.data ?: return
        // Host info is stored before the branch, so both the service path and the counter path see
        // it.
        ShareData.hostInfo = CJPayHostInfo.toBean(hostInfo)
        val uriParamsMap = uriQueryToMap(uri)
        val from = getFrom(uriParamsMap)
        val paySource = getPaySource(uriParamsMap, from)
        // these pay sources are handled by the outer pay service instead of the counter
        if (listOf("bind_and_withdraw", "sign_only", "outer_bdpay").contains(paySource)) {
            // If no IOuterPayService is registered, the safe call does nothing and the callback is
            // never invoked.
            CJPayServiceManager.getInstance().getIService(IOuterPayService::class.java)?.startOuterProcess(contextActivity, intent, hostInfo, outerCallback)
        } else {
            val counterIntent: Intent = Intent(contextActivity, CJPayCounterActivity::class.java)
            counterIntent.putExtra("param_checkout_counter_enter_from_dy_outer", true)
            counterIntent.putExtra("param_dy_outer_type", from)
            counterIntent.putExtra("tt_cj_pay_data_from_dy", uri)
            // The hide-loading parcelable is forwarded as is, and is null when the incoming intent
            // lacks it.
            counterIntent.putExtra(KEY_HIDE_LOADING_CALLBACK, intent.getParcelableExtra<Parcelable>(KEY_HIDE_LOADING_CALLBACK))
            // The callback is registered before the activity starts, so the counter finds it in
            // CJPayCallBackCenter when it reports.
            setOuterPayCallback(outerCallback)
            startCounterActivityTime = System.currentTimeMillis()
            contextActivity.startActivity(counterIntent)
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(contextActivity)
        }
    }

    private fun setOuterPayCallback(outerPayCallback: CJOuterPayCallback?) {
        val cjOuterPayCallback = outerPayCallback
        // A still-registered earlier callback is first sent code "1", the same string
        // CJOuterPayResult uses for cancel, and is then replaced.
        if (CJPayCallBackCenter.getInstance().outerPayCallback != null) {
            val response: JSONObject = JSONObject()
            response.safePut("code", CJ_PAY_VERSION_V1)
            CJPayCallBackCenter.getInstance().outerPayCallback.onPayResult(response.toString())
        }
        CJPayCallBackCenter.getInstance().setOuterPayCallback(cjOuterPayCallback)
    }

    fun uriQueryToMap(uri: Uri): Map<String, String> {
        // LinkedHashMap keeps the query order. If reading throws, the entries collected so far are
        // returned.
        val paramsMap: MutableMap<String, String> = LinkedHashMap<String, String>()
        try {
            uri.queryParameterNames.forEach {
                paramsMap[it] = uri.getQueryParameter(it)
            }
        } catch (e: Exception) {
            //ignore
        }
        return paramsMap
    }

    private fun getFrom(uriParam: Map<*, *>): OuterType {
        val uriParamsMap = uriParam
        return when {
            // payInfo is checked first, so a URI carrying both payInfo and token counts as a
            // third-app call.
            uriParamsMap.containsKey(KEY_PAY_INFO) -> OuterType.TYPE_THIRD_APP
            uriParamsMap.containsKey(KEY_TOKEN) -> OuterType.TYPE_BROWSER
            else -> OuterType.TYPE_UNKNOWN
        }
    }

    private fun getPaySource(uriParamsMap: Map<String, String>, from: OuterType): String {
        val uriData = uriParamsMap
        return when(from) {
            // Here the pay source comes from a field inside the payInfo JSON. optString gives ""
            // when that field is missing.
            OuterType.TYPE_THIRD_APP -> safeInstance(uriData[KEY_PAY_INFO]).optString("pay_source")
            // For browser calls pay_source is a plain query parameter, and a missing one becomes
            // "".
            OuterType.TYPE_BROWSER -> uriData[KEY_PAY_SOURCE] ?: ""
            else -> ""
        }
    }

    enum class OuterType(value: Int) {
        TYPE_THIRD_APP(1),
        TYPE_BROWSER(2),
        TYPE_UNKNOWN(-1)
    }

}
