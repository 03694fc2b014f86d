/*
 * Switches an EditText between a custom in-app keyboard view and the system soft keyboard.
 * showKeyboard picks the path from mShowCustomKeyboard. The custom path hides the system keyboard,
 * slides the custom view in and installs a key listener that edits the field around its selection.
 * The other path hides the custom view and asks InputMethodManager to show soft input. A static
 * sIsInAnimation flag, raised for 500 ms after a slide-in, makes the public hide refuse during
 * that window. OnShowHideListener hears true on show and false on hide, and OnDeleteListener hears
 * each handled delete key.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.reflect.Method;

public class CJPayInputNoiseReductKeyboardHelper extends CJPayInputKeyboardHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance. It is true from the start of a slide-in until a
     * posted Runnable clears it 500 ms later, and hideCustomKeyboard returns false while it is
     * set.
     */
    private static boolean sIsInAnimation;
    /**
     * The keyboard view this helper drives. showCustomKeyboardAnimated returns early when it is
     * null.
     */
    private TalkbackKeyboardNoiseReductionView mCustomKeyboard;
    private OnDeleteListener mOnDeleteListener;
    private OnShowHideListener mOnShowHideListener;
    /**
     * Chooses the custom keyboard (true) or the system keyboard (false) in showKeyboard;
     * setShowCustomKeyboard can change it.
     */
    private boolean mShowCustomKeyboard;
    /**
     * Whether the X key is shown. It is applied on every showCustomKeyboardAnimated call, even
     * when the keyboard is already visible.
     */
    private boolean mShowXInKeyboard;

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnShowHideListener {
        /**
         * Receives true after the custom keyboard is made visible and false just before a hide
         * starts.
         */
        void onShow(boolean show);
    }

    public CJPayInputNoiseReductKeyboardHelper(boolean showCustomKeyboard, TalkbackKeyboardNoiseReductionView talkbackKeyboardNoiseReductionView) {
        this(showCustomKeyboard, talkbackKeyboardNoiseReductionView, false);
    }

    public CJPayInputNoiseReductKeyboardHelper(boolean showCustomKeyboard, TalkbackKeyboardNoiseReductionView talkbackKeyboardNoiseReductionView, boolean showXInKeyboard) {
        // The base helper gets null in place of a keyboard view, so this class keeps the view and
        // both flags in its own fields.
        super(showCustomKeyboard, null, showXInKeyboard);
        this.mShowCustomKeyboard = showCustomKeyboard;
        this.mCustomKeyboard = talkbackKeyboardNoiseReductionView;
        this.mShowXInKeyboard = showXInKeyboard;
    }

    @Override
    public void showKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false, "6b275b7aebba936b1041b44c0ce70c1f") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (this.mShowCustomKeyboard) {
            showCustomKeyboard(wrappedContext, editText);
            return;
        }
        // The stored listener is passed along, so it hears onShow(false) only if a hide actually
        // begins.
        hideCustomKeyboard(wrappedContext, this.mCustomKeyboard, this.mOnShowHideListener);
        showSystemKeyboard(wrappedContext, editText);
    }

    /**
     * Overload with no listener; it returns the same boolean as the three-argument form.
     */
    public static boolean hideCustomKeyboard(Context context, TalkbackKeyboardNoiseReductionView talkbackKeyboardNoiseReductionView) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, talkbackKeyboardNoiseReductionView}, null, patchRedirect, true, "faa1c69b238c0e77fe313fefda5b0215");
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : hideCustomKeyboard((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), talkbackKeyboardNoiseReductionView, null);
    }

    public static boolean hideCustomKeyboard(Context context, TalkbackKeyboardNoiseReductionView talkbackKeyboardNoiseReductionView, OnShowHideListener onShowHideListener) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, talkbackKeyboardNoiseReductionView, onShowHideListener}, null, patchRedirect, true, "659f81d01beae34b4746bc207a5fdd58");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        OnShowHideListener wrappedListener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(onShowHideListener, OnShowHideListener.class, "jaldalix.plugin.union");
        // Returns false without acting when there is nothing to hide (null or GONE), when an
        // animation is still attached, or within 500 ms of a slide-in.
        if (talkbackKeyboardNoiseReductionView == null || talkbackKeyboardNoiseReductionView.getVisibility() == View.GONE || talkbackKeyboardNoiseReductionView.getAnimation() != null || sIsInAnimation) {
            return false;
        }
        // Below API 21 the view is hidden at once, with no animation and no listener call. This
        // matches showCustomKeyboardAnimated, which only animates on API 21 and up.
        if (Build.VERSION.SDK_INT < 21) {
            talkbackKeyboardNoiseReductionView.setVisibility(View.GONE);
            return true;
        }
        return hideCustomKeyboardAnimated(wrappedContext, talkbackKeyboardNoiseReductionView, wrappedListener);
    }

    @Override
    public void showCustomKeyboard(Context context, final EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false, "d910dd1b9796c932f6c287591850b34a") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The system keyboard is hidden and blocked on focus before the custom one slides in, so
        // the two keyboards do not both appear.
        hideSystemKeyboard(wrappedContext, editText);
        showCustomKeyboardAnimated(wrappedContext);
        // Each call installs a new listener bound to the editText passed in here.
        this.mCustomKeyboard.setOnKeyListener(new CJPayTalkbackKeyboardView.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInput(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "26ee4a875930366a04af4db12b748624") != null) {
                    return;
                }
                // The selection ends can come in either order, so min and max normalize them. For
                // example, start 5 and end 2 give the range 2..5, which the typed string replaces.
                // With a bare cursor, min equals max and the string is inserted there.
                int min = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int max = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                // A negative index means the field reports no cursor, so the input is dropped.
                if (min < 0) {
                    return;
                }
                editText.getText().replace(min, max, str);
            }

            @Override
            public void onDelete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "517ef24b98068c6fda80c762b9fa5ebf") != null) {
                    return;
                }
                int min = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int max = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                if (min < 0) {
                    return;
                }
                // A selected range is removed whole. Otherwise one character before the cursor
                // goes: a cursor at 3 deletes the range 2..3, and a cursor at 0 gives the range
                // 0..0, which deletes nothing.
                if (min != max) {
                    editText.getText().delete(min, max);
                } else {
                    editText.getText().delete(Math.max(0, min - 1), min);
                }
                // The delete listener is read at each key press, so one set after
                // showCustomKeyboard still takes effect. It fires even when nothing was removed at
                // position 0, but not when min is negative.
                if (CJPayInputNoiseReductKeyboardHelper.this.mOnDeleteListener != null) {
                    CJPayInputNoiseReductKeyboardHelper.this.mOnDeleteListener.onDelete();
                }
            }
        });
    }

    public static void showSystemKeyboard(Context context, View view) {
        if (PatchProxy.proxy(new Object[]{context, view}, null, changeQuickRedirect, true, "53fbce81dd88bd0e2d4a06b29fa522da") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // A null service is skipped and any exception is swallowed, so a failed show leaves no
            // trace.
            InputMethodManager inputMethodManager = (InputMethodManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, 0);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Hides the soft input for the field's window, then keeps it from reappearing when the field
     * gains focus.
     */
    public static void hideSystemKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, "c5dcf8ca102cdcb80aaf09d01aeb32c4") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception unused) {
        }
        // Keep the system keyboard from showing when the field gains focus
        String methodName = null;
        // API 16 and up call setShowSoftInputOnFocus(false) by reflection, API 14–15 call
        // setSoftInputShownOnFocus(false), and older versions set the input type to 0, which stops
        // the system keyboard from editing the field at all.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (sdkInt >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(0);
        } else {
            try {
                Method method = EditText.class.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                // A reflection failure is only printed, so the system keyboard may still appear on
                // focus afterward.
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the context is an Activity that has a focused view. HIDE_NOT_ALWAYS leaves
     * open a keyboard that was shown explicitly.
     */
    public static void hideSystemKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "1ca94cd3effb5757c63902189aeccf33") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(wrappedContext, Activity.class)) {
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union");
            View view = null;
            InputMethodManager inputMethodManager = (InputMethodManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
            if (inputMethodManager == null) {
                return;
            }
            view = activity.getCurrentFocus();
            if (view == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        if (PatchProxy.proxy(new Object[]{onDeleteListener}, this, changeQuickRedirect, false, "de9aaa609490bc028ceca06dfafab389") != null) {
            return;
        }
        // Stores the delete listener that the key listener's onDelete calls after it edits the
        // field.
        this.mOnDeleteListener = (OnDeleteListener) ZeusTransformUtils.wrapperContextForParams(onDeleteListener, OnDeleteListener.class, "jaldalix.plugin.union");
    }

    /**
     * Sets the listener that hears onShow(true) from showCustomKeyboardAnimated and onShow(false)
     * from the hide path in showKeyboard.
     */
    public void setOnExpandCollapseListener(OnShowHideListener onShowHideListener) {
        if (PatchProxy.proxy(new Object[]{onShowHideListener}, this, changeQuickRedirect, false, "0e7441928aeb18e9f70429e2aa1cf593") != null) {
            return;
        }
        this.mOnShowHideListener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(onShowHideListener, OnShowHideListener.class, "jaldalix.plugin.union");
    }

    private void showCustomKeyboardAnimated(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "29b3ce4f4d9b7ca6f10c2e6af879e54b") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (this.mCustomKeyboard == null) {
            return;
        }
        // The X key state is set before the visibility check, so it updates even when the keyboard
        // is already up.
        if (this.mShowXInKeyboard) {
            this.mCustomKeyboard.showX();
        } else {
            this.mCustomKeyboard.hideX();
        }
        // When the keyboard is already visible, no animation runs, the flag is not raised and the
        // listener is not called.
        if (this.mCustomKeyboard.getVisibility() == View.VISIBLE) {
            return;
        }
        this.mCustomKeyboard.setVisibility(View.VISIBLE);
        Animation animation = null;
        // The 500 ms window is a fixed delay on the view, not tied to the real length of the
        // animation.
        sIsInAnimation = true;
        this.mCustomKeyboard.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fb293ff4c7fd7babe3fe091a8cad08f1") != null) {
                    return;
                }
                CJPayInputNoiseReductKeyboardHelper.sIsInAnimation = false;
            }
        }, 500L);
        // Animation choice: none below API 21. With a host animation map, only its slide-in entry
        // is used, and no animation runs if that entry is absent. With no map, the bundled bezier
        // slide-in is used.
        if (Build.VERSION.SDK_INT >= 21) {
            if (CJPayHostInfo.animationResourceMap != null) {
                if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeySlideInFromBottomAnimationResource")) {
                    animation = AnimationUtils.loadAnimation(wrappedContext, ((Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeySlideInFromBottomAnimationResource"), Integer.class, "jaldalix.plugin.union")).intValue());
                    this.mCustomKeyboard.startAnimation(animation);
                }
            } else {
                animation = AnimationUtils.loadAnimation(wrappedContext, ZeusTransformUtils.mapRes(R.anim.cj_pay_slide_in_from_bottom_with_bezier, "anim", "cj_pay_slide_in_from_bottom_with_bezier"));
                this.mCustomKeyboard.startAnimation(animation);
            }
        }
        // The listener hears true once the view is visible, whether or not an animation was
        // started.
        OnShowHideListener onShowHideListener = this.mOnShowHideListener;
        if (onShowHideListener != null) {
            onShowHideListener.onShow(true);
        }
    }

    /**
     * Unlike hideCustomKeyboard, this does not check sIsInAnimation. Its only caller here makes
     * that check first and has already handled the API level.
     */
    private static boolean hideCustomKeyboardAnimated(Context context, final TalkbackKeyboardNoiseReductionView talkbackKeyboardNoiseReductionView, OnShowHideListener onShowHideListener) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Animation animation = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, talkbackKeyboardNoiseReductionView, onShowHideListener}, null, patchRedirect, true, "62d9447381518ffd350788920fffb21e");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        OnShowHideListener wrappedListener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(onShowHideListener, OnShowHideListener.class, "jaldalix.plugin.union");
        if (talkbackKeyboardNoiseReductionView == null || talkbackKeyboardNoiseReductionView.getVisibility() == View.GONE || talkbackKeyboardNoiseReductionView.getAnimation() != null) {
            return false;
        }
        // Uses the same lookup as the slide-in: the host map entry if the map holds one, no
        // animation if it does not, and the bundled resource if there is no map.
        if (CJPayHostInfo.animationResourceMap != null) {
            if (CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeySlideOutToBottomAnimationResource")) {
                animation = AnimationUtils.loadAnimation(wrappedContext, ((Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeySlideOutToBottomAnimationResource"), Integer.class, "jaldalix.plugin.union")).intValue());
            }
        } else {
            animation = AnimationUtils.loadAnimation(wrappedContext, ZeusTransformUtils.mapRes(R.anim.cj_pay_slide_out_to_bottom_with_bezier, "anim", "cj_pay_slide_out_to_bottom_with_bezier"));
        }
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationRepeat(Animation anim) {
                }

                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    if (PatchProxy.proxy(new Object[]{anim}, this, changeQuickRedirect, false, "f5de469bf5edf36f33591736781520a4") != null) {
                        return;
                    }
                    // The view becomes GONE only when the slide-out ends. clearAnimation then
                    // detaches it so that getAnimation() is null again, and later hide calls are
                    // not refused.
                    talkbackKeyboardNoiseReductionView.setVisibility(View.GONE);
                    talkbackKeyboardNoiseReductionView.clearAnimation();
                }
            });
        }
        // The listener is told false before the animation starts, while the view is still on
        // screen.
        if (wrappedListener != null) {
            wrappedListener.onShow(false);
        }
        // Without an animation the view is hidden immediately. Either way, the method reports true
        // because a hide was carried out.
        if (animation != null) {
            talkbackKeyboardNoiseReductionView.startAnimation(animation);
        } else {
            talkbackKeyboardNoiseReductionView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void setShowCustomKeyboard(boolean showCustomKeyboard) {
        // A plain setter with no PatchProxy guard; the new value applies from the next
        // showKeyboard call.
        this.mShowCustomKeyboard = showCustomKeyboard;
    }

    @Override
    public void setShowXInKeyboard(boolean showXInKeyboard) {
        // Takes effect the next time showCustomKeyboardAnimated runs, which shows or hides the X
        // key.
        this.mShowXInKeyboard = showXInKeyboard;
    }
}
