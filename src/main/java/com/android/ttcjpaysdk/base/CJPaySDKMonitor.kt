/*
 * Wraps a monitoring client keyed by one fixed id. The init block sets the client up from host
 * info the first time the object is accessed. Each static method then forwards a status, rate, log
 * or event report to the instance looked up by that id. Because init runs only once, a host
 * context that is still null at that moment means setup is skipped for the life of the process.
 */
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils

import org.json.JSONObject

object CJPaySDKMonitor {
    /**
     * Key for the endpoint setup, the init call and every getInstance lookup, so every call must
     * pass this same value.
     */
    private const val AID = "YOUR_MONITOR_AID"
    private const val CONFIG_URL = "https://monitor.vendor.example/monitor/appmonitor/v2/settings"
    private const val REPORT_URL = "https://monitor.vendor.example/monitor/collect/"

    // Sets up the SDK monitor once the host application context is known; failures are ignored.
    init {
        // Any Throwable during setup is discarded, leaving the monitor uninitialised without
        // telling the caller.
        try {
            val applicationContext = CJPayHostInfo.applicationContext
            if (applicationContext != null) {
                SDKMonitorUtils.setConfigUrl(AID, listOf(CONFIG_URL))
                SDKMonitorUtils.setDefaultReportUrl(AID, listOf(REPORT_URL))
                val jSONObject = JSONObject()
                jSONObject.put("device_id", CJPayHostInfo.did)
                jSONObject.put("host_aid", CJPayHostInfo.aid)
                // JSONObject.put with a null value removes the key, so a missing channel is sent
                // as "unknown" instead of being dropped.
                jSONObject.put("channel", CJPayHostInfo.channel ?: "unknown")
                jSONObject.put("sdk_version", CJPayBasicUtils.getSDKVersionCode())
                jSONObject.put(
                    "app_version",
                    CJPayBasicUtils.getAppVersionCode(CJPayHostInfo.applicationContext)
                )
                jSONObject.put("update_version_code", CJPayHostInfo.appUpdateVersion)
                SDKMonitorUtils.initMonitor(
                    applicationContext, AID, jSONObject,
                    object : SDKMonitor.IGetExtendParams {
                        // No session id or common params are supplied; both callbacks return null.
                        override fun getSessionId(): String? {
                            return null
                        }

                        override fun getCommonParams(): Map<String, String>? {
                            return null
                        }
                    }
                )
            }
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun monitorStatusAndDuration(
        serviceName: String,
        status: Int,
        duration: JSONObject?,
        logExt: JSONObject?
    ) {
        try {
            // Any Throwable from the lookup or the report is discarded, so reporting never breaks
            // the caller's flow.
            SDKMonitorUtils.getInstance(AID).monitorStatusAndDuration(serviceName, status, duration, logExt)
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun monitorStatusRate(serviceName: String, status: Int, logExt: JSONObject?) {
        try {
            SDKMonitorUtils.getInstance(AID).monitorStatusRate(serviceName, status, logExt)
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun monitorCommonLog(logType: String, logExt: JSONObject?) {
        try {
            SDKMonitorUtils.getInstance(AID).monitorCommonLog(logType, logExt)
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, logExt: JSONObject?) {
        try {
            SDKMonitorUtils.getInstance(AID).monitorEvent(serviceName, category, metric, logExt)
        } catch (ignored: Throwable) {
        }
    }
}
