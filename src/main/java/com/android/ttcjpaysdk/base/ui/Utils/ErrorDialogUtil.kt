/*
 * Opens help flows for error dialogs and records events for the customer-service popup.
 * Forgot-password goes through the forgot-password scheme, while upload-ID and customer service
 * both open a page through the registered H5 service in openH5. Customer service first fetches a
 * chat link from the gateway and opens it only after a successful reply. The two logging methods
 * differ only in event name and button, and both pass through one private method that builds the
 * common parameters.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

import jaldalix.plugin.union.R

import org.json.JSONObject

object ErrorDialogUtil {
    @JvmStatic
    private fun openH5(context: Context?, url: String?, hostInfo: CJPayHostInfo?) {
        // If no H5 service is registered, the safe call makes this do nothing and no error is
        // shown.
        CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)?.startH5(
            H5ParamBuilder()
                .setContext(context)
                .setUrl(url)
                .setHostInfo(CJPayHostInfo.toJson(hostInfo))
        )
    }

    @JvmStatic
    fun goRetrievePassword(context: Context, hostInfo: CJPayHostInfo?) {
        // Delegates with empty extra params.
        goRetrievePassword(context, hostInfo, "")
    }

    @JvmStatic
    fun goRetrievePassword(context: Context, hostInfo: CJPayHostInfo?, params: String) {
        // A null hostInfo sends empty app and merchant ids rather than null.
        CJPayForgetPasswordUtils.openForgotPasswordByScheme(
            hostInfo?.appId ?: "",
            hostInfo?.merchantId ?: "",
            context,
            params
        )
    }

    @JvmStatic
    fun goUploadId(context: Context, jumpUrl: String, hostInfo: CJPayHostInfo?) {
        val urlBuilder = Uri.parse(jumpUrl).buildUpon()
        // Both parameters are added after any query already in jumpUrl, so a?x=1 becomes
        // a?x=1&service=120&source=sdk.
        urlBuilder.appendQueryParameter("service", "120")
        urlBuilder.appendQueryParameter("source", "sdk")
        val url = urlBuilder.toString()
        openH5(context, url, hostInfo)
    }

    @JvmStatic
    fun goCustomerService(context: Context, hostInfo: CJPayHostInfo?) {
        val requestUrl = CJPayParamsUtils.getIntegratedServerDomain() + "/gateway-u/"
        // The object stays empty, so the request's params are the string "{}".
        val params: JSONObject = JSONObject()
        CJPayNetworkManager.postForm(
            requestUrl,
            CJPayParamsUtils.getHttpData(
                "tp.customer.get_link_chat_url",
                params.toString(),
                hostInfo?.appId,
                hostInfo?.merchantId
            ),
            CJPayParamsUtils.getNetHeaderData(
                requestUrl,
                "tp.customer.get_link_chat_url",
                HashMap()
            ),
            object : ICJPayCallback {
                // Keeps the Context passed to goCustomerService for use when the reply arrives
                // later.
                val callbackContext = context
                override fun onResponse(response: JSONObject?) {
                    val jsonResponseData = response?.optJSONObject("response")
                    response?.optString("sign")
                    val code = jsonResponseData?.optString("code") ?: ""
                    jsonResponseData?.optString("msg")
                    val linkChatUrl = jsonResponseData?.optString("link_chat_url")

                    // The chat page opens only for code UM0000 with a non-empty link; any other
                    // code or a missing response object shows nothing.
                    if ("UM0000" == code && !linkChatUrl.isNullOrEmpty()) {
                        // The reply comes back asynchronously, so the Activity may have finished
                        // in the meantime, and a non-Activity context never opens the page.
                        if (callbackContext is Activity && !callbackContext.isFinishing) {
                            openH5(callbackContext, linkChatUrl, hostInfo)
                        }
                    }
                }

                override fun onFailure(response: JSONObject?) {
                    // Same check as on success: the toast appears only while the Activity is still
                    // alive.
                    if (callbackContext is Activity && !callbackContext.isFinishing) {
                        Toast.makeText(
                            callbackContext,
                            callbackContext.getString(R.string.cj_pay_network_error2),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**客服弹窗的曝光和点击事件*/

    @JvmStatic
    fun logGoCustomerServiceDialogShow(
        case: String,
        code: String,
        desc: String,
        merchantId: String,
        appId: String
    ) {
        // The empty button means button_name is left out of the show event.
        logGoCustomerServiceEvent(
            "wallet_im_service_pop_imp",
            case,
            code,
            desc,
            "",
            merchantId,
            appId
        )
    }

    @JvmStatic
    fun logGoCustomerServiceButtonClick(
        case: String,
        code: String,
        desc: String,
        button: String,
        merchantId: String,
        appId: String
    ) {
        logGoCustomerServiceEvent(
            "wallet_im_service_pop_click",
            case,
            code,
            desc,
            button,
            merchantId,
            appId
        )
    }

    @JvmStatic
    private fun logGoCustomerServiceEvent(
        eventName: String?,
        caseType: String?,
        code: String?,
        msg: String?,
        button: String,
        merchantId: String?,
        appId: String?
    ) {
        val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        params.put("case", caseType)
        params.put("error_code", code)
        params.put("error_message", msg)
        // An empty button leaves the key out entirely instead of sending an empty value, so a
        // click logged with "" differs from a show event only by its event name.
        if (button.isNotEmpty()) {
            params.put("button_name", button)
        }
        CJPayCallBackCenter.getInstance().onEvent(eventName, params)
    }

    @JvmStatic
    fun getErrorDialogBuilder(): ErrorDialogBuilder.ErrorDialogBuilderStageOne {
        // Returns the first stage of ErrorDialogBuilder's chained builder.
        return ErrorDialogBuilder.getBuilder()
    }

    /**action 为 13 时点击后弹窗不关闭*/

    @JvmStatic
    fun shouldDialogCloseOnClick(action: Int): Boolean {
        // Example: 0 or 12 give true, and 13 gives false.
        return action != 13
    }
}
