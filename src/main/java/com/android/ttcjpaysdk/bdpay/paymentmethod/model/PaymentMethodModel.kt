/*
 * Builds and sends a form POST to the BDPAY host for a named method. The JSON param is packed with
 * the host app id and merchant id read from ShareData.outParams, and the headers use that host's
 * extra header map. The pending call goes to the MvpModel base through addRequest, and results
 * come back only through the callback wrapped by ZeusTransformUtils.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.model

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.json.JSONObject

class PaymentMethodModel:MvpModel() {

    fun <T> request(methodName: String, param: JSONObject , callback: ICJPayNetWorkCallback<T>) {
        @Suppress("UNCHECKED_CAST")
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback, ICJPayNetWorkCallback::class.java, "jaldalix.plugin.union"
        ) as ICJPayNetWorkCallback<T>
        val url = CJPayParamsUtils.getHttpUrl(methodName, CJPayParamsUtils.HostAPI.BDPAY)
        // Host info is read from the shared out params on every call, so a request made before
        // ShareData.outParams is set goes out with whatever toBean yields for null.
        val hostInfo = CJPayHostInfo.toBean(ShareData.outParams?.hostInfo)
        val data =  CJPayParamsUtils.getHttpData(methodName,
            param.toString(),
            hostInfo.appId,
            hostInfo.merchantId
        )
        @Suppress("UNCHECKED_CAST")
        val headers =  CJPayParamsUtils.getNetHeaderData(
            url, methodName,
            ZeusTransformUtils.preCheckCast(
                hostInfo.extraHeaderMap, Map::class.java, "jaldalix.plugin.union"
            ) as Map<String, String>?)
        // postForm returns the call and addRequest hands it to the MvpModel base; this method
        // itself returns nothing.
        addRequest(CJPayNetworkManager.postForm(url, data, headers, wrappedCallback))
    }
}
