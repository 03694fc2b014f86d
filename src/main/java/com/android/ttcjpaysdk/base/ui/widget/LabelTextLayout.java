package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A title bar layout: one listener is told of a tap on any of its clickable children.
 */
public class LabelTextLayout extends RelativeLayout {

    public interface OnCustomClickListener {
        void onClickListener(View view);
    }

    public LabelTextLayout(Context context) {
        super(context);
    }

    public LabelTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void settitleText(String text) {
        android.widget.TextView title = first(this, android.widget.TextView.class);
        if (title != null) {
            title.setText(text);
        }
    }

    /** The image on the left of the bar (the back or close button). */
    public void setLeftImageView(int resId) {
        android.widget.ImageView left = first(this, android.widget.ImageView.class);
        if (left != null) {
            left.setImageResource(resId);
        }
    }

    /** Shows or hides the image on the right of the bar (any image after the left one). */
    public void setRightImageVisible(boolean visible) {
        android.widget.ImageView left = first(this, android.widget.ImageView.class);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof android.widget.ImageView && child != left) {
                child.setVisibility(visible ? VISIBLE : GONE);
                return;
            }
        }
    }

    private static <T extends View> T first(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** Passes taps on every child that has an id to the listener. */
    public void addViewClickListener(final OnCustomClickListener listener) {
        addListener(this, listener);
    }

    private static void addListener(ViewGroup group, final OnCustomClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickListener(v);
                    }
                });
            }
            if (child instanceof ViewGroup) {
                addListener((ViewGroup) child, listener);
            }
        }
    }
}
