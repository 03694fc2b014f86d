/*
 * Centres a tip text while it fits on one line and aligns it to the start once it wraps. This is
 * decided again after each layout.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A tip line that is centred while it fits on one line and starts at the left once it wraps. */
public class CJPayAutoAlignmentTextView extends TextView {

    public CJPayAutoAlignmentTextView(Context context) {
        super(context);
    }

    public CJPayAutoAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPayAutoAlignmentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // Before the first text layout getLayout is null, so the text starts centred.
        int gravity = layout != null && layout.getLineCount() > 1
                ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        // Compared first so setGravity, which can cause another layout, runs only when the
        // alignment actually flips.
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
