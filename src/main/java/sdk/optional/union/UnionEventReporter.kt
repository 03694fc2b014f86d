/*
 * Adapts JSON-shaped monitor events to the monitor service by copying categories into a string map
 * and metrics into a number map, and routes plain actions to UnionCoreData.sendLog.
 */
package sdk.optional.union

import android.text.TextUtils
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

class UnionEventReporter : EventReporter() {
    override fun reportMonitorEvent(
        event_name: String?,
        category: JSONObject?,
        metric: JSONObject?,
        extra: JSONObject?
    ) {
        // Any Throwable, including a failed key cast or service lookup, is printed and swallowed,
        // so the event is dropped without reaching the caller.
        try {
            val finalCategory: MutableMap<String, String> = HashMap()
            if (category != null) {
                val iterator: Iterator<*> = category.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next() as String
                    val value = category.optString(key)
                    // Empty strings are left out of the category map.
                    if (!TextUtils.isEmpty(value)) {
                        finalCategory[key] = value
                    }
                }
            }
            val finalMetric: MutableMap<String, Double> = HashMap()
            if (metric != null) {
                val iterator: Iterator<*> = metric.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next() as String
                    val value = metric.optDouble(key)
                    // optDouble gives NaN for a value that is not a number, so such metrics are
                    // skipped.
                    if (!value.isNaN()) {
                        finalMetric[key] = value
                    }
                }
            }
            val monitorService =
                ServiceManager.getService(IMonitorService::class.java)
            // extra is passed on unfiltered.
            monitorService.monitorEvent(event_name, finalCategory, finalMetric, extra)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun reportAction(
        actionName: String,
        params: JSONObject
    ) {
        UnionCoreData.getInstance().sendLog(false, actionName, params)
    }
}
