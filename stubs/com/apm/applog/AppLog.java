// Stand-in for the APM analytics library's AppLog: instances exist per app id once the host initialises one; the
// host here initialises none, so getInstance answers null.
package com.apm.applog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppLog {
    private static final Map<String, AppLog> INSTANCES = new ConcurrentHashMap<>();

    private final String did;

    AppLog(String did) {
        this.did = did;
    }

    public static AppLog getInstance(String appId) {
        return INSTANCES.get(appId);
    }

    public String getDid() {
        return did;
    }
}
