/*
 * Scrolls a single line of text sideways, once per startScroll call, by exactly the amount the
 * text overflows the view at a fixed speed, and then notifies the listener. startScroll measures
 * the text and builds a linear ValueAnimator whose values feed scrollTo. The animator is kept in a
 * field so that a later call, or detaching from the window, can cancel it. A cancelled run never
 * reaches the listener.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * A one-line text that scrolls once from its start to its end when asked, then tells its listener.
 */
public class MarqueeTextView extends TextView {
    /** Scrolling speed in pixels per second. */
    private static final float SPEED = 80f;

    private ScrolledFinishListener scrolledFinishListener;
    private ValueAnimator animator;

    public interface ScrolledFinishListener {
        void onScrolledFinish();
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One line with horizontal scrolling lets the text run past the right edge, which gives
        // startScroll an overflow to measure and scroll over.
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setScrolledFinishListener(ScrolledFinishListener listener) {
        this.scrolledFinishListener = listener;
    }

    /** Scrolls the text by the width it overflows the view, then calls the listener. */
    public void startScroll() {
        // A run still in progress is cancelled first; its own canceled flag keeps it from
        // reporting a finish.
        if (animator != null) {
            animator.cancel();
        }
        Rect rect = new Rect();
        CharSequence text = getText();
        getPaint().getTextBounds(text.toString(), 0, text.length(), rect);
        // Overflow in pixels, never below zero. A text 500 wide in a 300-wide view with 10 padding
        // on each side gives 500 - 300 + 20 = 220. Before layout getWidth() is 0, so the whole
        // text width plus padding is used.
        int distance = Math.max(0, rect.width() - getWidth() + getPaddingLeft() + getPaddingRight());
        animator = ValueAnimator.ofInt(0, distance);
        animator.setInterpolator(new LinearInterpolator());
        // At 80 px/s, 220 px lasts 2750 ms; a text that fits gives a duration of 0.
        animator.setDuration((long) (distance * 1000 / SPEED));
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // On Android, cancel() also calls onAnimationEnd, so this per-run flag is what
                // stops a cancelled scroll from being reported as finished.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && scrolledFinishListener != null) {
                    scrolledFinishListener.onScrolledFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the scroll once the view leaves the window; the canceled flag suppresses the
        // finish callback.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
