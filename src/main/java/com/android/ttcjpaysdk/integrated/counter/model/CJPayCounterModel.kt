/*
 * Sends the integrated cashier's five gateway calls: creating a trade from params or from a token,
 * confirming it, querying its result, and querying sign info. Each public method turns its inputs
 * into a JSON biz content and hands it to post. post builds the url, the form data and the headers
 * from the method name and the host ids in ShareData, then passes the request to addRequest. Only
 * the create and sign-info calls take a parser callback.
 */
package com.android.ttcjpaysdk.integrated.counter.model

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback
import com.android.ttcjpaysdk.base.network.ICJPayParserCallback
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfoResp
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import org.json.JSONObject

/**
 * The integrated cashier's gateway calls. Each request carries the session's host ids and is
 * kept so the page can cancel it.
 */
class CJPayCounterModel : MvpModel() {

    /**
     * post gives the same name to the url, the form data and the headers, so one constant drives
     * all three.
     */
    companion object {
        const val METHOD_TRADE_CREATE = "tp.cashdesk.trade_create"
        const val METHOD_TRADE_CREATE_BY_TOKEN = "tp.cashdesk.trade_create_by_token"
        const val METHOD_TRADE_CONFIRM = "tp.cashdesk.trade_confirm"
        const val METHOD_TRADE_QUERY = "tp.cashdesk.trade_query"
        const val METHOD_QUERY_SIGN_INFO = "tp.cashdesk.query_sign_info"
    }

    private fun <T> post(method: String, bizContent: JSONObject, callback: ICJPayNetWorkCallback<T>,
                         parserCallback: ICJPayParserCallback<T>? = null) {
        val url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.INTEGRATED)
        // appId and merchantId are read from ShareData.hostInfo at send time and are null when no
        // host info is set.
        val data = CJPayParamsUtils.getHttpData(method, bizContent.toString(),
            ShareData.hostInfo?.appId, ShareData.hostInfo?.merchantId)
        val headers = CJPayParamsUtils.getNetHeaderData(url, method, ShareData.hostInfo?.extraHeaderMap)
        addRequest(CJPayNetworkManager.postForm(url, data, headers, callback, parserCallback))
    }

    private fun toJson(params: Map<String, String>?): JSONObject {
        val json = JSONObject()
        // A null map gives an empty object, so the request still goes out with "{}" as its biz
        // content.
        params?.forEach { (key, value) -> json.put(key, value) }
        return json
    }

    fun getTradeCreateData(params: MutableMap<String, String>?, callback: ICJPayNetWorkCallback<CounterResponseBean>,
                           parserCallback: ICJPayParserCallback<CounterResponseBean>?) {
        post(METHOD_TRADE_CREATE, toJson(params), callback, parserCallback)
    }

    fun getOuterCounterData(token: String?, extraParam: JSONObject?, callback: ICJPayNetWorkCallback<CounterResponseBean>,
                            parserCallback: ICJPayParserCallback<CounterResponseBean>?) {
        // Copies extraParam by reparsing its text, so adding the token leaves the caller's object
        // untouched, and a null extraParam starts from an empty object. Example: extraParam
        // {"a":1} with a null token gives {"a":1,"token":""}, and a "token" key already in
        // extraParam is overwritten.
        val json = JSONObject(extraParam?.toString() ?: "{}")
        json.put("token", token ?: "")
        post(METHOD_TRADE_CREATE_BY_TOKEN, json, callback, parserCallback)
    }

    fun getSignInfo(token: String?, callback: ICJPayNetWorkCallback<QuerySignInfoResp>,
                    parserCallback: ICJPayParserCallback<QuerySignInfoResp>?) {
        val json = JSONObject()
        json.put("token", token ?: "")
        post(METHOD_QUERY_SIGN_INFO, json, callback, parserCallback)
    }

    fun getTradeConfirmData(params: Map<String, String>?, callback: ICJPayNetWorkCallback<CounterTradeConfirmResponseBean>) {
        post(METHOD_TRADE_CONFIRM, toJson(params), callback)
    }

    fun getTradeQueryData(params: Map<String, String>?, bdPayParamJson: JSONObject?, callback: ICJPayNetWorkCallback<TradeQueryBean>) {
        val json = toJson(params)
        if (bdPayParamJson != null) {
            // The query params go in as a nested JSON object under bd_pay_params, not as a string;
            // with null the key is left out.
            json.put("bd_pay_params", bdPayParamJson)
        }
        post(METHOD_TRADE_QUERY, json, callback)
    }
}
