// Stand-in for the analytics library's static AppLog (used when the host has no analytics service): it holds an
// init config once initialised; the host here does not initialise it, so there is no config and nothing to flush.
package com.bytedance.applog;

import org.json.JSONObject;

public class AppLog {
    private static Object initConfig;

    public static Object getInitConfig() {
        return initConfig;
    }

    public static void flush() {
    }

    public static void onEventV3(String event, JSONObject params, int version) {
        if (initConfig == null) {
            throw new IllegalStateException("AppLog not initialised");
        }
    }
}
