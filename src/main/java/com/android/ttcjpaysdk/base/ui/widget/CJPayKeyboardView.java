/*
 * Adds nothing to the inherited digit keypad. Its three constructors pass their arguments straight
 * to the parent, so all keys and behaviour come from there.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The digit keypad of the full-screen SMS page. */
public class CJPayKeyboardView extends CJPayTalkbackKeyboardView {
    public CJPayKeyboardView(Context context) {
        super(context);
    }

    public CJPayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPayKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
