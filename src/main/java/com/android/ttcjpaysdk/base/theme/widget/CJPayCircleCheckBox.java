/*
 * A round check box: a CheckBox centred in a frame that can hide its empty circle while unchecked.
 * setChecked, changeCheckStatus and setWithCircleWhenUnchecked all end in refresh. refresh makes
 * the inner box fully opaque or fully transparent from the checked state and the circle flag.
 * Changing the inner box directly through getCheckBox skips refresh, so its alpha can lag behind
 * its state.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

/**
 * A round check box: the check box itself, and whether its empty circle shows while unchecked.
 */
public class CJPayCircleCheckBox extends FrameLayout {
    private static final int IES_NEW_STYLE_COLOR = Color.parseColor("#FE2C55");
    private final CheckBox checkBox;
    private boolean withCircleWhenUnchecked = true;

    public CJPayCircleCheckBox(Context context) {
        this(context, null);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkBox = new CheckBox(context);
        // Taps on the inner box do not toggle it, so every state change has to go through
        // setChecked or changeCheckStatus.
        checkBox.setClickable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Brings the alpha into line with the default state before the view is first shown.
        refresh();
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        refresh();
    }

    public void changeCheckStatus() {
        setChecked(!checkBox.isChecked());
    }

    /** The newer look: the check mark in the accent colour. */
    public void setIESNewStyle(boolean newStyle) {
        // A null tint list drops the tint, so the check box's default colours come back.
        checkBox.setButtonTintList(newStyle ? ColorStateList.valueOf(IES_NEW_STYLE_COLOR) : null);
    }

    public void setWithCircleWhenUnchecked(boolean withCircle) {
        withCircleWhenUnchecked = withCircle;
        refresh();
    }

    private void refresh() {
        // Alpha rather than visibility hides the box, so it keeps its layout space. For example,
        // unchecked with the flag false gives alpha 0, and checking it gives alpha 1.
        checkBox.setAlpha(checkBox.isChecked() || withCircleWhenUnchecked ? 1f : 0f);
    }
}
