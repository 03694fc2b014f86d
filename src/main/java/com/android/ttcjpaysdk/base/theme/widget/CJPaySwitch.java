/*
 * Subclasses the platform Switch without adding behaviour. Each constructor passes straight to the
 * matching super constructor, so layout attributes and styles apply as they do to a plain Switch.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The cashier's on/off switch (guides on the verify panels). */
public class CJPaySwitch extends Switch {
    public CJPaySwitch(Context context) {
        super(context);
    }

    public CJPaySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPaySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
