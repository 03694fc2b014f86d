/*
 * Opens the credit-pay activation page named by the pay info's credit_activate_url. The URL's
 * cj_page_type query parameter picks the route: "lynx" hands the whole URL to the host app's
 * scheme opener, and anything else opens it through the H5 service with host info from
 * ShareData.outParams. Each attempt, including one that throws, is then reported as a
 * wallet_rd_credit_activate event carrying the URL.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.proxy

import android.net.Uri
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import jaldalix.android.support.v4.app.FragmentActivity
import org.json.JSONObject
import java.net.URLDecoder

class CreditPayActivateProxy(activity: FragmentActivity?) {
    val activity: FragmentActivity? = activity

    fun start(payInfo: CJPayPayInfo) {
        startBySelf(payInfo.credit_activate_url)
    }

    private fun startBySelf(url: String?) {
        try {
            // Any exception here skips opening the page; it is still logged with the url, or with
            // the text "url is null" when url is null.
            val uri = Uri.parse(url)
            val cjPageType = getQueryParam(uri, "cj_page_type")
            if ("lynx" == cjPageType) {
                gotoLynxPage(url)
            } else {
                goToH5Activate(url)
            }
            logCreditActivate(url)
        } catch (e: java.lang.Exception) {
            logCreditActivate(url?: "url is null")
        }
    }

    /**
     * Returns "" when the parameter is missing or empty, otherwise its URL-decoded value; e.g.
     * ?cj_page_type=lynx gives "lynx".
     */
    private fun getQueryParam(uri: Uri, key: String): String? {
        return if (TextUtils.isEmpty(uri.getQueryParameter(key))) "" else URLDecoder.decode(uri.getQueryParameter(key))
    }

    private fun gotoLynxPage(schema: String?) {
        schema?: return
        // The context-aware opener takes priority and then needs a non-null activity, otherwise
        // nothing opens; the context-free opener is used only when the first is not registered.
        if (CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface() != null) {
            if (activity != null) {
                CJPayCallBackCenter.getInstance().getOpenSchemeWithContextInterface().openScheme(activity, schema)
            }
        } else if (CJPayCallBackCenter.getInstance().getOpenSchemeInterface() != null) {
            CJPayCallBackCenter.getInstance().getOpenSchemeInterface().openScheme(schema)
        }
    }

    private fun goToH5Activate(activateUrl: String?) {
        val cjPayH5Service: ICJPayH5Service? = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        // Without the H5 service or an activity nothing opens, though startBySelf still logs the
        // attempt.
        if (cjPayH5Service != null && activity != null) {
            cjPayH5Service?.startH5ByScheme(
                    H5SchemeParamBuilder()
                            .setContext(activity)
                            .setUrl(activateUrl)
                            .setHostInfo(ShareData.outParams?.hostInfo ?: JSONObject())
            )
        }
    }

    /**
     * Missing merchant and app ids become empty strings, and any exception while building or
     * sending the event is swallowed, so logging cannot fail the caller.
     */
    private fun logCreditActivate(url: String?) {
        try {
            val cjPayHostInfo: CJPayHostInfo = CJPayHostInfo.toBean(ShareData.outParams?.hostInfo)
            val logV1 = CJPayParamsUtils.getCommonLogParams(cjPayHostInfo.merchantId?: "", cjPayHostInfo.appId ?: "")
            logV1.put("url", url ?: "");
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_credit_activate", logV1)
        } catch (ignored: Exception) {
        }
    }
}
