/*
 * Gathers a dialog's texts, listeners, colours, bold flags and sizes through chained setters that
 * each return this builder, then build() passes them in one go to CJPayCommonDialog's own builder.
 * setButtonInfo fills the title and button texts from a server button-info object and overwrites
 * what earlier setters put there, so whichever runs last wins. build() needs an activity. It picks
 * a two-button or single-button layout from which texts are set, applies colours and width only
 * when they were given, and changes the single button's text size on the finished dialog. build()
 * does not reset any field.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

/**
 * Collects a common dialog's texts, listeners and size; {@link #build()} makes the dialog. Two
 * buttons show when both a left and a right text are set, else the single button.
 */
public class CJPayDialogBuilder {
    private Activity activity;
    private String title;
    private String subTitle;
    private String leftBtnStr;
    private String rightBtnStr;
    private String singleBtnStr;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;
    private View.OnClickListener singleBtnListener;
    /**
     * Applied in build() only when above 0.
     */
    private int width;
    private int height;
    private boolean titleBold;
    private boolean singleBtnBold;
    private int titleColor;
    /**
     * A separate flag is needed because every int is a valid colour, 0 included, so titleColor
     * alone cannot tell unset from set.
     */
    private boolean hasTitleColor;
    /**
     * Boxed so that null means no colour was given, and build() then leaves the layout's colour
     * alone.
     */
    private Integer leftBtnColor;
    private Integer rightBtnColor;
    private Integer singleBtnColor;
    private boolean leftBtnBold;
    private boolean rightBtnBold;
    private boolean middleBold;
    /**
     * 0 by default; build() changes the text size only for values above 0.
     */
    private float singleBtnSize;
    /**
     * 0 makes build() use the dialog constructor without a theme.
     */
    private int themeResId;

    public CJPayDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public CJPayDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CJPayDialogBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnStr(String str) {
        this.leftBtnStr = str;
        return this;
    }

    public CJPayDialogBuilder setRightBtnStr(String str) {
        this.rightBtnStr = str;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnStr(String str) {
        this.singleBtnStr = str;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnListener(View.OnClickListener listener) {
        this.leftBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setRightBtnListener(View.OnClickListener listener) {
        this.rightBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnListener(View.OnClickListener listener) {
        this.singleBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CJPayDialogBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CJPayDialogBuilder setTitleBold(boolean bold) {
        this.titleBold = bold;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnBold(boolean bold) {
        this.singleBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setTitleColor(int color) {
        this.titleColor = color;
        this.hasTitleColor = true;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnColor(int color) {
        this.leftBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setRightBtnColor(int color) {
        this.rightBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnColor(int color) {
        this.singleBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnBold(boolean bold) {
        this.leftBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setRightBtnBold(boolean bold) {
        this.rightBtnBold = bold;
        return this;
    }

    /** Bold text for the body between the title and the buttons. */
    public CJPayDialogBuilder setMiddleBold(boolean bold) {
        this.middleBold = bold;
        return this;
    }

    /** The single button's text size in sp; 0 keeps the layout's. */
    public CJPayDialogBuilder setSingleBtnSize(float size) {
        this.singleBtnSize = size;
        return this;
    }

    /** The dialog's style; 0 keeps the default one. */
    public CJPayDialogBuilder setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    /**
     * The server's error dialog: main_title (or page_desc) as the title, page_desc below a
     * main_title, and its button texts.
     */
    public CJPayDialogBuilder setButtonInfo(CJPayButtonInfo buttonInfo) {
        // A null info leaves every field as it was.
        if (buttonInfo == null) {
            return this;
        }
        if (!TextUtils.isEmpty(buttonInfo.main_title)) {
            title = buttonInfo.main_title;
            subTitle = buttonInfo.page_desc;
        } else {
            // Without a main_title the description becomes the title, and subTitle keeps whatever
            // it held before.
            title = buttonInfo.page_desc;
        }
        // Button texts are overwritten even with null or empty values, which can steer build()
        // toward the single-button layout.
        leftBtnStr = buttonInfo.left_button_desc;
        rightBtnStr = buttonInfo.right_button_desc;
        singleBtnStr = buttonInfo.button_desc;
        return this;
    }

    public CJPayCommonDialog build() {
        // Without an activity no dialog is made and callers get null. initDialog also rejects a
        // finishing activity before calling this.
        if (activity == null) {
            return null;
        }
        // The title and its bold flag are always passed, including a null title.
        CJPayCommonDialog.Builder builder = (themeResId != 0 ? new CJPayCommonDialog.DialogBuilder(activity, themeResId)
                : new CJPayCommonDialog.DialogBuilder(activity))
                .setTitle(title)
                .setTitleIsBold(titleBold);
        if (hasTitleColor) {
            builder.setTitleColor(titleColor);
        }
        // An empty subTitle adds no content line at all.
        if (!TextUtils.isEmpty(subTitle)) {
            builder.setContent(subTitle);
        }
        // Two buttons need both side texts. With left "Cancel" and right empty, the else branch
        // makes a single "Cancel" button.
        if (!TextUtils.isEmpty(leftBtnStr) && !TextUtils.isEmpty(rightBtnStr)) {
            builder.setLeftText(leftBtnStr).setRightText(rightBtnStr)
                    .setLeftListener(leftBtnListener).setRightListener(rightBtnListener);
        } else {
            // The text and the listener fall back separately, each in the order single, then
            // right, then left. With single text "OK", no single listener and a right listener
            // set, the "OK" button runs the right listener.
            builder.setSingleText(!TextUtils.isEmpty(singleBtnStr) ? singleBtnStr
                            : !TextUtils.isEmpty(rightBtnStr) ? rightBtnStr : leftBtnStr)
                    .setSingleListener(singleBtnListener != null ? singleBtnListener
                            : rightBtnListener != null ? rightBtnListener : leftBtnListener)
                    .setSingleIsBold(singleBtnBold);
        }
        if (width > 0) {
            builder.setDialogWidth(width);
        }
        if (leftBtnColor != null) {
            builder.setLeftColor(leftBtnColor);
        }
        if (rightBtnColor != null) {
            builder.setRightColor(rightBtnColor);
        }
        if (singleBtnColor != null) {
            builder.setSingleColor(singleBtnColor);
        }
        // The three bold flags are passed every time, and are false when never set.
        builder.setLeftIsBold(leftBtnBold).setRightIsBold(rightBtnBold).setContentIsBold(middleBold);
        CJPayCommonDialog dialog = builder.build();
        // This runs after build() because the size goes on the created view, which is looked up by
        // its id. A missing view is skipped. TextView.setTextSize(float) takes sp.
        if (singleBtnSize > 0) {
            android.widget.TextView singleBtn = dialog.findViewById(jaldalix.plugin.union.R.id.cj_pay_common_dialog_single_btn_view);
            if (singleBtn != null) {
                singleBtn.setTextSize(singleBtnSize);
            }
        }
        return dialog;
    }
}
