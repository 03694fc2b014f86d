package com.android.ttcjpaysdk.base.eventbus.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

import org.json.JSONObject;

/**
 * The end of a bind-card (or card activation) run started from a native counter: code "0" bound and paid, "1"
 * bound, "2" bound with a pay type to re-query, "3" back to confirm; data carries the trade query answer.
 */
public class CJPayBindCardResultEvent extends BaseEvent {
    private final String code;
    private final String msg;
    private final JSONObject data;

    public CJPayBindCardResultEvent(String code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
