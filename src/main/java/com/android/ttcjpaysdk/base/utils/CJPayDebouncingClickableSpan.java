package com.android.ttcjpaysdk.base.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that ignores a click coming within 500 ms of the last one it handled.
 */
public abstract class CJPayDebouncingClickableSpan extends ClickableSpan {
    private static final long INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public void onClick(View widget) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        doClick(widget);
    }

    public abstract void doClick(View widget);
}
