// Stand-in for the monitoring library's (com.bytedance.framwork.core.sdkmonitor) SDKMonitorUtils: keeps the
// configuration per app id and hands out one recording SDKMonitor per app id. The URLs are kept, never called.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();
    private static final Map<String, List<String>> CONFIG_URLS = new HashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new HashMap<>();
    private static final Map<String, JSONObject> HEADERS = new HashMap<>();

    public static synchronized void setConfigUrl(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, urls);
    }

    public static synchronized void setDefaultReportUrl(String aid, List<String> urls) {
        REPORT_URLS.put(aid, urls);
    }

    public static synchronized void initMonitor(Context context, String aid, JSONObject header, SDKMonitor.IGetExtendParams params) {
        HEADERS.put(aid, header);
        getInstance(aid);
    }

    public static synchronized SDKMonitor getInstance(String aid) {
        SDKMonitor monitor = MONITORS.get(aid);
        if (monitor == null) {
            monitor = new SDKMonitor(aid);
            MONITORS.put(aid, monitor);
        }
        return monitor;
    }
}
