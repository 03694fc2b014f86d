/*
 * Creates a Lynx card through the external Lynx service adapter held by CJPayCallBackCenter, and
 * wraps the caller's callback in a forwarding callback. The wrapper passes every event on
 * unchanged, and on the first onRuntimeReady it also reports how long the card took to load.
 * createLynxCard returns null when the context is null, when creation throws, or when the adapter
 * does not report itself initialised, and it logs the last two cases. monitorLoadTime sends the
 * schema and the elapsed milliseconds to onMonitor.
 */
package com.android.ttcjpaysdk.base.h5

import android.content.Context
import android.net.Uri
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.adapter.ICJExternalLynxCardAdapter
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import org.json.JSONObject

/**
 * Lynx容器工具类
 */
object CJLynxHybridUtils {

    /**
     * 创建Lynx卡片容器并打开指定schema的页面
     * @param context 上下文
     * @param scheme Lynx页面schema
     * @param callback Lynx卡片容器回调，默认为null
     * @return Lynx卡片适配器实例，创建失败时返回null
     */
    fun createLynxCard(
        context: Context?,
        scheme: String,
        callback: ICJExternalLynxCardCallback? = null
    ): ICJExternalLynxCardAdapter? {
        // A null context returns null at once, with nothing created or logged.
        return context?.let { transformContext ->
            //记录开始时间，只上报第一次onRuntimeReady的耗时
            var startTime = System.currentTimeMillis()

            //创建LynxCard
            val adapter = try {
                // If no service adapter is registered, the safe call yields null, and the isInit
                // check below treats that as an initialisation failure.
                CJPayCallBackCenter.getInstance().getExternalLynxServiceAdapter()?.createHybridCard(
                    transformContext,
                    Uri.parse(scheme),
                    object : ICJExternalLynxCardCallback {

                        // This and the other plain overrides only forward; when callback is null,
                        // the events are dropped.
                        override fun onTemplateLoaded(view: View?, isOffline: Boolean) {
                            callback?.onTemplateLoaded(view, isOffline)
                        }

                        override fun onLoadSuccess(view: View) {
                            callback?.onLoadSuccess(view)
                        }

                        override fun onPageStart(view: View, url: String?) {
                            callback?.onPageStart(view, url)
                        }

                        override fun onLoadFailed(view: View, errMsg: String?) {
                            callback?.onLoadFailed(view, errMsg)
                        }

                        override fun onRuntimeReady(view: View) {
                            // 上报lynx加载耗时
                            if (startTime > 0) {
                                // Time runs from just before createHybridCard was called, e.g.
                                // start 1000 and runtime ready at 1350 reports 350.
                                monitorLoadTime(scheme, System.currentTimeMillis() - startTime)
                                // Zeroing startTime makes the check above fail on later
                                // onRuntimeReady calls, so only the first one is reported.
                                startTime = 0L
                            }
                            callback?.onRuntimeReady(view)
                        }

                        override fun onFirstScreen(view: View) {
                            callback?.onFirstScreen(view)
                        }

                        override fun onFallback() {
                            callback?.onFallback()
                        }

                        override fun onReceivedError(view: View, info: String?) {
                            callback?.onReceivedError(view, info)
                        }
                    }
                )
            } catch (e: Exception) {
                // A throwing creation is logged here and then again by the isInit check, because
                // adapter becomes null.
                CJPayCallBackCenter.getInstance().uploadExceptionLog("CJLynxHybridUtils", "createLynxCard", e.message)
                null
            }

            // "!= true" rejects both a null adapter and one whose isInit returns false.
            if (adapter?.isInit() != true) {
                CJPayCallBackCenter.getInstance().uploadExceptionLog("CJLynxHybridUtils", "createLynxCard", "lynx容器初始化失败")
                null
            } else {
                adapter
            }
        }
    }

    /**
     * Exceptions from building the JSON or from onMonitor are swallowed, so a reporting failure
     * cannot break the callback chain.
     */
    private fun monitorLoadTime(schema: String, loadTime: Long) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("schema", schema)
            jsonObject.put("load_time", loadTime)
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_lynxcard_load_time", jsonObject)
        } catch (e: Exception) {
            // ignore
        }
    }
}
