/*
 * Lets the user drag an activity's whole screen content to the right to close it. The constructor
 * creates a MySwipeView and hands it the activity. It then lifts the window's content view out of
 * its parent, nests it inside the frame and puts the frame in its place. Rightward horizontal
 * drags are taken from the content's children, and the content then follows the finger over a
 * black shadow that fades as the drag grows. On release, a drag past a third of the width or a
 * fast fling slides the content out and calls onBackPressed, which isSwipeToFinish then reports;
 * otherwise the content springs back.
 */
package com.android.ttcjpaysdk.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SwipeToFinishView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private MySwipeView mySwipeView;
    private boolean isSwipeToStart;
    /**
     * Set to true just before onBackPressed at the end of the collapse animation, and back to
     * false only if that call throws, so once a swipe finishes it stays true.
     */
    private boolean isSwipeToFinish;

    /**
     * The activity's window must already exist, because setActivity reads its decor view and wraps
     * the content right away.
     */
    public SwipeToFinishView(Activity activity) {
        final Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        mySwipeView = new MySwipeView(activity2);
        mySwipeView.setActivity(activity2);
    }

    /**
     * Colors the content view itself, replacing the white set when it was wrapped; the shadow
     * lives on the frame's own background and is unaffected. Color.parseColor throws
     * IllegalArgumentException for a string it can't parse, such as "#12".
     */
    public void setBackgroundColor(String str) {
        // Most methods here start with this check: when PatchProxy yields a result, they return it
        // or stop instead of running their own body.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "7932b7750c15043c4eb6922a6acc1177") != null) {
            return;
        }
        if (mySwipeView.contentView != null) {
            mySwipeView.contentView.setBackgroundColor(Color.parseColor(str));
        }
    }

    /**
     * With false, both onInterceptTouchEvent and onTouchEvent return false, so touches reach the
     * content's children as if the frame weren't there.
     */
    public void setEnableSwipe(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "83251884b542a8281552978aecdb7a05") != null) {
            return;
        }
        if (mySwipeView.contentView != null) {
            mySwipeView.swipeEnabled = z;
        }
    }

    public boolean isSwipeToFinish() {
        return this.isSwipeToFinish;
    }

    /**
     * Frame that becomes the parent of the activity's content view: its own background paints the
     * shadow, and the content's translationX performs the slide.
     */
    public class MySwipeView extends FrameLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View contentView;
        private ViewGroup decorView;
        private Activity activity;

        public MySwipeView(Context context) {
            this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
        }

        public MySwipeView(Context context, AttributeSet attributeSet) {
            this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), 0);
        }

        public MySwipeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
            Context wrapperContext = ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union");
            // The touch slop is scaled for screen density; shouldInterceptEvent uses three times
            // this value as its drag threshold.
            this.touchSlop = ViewConfiguration.get((Context) ZeusTransformUtils.preCheckCast(wrapperContext, Context.class, "jaldalix.plugin.union")).getScaledTouchSlop();
            // MATCH_PARENT makes the frame fill the slot the content view held before.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
        }

        public void onSizeChanged(int i, int i2, int i3, int i4) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "dc3f198fbff556267a6103a87fbf0d0c") != null) {
                return;
            }
            super.onSizeChanged(i, i2, i3, i4);
            // The new width is the range the shadow fades over; it stays 0 until the first layout.
            this.horizontalDragRange = i;
        }

        /**
         * Finger position at ACTION_DOWN, recorded by shouldInterceptEvent; processTouchEvent
         * measures the drag from the same point, so the slide is relative to where the finger
         * first landed.
         */
        private float intercept_X = 0.0f;
        private float intercept_Y = 0.0f;
        private int touchSlop = 0;
        private int horizontalDragRange;
        private boolean swipeEnabled = true;
        //是否绘制半透明遮罩
        private boolean mDrawShadow = true;

        /**
         * Returning true takes the rest of the gesture away from the content's children and sends
         * it to onTouchEvent.
         */
        public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, "4994d7ba812ddd9f53d8087075a7bca7");
            return proxy != null ? ((Boolean) proxy.result).booleanValue() : shouldInterceptEvent(motionEvent);
        }

        /**
         * Returns true while enabled so the frame keeps getting the gesture's later events, even
         * when no child took the down.
         */
        public boolean onTouchEvent(MotionEvent motionEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, "0261e7d08f30b123ba7d4cde2f9b14f6");
            if (proxy != null) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this.swipeEnabled) {
                processTouchEvent(motionEvent);
                return true;
            }
            return false;
        }

        public void setActivity(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "86e188b0ad57ed8ed6c0e649ba9394c9") != null) {
                return;
            }
            this.activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            initCoverView();
        }

        private void initCoverView() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d78459c12677ac2f160880d38a31bc93") != null) {
                return;
            }
            this.decorView = (ViewGroup) ZeusTransformUtils.preCheckCast(this.activity.getWindow().getDecorView(), ViewGroup.class, "jaldalix.plugin.union");
            this.contentView = (ViewGroup) ZeusTransformUtils.preCheckCast(this.decorView.findViewById(android.R.id.content), ViewGroup.class, "jaldalix.plugin.union");
            View view = this.contentView;
            if (view != null) {
                ViewGroup viewGroup = (ViewGroup) ZeusTransformUtils.preCheckCast(view.getParent(), ViewGroup.class, "jaldalix.plugin.union");
                // The content view must leave its old parent before addView, since a view has only
                // one parent and addView throws IllegalStateException otherwise.
                viewGroup.removeView(this.contentView);
                addView(this.contentView);
                // An opaque white background keeps the translucent shadow visible only in the
                // strip the content has uncovered.
                this.contentView.setBackgroundColor(Color.WHITE);
                // The frame then goes back into that same parent, after any children the parent
                // already has.
                viewGroup.addView(this);
            }
        }

        /**
         * Decides whether a move is a rightward swipe. With touchSlop 8 the threshold is 24: a
         * move 30 right and 10 down is taken; 20 right isn't; a move of 24 or more vertically, one
         * more vertical than horizontal, or one leftward, isn't.
         */
        private boolean shouldInterceptEvent(MotionEvent motionEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, "4f9b5a6bd7c80cd8dbb175717a0b0cc1");
            if (proxy != null) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (!this.swipeEnabled) {
                return false;
            }
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    return false;
                }
                if (action != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                float deltaY = Math.abs(motionEvent.getY() - this.intercept_Y);
                float deltaX = Math.abs(motionEvent.getX() - this.intercept_X);
                if (deltaY >= this.touchSlop * 3 || deltaY > deltaX || motionEvent.getX() - this.intercept_X < this.touchSlop * 3) {
                    return false;
                }
            } else {
                // Records the start point and returns false so the down still reaches the
                // children.
                this.intercept_X = motionEvent.getX();
                this.intercept_Y = motionEvent.getY();
                return false;
            }
            return true;
        }

        private VelocityTracker mVelocityTracker;

        /**
         * Drives the drag once events reach onTouchEvent. MOVE shifts the content, CANCEL clears
         * the shadow and springs back, and UP chooses between sliding out and springing back; any
         * other action only feeds the velocity tracker.
         */
        private void processTouchEvent(MotionEvent motionEvent) {
            if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, "9815a75802fd92fe8c29030d08d0f381") != null) {
                return;
            }
            if (this.mVelocityTracker == null) {
                this.mVelocityTracker = VelocityTracker.obtain();
            }
            this.mVelocityTracker.addMovement(motionEvent);
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    setBackgroundColor(0);
                    open();
                    return;
                }
                if (action != MotionEvent.ACTION_MOVE) {
                    return;
                }
                // Velocity is in pixels per second and is computed only on MOVE, so at UP the
                // check below uses the value from the last move.
                this.mVelocityTracker.computeCurrentVelocity(1000);
                float x = motionEvent.getX() - this.intercept_X;
                // A zero or negative offset leaves the content where the last rightward move put
                // it.
                if (x > 0.0f) {
                    if (mDrawShadow) {
                        // With a 1080 pixel range and x at 540, the factor is 1 - 0.5 = 0.5,
                        // giving alpha (int)(255 × 0.5 × 0.3) = 38; the shadow is darkest near the
                        // start and clear at a full-width drag.
                        setBackgroundColor(getAlphaBlack(1.0f - (x / this.horizontalDragRange)));
                    } else {
                        setBackgroundColor(0);
                    }
                    this.contentView.setTranslationX(x);
                    Context wrapperContext = ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union");
                    Context context = (Context) ZeusTransformUtils.preCheckCast(wrapperContext, Context.class, "jaldalix.plugin.union");
                    hideSystemKeyboard(context);
                    return;
                }
                return;
            }
            // A width of 1080 gives a threshold of 360 through integer division: a translation of
            // 400 slides out, while 200 slides out only if the last measured velocity is above
            // 4000 pixels per second. The tracker is released only on the slide-out path.
            if (this.contentView.getTranslationX() >= this.contentView.getMeasuredWidth() / 3 || this.mVelocityTracker.getXVelocity() > 4000.0f) {
                collapse();
                releaseVelocityTracker();
            } else {
                open();
            }
        }

        /**
         * Runs on every rightward move. It does nothing unless the context is an Activity with a
         * focused view, and then hides the soft keyboard for that view's window.
         */
        private void hideSystemKeyboard(Context context) {
            if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "b3bd2311c4187eb2b6a1a3a5eb9edfcb") != null) {
                return;
            }
            Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (!ZeusTransformUtils.instanceOf(wrapperContextForParams, Activity.class)) {
                return;
            }
            final Activity activity = (Activity) ZeusTransformUtils.preCheckCast(wrapperContextForParams, Activity.class, "jaldalix.plugin.union");
            InputMethodManager inputMethodManager = (InputMethodManager) ZeusTransformUtils.preCheckCast(wrapperContextForParams.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
            if (inputMethodManager != null) {
                final View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        private int getAlphaBlack(float f) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "5ebca4ef67315db803b9463cd89f456e");
            if (proxy != null) {
                return ((Integer) proxy.result).intValue();
            }
            // Black at 30% of full opacity scaled by f: f of 1 gives alpha 76 and f of 0 gives 0.
            // The value isn't clamped, so f should stay between 0 and 1.
            return Color.argb((int) (255.0f * f * 0.3d), 0, 0, 0);
        }

        private void open() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bfafc40ec689cf21fa3268735fd54fff") != null) {
                return;
            }
            this.contentView.clearAnimation();
            // Animates translationX back to 0 with ObjectAnimator's default duration.
            ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_X, 0.0f).start();
        }

        /**
         * Slides the content fully off to the right. When the animation ends, it clears the
         * shadow, marks the swipe as finished and calls onBackPressed. If onBackPressed throws,
         * the flag is cleared and the content slides back.
         */
        private void collapse() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bb7a83691b86575c55199c52707653d0") != null) {
                return;
            }
            this.contentView.clearAnimation();
            // The target is the measured width, so the content ends just past the right edge.
            final ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_X, this.contentView.getMeasuredWidth());
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "aa03599ec45afded82a53db62d72e151") != null) {
                        return;
                    }
                    MySwipeView.this.setBackgroundColor(0);
                    SwipeToFinishView.this.isSwipeToFinish = true;
                    try {
                        ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(MySwipeView.this.activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).onBackPressed();
                    } catch (Exception e) {
                        SwipeToFinishView.this.isSwipeToFinish = false;
                        MySwipeView.this.open();
                    }
                }
            });
            collapseAnimator.start();
        }

        /**
         * Clears the tracker and recycles it into the shared pool, then nulls the field so the
         * next processTouchEvent obtains a fresh one.
         */
        private void releaseVelocityTracker() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a979b4b2254af9169947b808e7c6d398") != null) {
                return;
            }
            VelocityTracker velocityTracker = this.mVelocityTracker;
            if (velocityTracker != null) {
                velocityTracker.clear();
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
            }
        }
    }
}
