/*
 * Resolves one theme attribute of a context into a colour or a drawable. Each method builds a
 * one-entry styled array, reads index 0 and recycles the array in finally, so the array is
 * released even when the read throws. A null context yields 0 or null.
 */
package com.android.ttcjpaysdk.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads a colour or drawable theme attribute through the context's current theme.
 */
public class CJPayThemeUtils {
    public static int getColor(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // The second argument is the default, so an attribute the theme does not define comes
            // back as 0.
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static Drawable getDrawable(Context context, int attr) {
        if (context == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }
}
