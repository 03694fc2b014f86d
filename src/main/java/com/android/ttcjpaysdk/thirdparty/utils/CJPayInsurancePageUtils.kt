/*
 * Opens the insurance detail page in the SDK web view. It builds a page address on the server
 * domain with the app id, merchant id and a JSON extra_query holding the source. That address is
 * URL-encoded inside an sslocal scheme and handed, with the host info, to the registered H5
 * service. Nothing opens when the service is absent or when building fails.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object CJPayInsurancePageUtils {

    @JvmStatic
    fun gotoInsuranceDetail(context: Context?, source: String, cjPayHostInfo: CJPayHostInfo?) {
        // A null host info gives empty ids, so the query carries app_id= and merchant_id= with no
        // values.
        val appId = cjPayHostInfo?.appId ?: ""
        val merchantId = cjPayHostInfo?.merchantId ?: ""
        val url: String
        try {
            val localSchemaJsonObject = JSONObject()
            localSchemaJsonObject.put("insurance_source", source);
            val urlLocalSchema: StringBuilder = StringBuilder().apply {
                append(CJPayParamsUtils.getBDServerDomain()).append("/usercenter/insurance?")
                append("app_id=").append(appId)
                append("&merchant_id=").append(merchantId)
                // JSONObject's string form is appended as is, e.g. {"insurance_source":"pay"}; the
                // whole inner address is encoded once below.
                append("&extra_query=").append(localSchemaJsonObject)
            }
            // Encoding the inner address keeps its ? and & from being read as parameters of the
            // outer scheme; canvas_mode and status_bar_text_style belong to the outer scheme.
            url = "sslocal://cjpay/webview?url=" + URLEncoder.encode(urlLocalSchema.toString()) + "&canvas_mode=1&status_bar_text_style=dark"
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) as ICJPayH5Service?
        if (h5Service != null) {
            if (url.isNotEmpty()) {
                h5Service.startH5ByScheme(H5SchemeParamBuilder()
                        .setContext(context)
                        .setUrl(url)
                        .setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)))
            }
        }
    }

}
