/*
 * Shows a centred indeterminate ProgressBar inside a frame. Callers only toggle the frame's
 * visibility through show() and hide().
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The cashier's loading indicator: a spinner shown with show() and hidden with hide().
 */
public class CJPayTextLoadingView extends FrameLayout {
    public CJPayTextLoadingView(Context context) {
        this(context, null);
    }

    public CJPayTextLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJPayTextLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spinner is wrap-sized and centred in whatever size the frame gets.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        setVisibility(View.GONE);
    }
}
