/*
 * Keeps a process-wide, in-memory store of web page prefetch data, keyed by type, path and host
 * joined with no separator. prefetchData splits a URL into its path, host and query parameters and
 * queues a task on one background thread. getDataFromMemory queues a read on that same thread only
 * when a request tag exists for the key. Otherwise it answers the callback at once with null.
 * Because both go through a single-thread executor, their tasks run one at a time in the order
 * they were queued. getPrefetchData looks up a matching entry in the prefetch config from
 * settings, and releaseAll and removeCacheData drop entries from both maps together.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.net.Uri
import android.text.TextUtils

import com.android.ttcjpaysdk.base.h5.bean.CJPayPrefetchBean
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONObject

object CJPayPreFetchDataManager {
    // 缓存数据
    var cacheDataMap = ConcurrentHashMap<String, JSONObject>()

    // 请求锁
    var requestTagMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Created on first use, with one worker thread, so prefetch and read tasks never overlap and
     * keep their submission order.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun prefetchData(type: String, url: String) {
        // An empty URL is ignored and nothing is queued.
        if (url.isNotEmpty()) {
            // A URL that fails to parse is swallowed here, so it simply produces no prefetch.
            try {
                val paramsMap = HashMap<String, String>()
                val uri: Uri = Uri.parse(url)
                val path = uri.path
                val requestHost = uri.host
                // Each query key is stored once with its first value, so "?a=1&a=2" puts a=1 in
                // the map.
                uri.queryParameterNames.forEach { key ->
                    paramsMap[key] = uri.getQueryParameter(key)
                }
                executor.execute(GetSettingsRunnable(type, path, paramsMap, requestHost))
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun getDataFromMemory(type: String, path: String, host: String, callback: IGetDataCallback) {
        // Example: type "cjpay_h5", path "/pay" and host "x.com" give the key "cjpay_h5/payx.com".
        // removeCacheData builds the same form.
        val key = "$type$path$host"
        // Without a tag, the callback gets null on the caller's thread. With a tag, the callback
        // runs from the executor after any earlier queued tasks.
        if (requestTagMap.containsKey(key)) {
            executor.execute(GetDataRunnable(key, callback))
        } else {
            callback.onGetData(null)
        }
    }

    /**
     * 通过JSONObject获取到请求map
     * @param method 请求方法
     * @param dataJson 预取数据请求参数
     */
    fun getHttpData(method: String, dataJson: JSONObject): Map<String, String> {
        val params = HashMap<String, String>()
        // Every value is read with optString, so nested objects or numbers become their string
        // form.
        dataJson.keys().forEach { key ->
            val value = dataJson.optString(key)
            params[key] = value
        }
        // Set last, so it overrides any "method" key that came from dataJson.
        params["method"] = method
        return params
    }

    /**
     * 清理缓存
     */
    @JvmStatic
    fun releaseAll() {
        // Both maps are cleared together so no request tag is left pointing at missing data.
        cacheDataMap.clear()
        requestTagMap.clear()
    }

    /**
     * 移除入参对应的缓存数据
     */
    @JvmStatic
    fun removeCacheData(type: String, path: String, host: String) {
        removeCacheData("$type$path$host")
    }

    /**
     * 移除入参对应的缓存数据
     */
    @JvmStatic
    fun removeCacheData(key: String) {
        cacheDataMap.remove(key)
        requestTagMap.remove(key)
    }

    /**
     * 获取prefetch配置，找不到返回null
     */
    @JvmStatic
    fun getPrefetchData(path: String?, host: String?): CJPayPrefetchBean? {
        // A null or empty path returns null without reading settings.
        if (!TextUtils.isEmpty(path)) {
            // The config is read and parsed again on every call.
            val prefetchConfig = CJPaySettingsManager.getInstance().getSettingsInfo("webview_prefetch_config")
            if (!TextUtils.isEmpty(prefetchConfig)) {
                try {
                    val configJson = JSONObject(prefetchConfig)
                    val prefetchDataArray = configJson.optJSONArray("prefetch_data")
                    if (prefetchDataArray != null) {
                        val prefetchList = mutableListOf<CJPayPrefetchBean>()
                        // Every entry is converted first. The search then returns the first entry,
                        // in array order, whose path matches and whose hostList holds the exact
                        // host.
                        for (prefetchDataIndex in 0 until prefetchDataArray.length()) {
                            val data = CJPayPrefetchBean.transformJson(prefetchDataArray.optJSONObject(prefetchDataIndex))
                            prefetchList.add(data)
                        }
                        prefetchList.forEach {
                            if (TextUtils.equals(path, it.path)) {
                                it.hostList.forEach { innerHost ->
                                    if (host == innerHost) {
                                        return it
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Reached when nothing matches, the config is absent, or parsing threw.
        return null
    }

    const val KEY_PRE_FETCH_DATA = "key_pre_fetch_data"
    const val TYPE_NATIVE = "cjpay_native"
    const val TYPE_WEB = "cjpay_h5"
}
