/*
 * Builds small JSON payloads and passes them, with an event name, to the monitor service found
 * through ServiceManager. Each build helper starts from a fresh JSONObject and chains put calls.
 * For example, buildFailureStatus(2, 7) yields {"status":2,"error_code":7}.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor events of the account pages: a status (category), a duration (metric) and extra values, sent through the
 * host's monitor service.
 */
public class EventReportUtils {
    public static void report(String event, JSONObject status, JSONObject duration, JSONObject extra) {
        IMonitorService monitor = ServiceManager.getService(IMonitorService.class);
        // When no monitor service is registered, the event is dropped without any error.
        if (monitor != null) {
            monitor.monitorEvent(event, status, duration, extra);
        }
    }

    public static JSONObject buildStatus(int status) {
        return put(new JSONObject(), "status", status);
    }

    public static JSONObject buildFailureStatus(int status, int errorCode) {
        return put(buildStatus(status), "error_code", errorCode);
    }

    public static JSONObject buildDuration(long duration) {
        return put(new JSONObject(), "duration", duration);
    }

    public static JSONObject buildUserInfo(long userId) {
        return put(new JSONObject(), "user_id", userId);
    }

    public static JSONObject buildErrorInfo(int errorCode, String errorMsg, String extra) {
        // A null errorMsg or extra leaves that key out of the object, because JSONObject.put with
        // a null value removes the key.
        return put(put(put(new JSONObject(), "error_code", errorCode), "error_msg", errorMsg), "extra", extra);
    }

    /**
     * JSONObject.put returns the same object, which lets the calls nest. Its checked JSONException
     * is rethrown unchecked; it is raised, for example, for a null key or a non-finite number.
     */
    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
