/*
 * Sends a credit-activation URL either to a Lynx page or to an H5 container. The choice depends on
 * its cj_page_type query parameter. Lynx pages open through scheme callbacks registered on
 * CJPayCallBackCenter, and H5 pages go through the ICJPayH5Service found in CJPayServiceManager.
 * openLynxPageWithCallback takes a separate path: it hands a schema to the registered generalPay
 * so that the result comes back through the given callback.
 */
package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import java.net.URLDecoder
import org.json.JSONObject

object CJPayH5LynxUtil{
    fun gotoCreditActivate(context: Context?, url: String?, hostInfo: CJPayHostInfo?) {
        // Any Exception from parsing or dispatch is swallowed, so a bad url opens nothing.
        try {
            val uri = Uri.parse(url)
            val cj_page_type = getQueryParam(uri, "cj_page_type")
            // For example, "...?cj_page_type=lynx" opens the Lynx page, while a missing parameter
            // or any other value, such as "h5", opens the H5 page.
            if ("lynx" == (cj_page_type?: "")) {
                gotoLynxPage(context, url)
            } else {
                goToH5ActivateCreditPay(context, url, hostInfo)
            }
        } catch (e: Exception) {
        }
    }

    private fun gotoLynxPage(context: Context?, schema: String?) {
        // A null schema opens nothing.
        schema ?: return

        // The context-aware callback takes priority over the context-free one; if neither is
        // registered, nothing opens.
        if (CJPayCallBackCenter.getInstance().openSchemeWithContextInterface != null) {
            CJPayCallBackCenter.getInstance().openSchemeWithContextInterface.openScheme(context, schema)
        } else if (CJPayCallBackCenter.getInstance().openSchemeInterface != null) {
            CJPayCallBackCenter.getInstance().openSchemeInterface.openScheme(schema)
        }
    }

    private fun goToH5ActivateCreditPay(
        context: Context?,
        activateUrl: String?,
        hostInfo: CJPayHostInfo?
    ) {
        // If no H5 service is registered, the call does nothing and reports nothing.
        val bridgedImplementation = CJPayServiceManager.getInstance().getIService(
            ICJPayH5Service::class.java
        ) as ICJPayH5Service?
        if (bridgedImplementation != null) {
            val param = H5SchemeParamBuilder()
                .setContext(context)
                .setUrl(activateUrl)
                .setHostInfo(CJPayHostInfo.toJson(hostInfo))
            bridgedImplementation.startH5ByScheme(param)
        }
    }

    private fun getQueryParam(uri: Uri, key: String): String {
        // getQueryParameter already decodes once, so this second pass also decodes values that
        // were encoded twice; a missing or empty value gives "".
        return if (TextUtils.isEmpty(uri.getQueryParameter(key))) "" else URLDecoder.decode(
            uri.getQueryParameter(key)
        )
    }

    /**
     * 打开Lynx页面
     * @param activity 当前Activity
     * @param lynxSchema Lynx页面的schema
     * @param hostInfo 宿主信息
     * @param callback 支付回调
     */
    fun openLynxPageWithCallback(
        activity: Activity,
        lynxSchema: String,
        hostInfo: CJPayHostInfo?,
        callback: IGeneralPay.IGeneralPayCallback
    ) {
        // Without a registered generalPay, nothing opens and the callback is never invoked.
        val generalPay = CJPayCallBackCenter.getInstance().generalPay
        if (generalPay != null) {
            // The schema is wrapped as a JSON object with a single "schema" key.
            val params = JSONObject().apply {
                safePut("schema", lynxSchema)
            }
            generalPay.pay(
                activity,
                params.toString(),
                98, "", "", "", "from_native", CJPayHostInfo.copy(
                    hostInfo
                ), callback
            )
        }
    }
}
