package com.android.ttcjpaysdk.base.h5.utils

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Prefetches the data of a page about to open, when the settings name a request for its path and
 * host: posts the request's fixed data plus the page's query parameters and caches the JSON answer.
 */
class GetSettingsRunnable(
    private val type: String,
    private val path: String?,
    private val params: Map<String, String>,
    private val host: String?
) : Runnable {
    override fun run() {
        val bean = CJPayPreFetchDataManager.getPrefetchData(path, host) ?: return
        if (bean.api.isEmpty()) {
            return
        }
        val key = "$type$path$host"
        CJPayPreFetchDataManager.requestTagMap[key] = true
        try {
            val form = FormBody.Builder()
            val httpData = HashMap(CJPayPreFetchDataManager.getHttpData(bean.method, bean.data))
            httpData.putAll(params)
            httpData.forEach { (name, value) -> form.add(name, value) }
            val request = Request.Builder().url(bean.api).post(form.build()).build()
            client.newCall(request).execute().use { response ->
                val body = response.body()?.string()
                if (response.isSuccessful && !body.isNullOrEmpty()) {
                    CJPayPreFetchDataManager.cacheDataMap[key] = JSONObject(body)
                }
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
