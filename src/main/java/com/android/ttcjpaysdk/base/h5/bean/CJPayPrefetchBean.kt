package com.android.ttcjpaysdk.base.h5.bean

import org.json.JSONObject

/**
 * One entry of the "webview_prefetch_config" settings: the page path and hosts it applies to, and the
 * request (api url, method, fixed data) whose answer is fetched before the page asks for it.
 */
class CJPayPrefetchBean {
    var path: String = ""
    var hostList: MutableList<String> = mutableListOf()
    var api: String = ""
    var method: String = ""
    var data: JSONObject = JSONObject()

    companion object {
        @JvmStatic
        fun transformJson(json: JSONObject?): CJPayPrefetchBean {
            val bean = CJPayPrefetchBean()
            if (json == null) {
                return bean
            }
            bean.path = json.optString("path")
            val hosts = json.optJSONArray("host")
            if (hosts != null) {
                for (i in 0 until hosts.length()) {
                    bean.hostList.add(hosts.optString(i))
                }
            }
            bean.api = json.optString("api")
            bean.method = json.optString("method")
            bean.data = json.optJSONObject("data") ?: JSONObject()
            return bean
        }
    }
}
