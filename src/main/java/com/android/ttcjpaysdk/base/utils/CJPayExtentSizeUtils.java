package com.android.ttcjpaysdk.base.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Widens the touch area of a small view through a TouchDelegate on its parent. */
public class CJPayExtentSizeUtils {
    /** margins: left, top, right, bottom extensions in px. */
    public static void expendTouchArea(final View view, final int[] margins) {
        if (view == null || margins == null || margins.length < 4 || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= margins[0];
                bounds.top -= margins[1];
                bounds.right += margins[2];
                bounds.bottom += margins[3];
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
