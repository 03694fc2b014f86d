/*
 * A single shared instance times pages. startKeepPage stamps a page name with
 * SystemClock.elapsedRealtime. endKeepPage removes that stamp and reports the elapsed
 * milliseconds, with the module set last by initByModule, to CJPayCallBackCenter.onMonitor.
 */
package com.android.ttcjpaysdk.base;

import android.os.SystemClock;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Times how long each page stays visible and reports it as a monitor event.
 */
public class CJPayPerformance {
    private static final CJPayPerformance INSTANCE = new CJPayPerformance();
    private final Map<String, Long> pageStarts = new HashMap<>();
    private String module = "";

    public static CJPayPerformance getInstance() {
        return INSTANCE;
    }

    /** Names the module whose pages are timed next. */
    public synchronized void initByModule(String module) {
        this.module = module != null ? module : "";
    }

    public synchronized void startKeepPage(String page) {
        // Starting a page again before ending it replaces the stamp, so the time counts from the
        // later start.
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public void endKeepPage(String page) {
        Long start;
        String currentModule;
        synchronized (this) {
            // Because the stamp is removed, a second end, or an end without a start, reports
            // nothing.
            start = pageStarts.remove(page);
            currentModule = module;
        }
        if (start == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("module", currentModule);
            params.put("page", page);
            // For example, a page started at 1000 and ended at 3500 reports a duration of 2500.
            params.put("duration", SystemClock.elapsedRealtime() - start);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_page_keep_time", params);
    }
}
