/*
 * Opens a forgot-password page for a merchant and app. A schema URL is used if one is passed in,
 * and otherwise it is read from settings. If a URL is found, it is opened through whichever scheme
 * callback is registered. If none is found, or opening it throws, an H5 page on the server domain
 * is started instead. Null ids and extra become empty strings, and a null context stops
 * everything.
 */
package com.android.ttcjpaysdk.base.settings.utils

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

object CJPayForgetPasswordUtils {
    private const val CJ_PAY_FORGOT_PASSWORD_URL = "/usercenter/setpass/guide"

    fun openForgotPasswordByScheme(
        appId: String?,
        merchantId: String?,
        context: Context?,
        extra: String? = "",
        schema: String? = ""
    ) {
        // A null context returns at once and opens nothing.
        val context_ = context ?: return
        nullSafeOpenForgotPasswordByScheme(appId.orEmpty(), merchantId.orEmpty(), context_, extra.orEmpty(), schema)
    }

    private fun nullSafeOpenForgotPasswordByScheme(
        appId: String,
        merchantId: String,
        context: Context,
        extra: String,
        schema: String?
    ) {
        // Falls back to the schema from settings when none is passed in
        val schemaUrl = if (schema.isNullOrBlank()) {
            CJPaySettingsManager.getInstance().migrateToLynxSchemas?.forgetpass_schema.orEmpty()
        } else {
            schema
        }

        // A blank result, as when no schema is passed and settings hold none, goes straight to the
        // H5 page.
        if (schemaUrl.isNotBlank()) {
            tryGotoLynxForgetPassword(schemaUrl, appId, merchantId, context, extra)
        } else {
            gotoH5ForgotPassword(appId, merchantId, context, extra)
        }
    }

    private fun tryGotoLynxForgetPassword(
        url: String?,
        appId: String,
        merchantId: String,
        context: Context,
        extra: String = ""
    ) {
        // The parameters are joined with '&', so the schema URL is expected to carry a query
        // already.
        val openSchemaUrl = "$url" +
            "&merchant_id=$merchantId&app_id=$appId" +
            "&caijing_disable_router_match=1"
        try {
            // The context-aware callback takes priority. If neither callback is set, nothing opens
            // and no H5 fallback happens.
            if (CJPayCallBackCenter.getInstance().openSchemeWithContextInterface != null) {
                CJPayCallBackCenter.getInstance().openSchemeWithContextInterface.openScheme(context, openSchemaUrl)
            } else if (CJPayCallBackCenter.getInstance().openSchemeInterface != null) {
                CJPayCallBackCenter.getInstance().openSchemeInterface.openScheme(openSchemaUrl)
            }
        } catch (e: Exception) {
            gotoH5ForgotPassword(appId, merchantId, context, extra)
        }
    }

    private fun gotoH5ForgotPassword(
        appId: String,
        merchantId: String,
        context: Context,
        extra: String = ""
    ) {
        // extra is appended as is, so extra '&a=1' with ids m and x gives
        // ?merchant_id=m&app_id=x&a=1.
        val url = CJPayParamsUtils.getBDServerDomain() + CJ_PAY_FORGOT_PASSWORD_URL +
            "?merchant_id=$merchantId&app_id=$appId$extra"

        val iCJPayH5Service =
            CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        val hostInfo = CJPayHostInfo().apply {
            this.merchantId = merchantId
            this.appId = appId
        }
        val builder = H5ParamBuilder()
            .setContext(context)
            .setUrl(url)
            .setHostInfo(CJPayHostInfo.Companion.toJson(hostInfo))
        // If no H5 service is registered, the call is skipped and nothing opens.
        iCJPayH5Service?.startH5(builder)
    }
}
