// Stand-in for the game host's monitor service (performance/event monitor); HostServices registers one that logs.
package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.Map;

public interface IMonitorService extends IService {
    void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra);

    void monitorEvent(String eventName, Map<String, String> category, Map<String, Double> metric, JSONObject extra);

    void ensureNotReachHere(String tag, String message);

    void ensureNotReachHere(String tag, String message, Throwable throwable);
}
