// Stand-in for the monitoring library's (com.bytedance.framwork.core.sdkmonitor) SDKMonitor: one monitor per app id
// that logs each report and keeps it in memory (records()); nothing is sent anywhere.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    private final String aid;
    private final List<JSONObject> records = new ArrayList<>();

    SDKMonitor(String aid) {
        this.aid = aid;
    }

    public void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExt) {
        record("status_duration", serviceName, status, duration, logExt);
    }

    public void monitorStatusRate(String serviceName, int status, JSONObject logExt) {
        record("status_rate", serviceName, status, null, logExt);
    }

    public void monitorCommonLog(String logType, JSONObject logExt) {
        record("common_log", logType, 0, null, logExt);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExt) {
        JSONObject values = new JSONObject();
        try {
            values.put("category", category);
            values.put("metric", metric);
        } catch (Exception ignored) {
        }
        record("event", serviceName, 0, values, logExt);
    }

    /** Every report so far, oldest first. */
    public synchronized List<JSONObject> records() {
        return new ArrayList<>(records);
    }

    private synchronized void record(String kind, String name, int status, JSONObject values, JSONObject logExt) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("kind", kind);
            entry.put("name", name);
            entry.put("status", status);
            entry.put("values", values);
            entry.put("log_ext", logExt);
        } catch (Exception ignored) {
        }
        records.add(entry);
        Log.i("SDKMonitor", aid + " " + entry);
    }
}
