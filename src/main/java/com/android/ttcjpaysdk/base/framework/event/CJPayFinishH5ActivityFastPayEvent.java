package com.android.ttcjpaysdk.base.framework.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

/** An H5 page opened by a fast-pay verify step has finished; from names the step that opened it. */
public class CJPayFinishH5ActivityFastPayEvent extends BaseEvent {
    private final String from;

    public CJPayFinishH5ActivityFastPayEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
