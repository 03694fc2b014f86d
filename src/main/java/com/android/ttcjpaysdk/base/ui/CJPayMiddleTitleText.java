/*
 * A TextView for the middle title of a page's title bar. Each constructor hands straight to the
 * matching TextView constructor, so text, size and style come from the layout or the caller.
 */
package com.android.ttcjpaysdk.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The middle title of a cashier page's title bar.
 */
public class CJPayMiddleTitleText extends TextView {
    public CJPayMiddleTitleText(Context context) {
        super(context);
    }

    public CJPayMiddleTitleText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPayMiddleTitleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
