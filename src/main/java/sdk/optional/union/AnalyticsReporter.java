/*
 * Keeps per-flow state in three static maps (action label, start time and common params), guarded
 * by the class lock. Every reportEvent, report, reportWithResult and track call that has a step
 * becomes one log event, built by send. markStart should come before a flow's steps, because it
 * sets the start time and drops params left from an earlier run. reportEvent with a map only
 * stores params and sends nothing.
 */
package sdk.optional.union;

import android.os.SystemClock;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Flow events of the login and pay entries. A flow ("pay", "login") is marked started, may gather
 * common params, then each step is sent as "&lt;flow&gt;_&lt;step&gt;" once when it starts and once
 * with its result, carrying the time since the flow started.
 */
public class AnalyticsReporter {

    private static final Map<String, String> actions = new HashMap<>();
    private static final Map<String, Long> startTimes = new HashMap<>();
    private static final Map<String, Map<String, Object>> commonParams = new HashMap<>();

    public static synchronized void markAction(String flow, String action) {
        actions.put(flow, action);
    }

    public static synchronized void markStart(String flow) {
        startTimes.put(flow, SystemClock.elapsedRealtime());
        commonParams.remove(flow);
    }

    /**
     * Keeps params that every later event of this flow carries.
     */
    public static synchronized void reportEvent(String flow, Map<String, ?> params) {
        // Later calls merge into the same map: a key given twice keeps its latest value, and null
        // keys or values are skipped.
        Map<String, Object> common = commonParams.get(flow);
        if (common == null) {
            common = new HashMap<>();
            commonParams.put(flow, common);
        }
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    common.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * With no result given, the event is sent with stage "start".
     */
    public static void reportEvent(String flow, String step) {
        send(flow, step, null, 0, null);
    }

    public static void reportEvent(String flow, String step, boolean success, int code, String msg) {
        send(flow, step, success, code, msg);
    }

    public static void report(String flow, Map<String, ?> params) {
        reportEvent(flow, params);
    }

    public static void report(String flow, String step) {
        send(flow, step, null, 0, null);
    }

    public static void report(String flow, String step, boolean success, int code, String msg) {
        send(flow, step, success, code, msg);
    }

    public static void reportWithResult(String flow, String step, boolean success, int code, String msg) {
        send(flow, step, success, code, msg);
    }

    public static void track(String flow, String step) {
        send(flow, step, null, 0, null);
    }

    public static void track(String flow, String step, boolean success, int code, String msg) {
        send(flow, step, success, code, msg);
    }

    private static void send(String flow, String step, Boolean success, int code, String msg) {
        JSONObject params = new JSONObject();
        try {
            synchronized (AnalyticsReporter.class) {
                Map<String, Object> common = commonParams.get(flow);
                if (common != null) {
                    for (Map.Entry<String, Object> entry : common.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
                // JSONObject.put with a null value adds no key, so a flow never marked with
                // markAction sends no action. These fixed keys are put after the common params and
                // replace any of the same name.
                params.put("action", actions.get(flow));
                Long start = startTimes.get(flow);
                if (start != null) {
                    // This is the milliseconds since markStart on the elapsed-realtime clock; for
                    // example, a start at 1000 and a send at 3500 give 2500. Without markStart no
                    // duration is sent.
                    params.put("duration", SystemClock.elapsedRealtime() - start);
                }
            }
            params.put("flow", flow);
            params.put("step", step);
            if (success == null) {
                params.put("stage", "start");
            } else {
                params.put("stage", "result");
                params.put("result", success ? "success" : "fail");
                params.put("code", code);
                params.put("msg", msg);
            }
            // sendLog runs outside the lock, and any exception here or while building params drops
            // the event silently.
            UnionCoreData.getInstance().sendLog(flow + "_" + step, params);
        } catch (Exception ignore) {
        }
    }
}
