/*
 * Switches an amount EditText between a custom in-app keyboard view and the system soft keyboard,
 * based on the flag given at construction. showKeyboard is the entry point. In custom mode it
 * suppresses the system keyboard, slides the custom view in and routes its key presses into the
 * EditText's selection. Otherwise it hides the custom view and asks the input method manager to
 * show the system keyboard. Hiding the custom view is animated on API 21 and up and reports
 * completion through OnShowHideListener, and a static flag shared by all instances blocks hiding
 * for 350 ms after a show. Each method first offers the call to PatchProxy and returns early when
 * that yields a non-null result.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.ui.widget.CJPayAmountKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public class CJPayAmountInputKeyboardHelper {
    /**
     * Patch hook read by the PatchProxy.proxy calls of this class's own methods; each anonymous
     * class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction: true sends showKeyboard to the custom view, false to the system
     * keyboard.
     */
    private boolean mShowCustomKeyboard;
    /**
     * The hide paths and showCustomKeyboardAnimated check this for null and then do nothing.
     */
    CJPayAmountKeyboardView mCustomKeyboard;
    private OnDeleteListener mOnDeleteListener;
    /**
     * Receives onShow(true) when the custom view becomes visible and onShow(false) once it has
     * been set GONE.
     */
    OnShowHideListener mOnShowHideListener;
    /**
     * Static, so every helper instance shares it: a show sets it and clears it 350 ms later, and
     * while it is set hideCustomKeyboard refuses to hide.
     */
    private static boolean sIsInAnimation = false;

    /**
     * Same as the three-argument form with needToPostRunnable false.
     */
    public CJPayAmountInputKeyboardHelper(boolean mShowCustomKeyboard,
            CJPayAmountKeyboardView customKeyboard) {
        this(mShowCustomKeyboard, customKeyboard, false);
    }

    public CJPayAmountInputKeyboardHelper(boolean mShowCustomKeyboard,
            CJPayAmountKeyboardView customKeyboard, boolean needToPostRunnable) {
        this.mShowCustomKeyboard = mShowCustomKeyboard;
        this.mCustomKeyboard = customKeyboard;
    }

    public void showKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false,
                "642c638decda114f95dfef2b48ad5e03") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        if (mShowCustomKeyboard) {
            showCustomKeyboard(context, editText);
        } else {
            // In system mode the custom view is hidden first, but that hide can be refused during
            // a show animation (see hideCustomKeyboard).
            hideCustomKeyboard(context);
            showSystemKeyboard(context, editText);
        }
    }

    /**
     * Returns false with no change when there is no view, it is already GONE, a view animation is
     * attached, or a show began less than 350 ms ago. Below API 21 it hides at once and notifies
     * the listener; otherwise it returns the animated path's result, where true only means a hide
     * was scheduled.
     */
    public boolean hideCustomKeyboard(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "8d7909ef8633e3443a6fcfa1f0105280");
        if (result != null) {
            return (Boolean) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        if (mCustomKeyboard == null || mCustomKeyboard.getVisibility() == View.GONE || mCustomKeyboard.getAnimation() != null || sIsInAnimation) {
            return false;
        } else if (Build.VERSION.SDK_INT < 21) {
            mCustomKeyboard.setVisibility(View.GONE);
            if (this.mOnShowHideListener != null) {
                this.mOnShowHideListener.onShow(false);
            }
            return true;
        } else {
            return hideCustomKeyboardAnimated(context);
        }
    }

    public void showCustomKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false,
                "00afad2f5b7c7dceb8f32a0c79da387e") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        final EditText _editText = editText;
        final Context _context = context;
        // Posted rather than called directly, so the system keyboard is hidden on a later pass of
        // the EditText's message queue, after the custom view has been made visible below.
        _editText.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "98b88ce04a1b6deddc4c27eb3659801a") != null) {
                    return;
                }
                hideSystemKeyboard(_context, _editText);
            }
        });
        showCustomKeyboardAnimated(context);
        // Replaces the listener from any earlier call; key presses edit the EditText's Editable
        // directly, so its TextWatchers see each change.
        mCustomKeyboard.setOnKeyListener(new CJPayAmountKeyboardView.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInput(String value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false,
                        "166dc1ff37855ec29ba20c11d6fd93c7") != null) {
                    return;
                }
                // Typed text replaces the current selection, or is inserted at the cursor when
                // start equals end; e.g. with the cursor after "12" and value "3" the text becomes
                // "123". Input is dropped when the selection start lies after its end.
                if (editText.getSelectionStart() <= editText.getSelectionEnd()) {
                    editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), value);
                }
            }

            @Override
            public void onDelete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "2a92d7e177eb225350acde7333cda41e") != null) {
                    return;
                }
                // Start and end are ordered first because a selection dragged backwards reports
                // start greater than end.
                int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                if (start != end) {
                    editText.getText().delete(start, end);
                } else {
                    // With no selection, one character before the cursor is removed; at position 0
                    // this is delete(0, 0) and nothing changes, yet the delete listener below is
                    // still called.
                    editText.getText().delete(Math.max(0, start - 1), start);
                }
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete();
                }
            }
        });
    }

    /**
     * Any exception from the service lookup or the show request is swallowed, so a failure just
     * leaves the keyboard unshown.
     */
    public void showSystemKeyboard(Context context, View view) {
        if (PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false,
                "f570e9b5e7b2864583750c49552b3855") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        try {
            InputMethodManager manager = (InputMethodManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.INPUT_METHOD_SERVICE),InputMethodManager.class,"jaldalix.plugin.union");
            if (manager != null) {
                manager.showSoftInput(view, 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the soft keyboard for the EditText's window, then stops the system keyboard from
     * opening when the field gains focus. That setting stays on the EditText after this call.
     */
    public void hideSystemKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false,
                "d23c2806a106ddb94e282ec2579c4837") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        try {
            InputMethodManager manager = (InputMethodManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.INPUT_METHOD_SERVICE),InputMethodManager.class,"jaldalix.plugin.union");
            if (manager != null) {
                manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
        String methodName = null;
        // The focus setting is looked up by name because its name depends on the API level:
        // setShowSoftInputOnFocus from 16, setSoftInputShownOnFocus on 14 and 15; below 14 the
        // input type is set to TYPE_NULL instead.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // Reflection failures are only printed; the hide done above still stands.
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the context is an Activity with a focused view; it hides the soft keyboard
     * for that view's window with HIDE_NOT_ALWAYS and leaves focus behaviour unchanged.
     */
    public void hideSystemKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "8192cda9d51ca0a18d1a92441972a360") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        if (!ZeusTransformUtils.instanceOf(context, Activity.class)) {
            return;
        }
        Activity _activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        InputMethodManager manager = (InputMethodManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.INPUT_METHOD_SERVICE),InputMethodManager.class,"jaldalix.plugin.union");
        if (manager != null) {
            View view = _activity.getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The listener is read when a delete happens, so setting it after showCustomKeyboard still
     * takes effect.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "6383721237bcb9edf3c4615e42d4f929") != null) {
            return;
        }
        this.mOnDeleteListener = (OnDeleteListener) ZeusTransformUtils.wrapperContextForParams(listener ,OnDeleteListener.class,"jaldalix.plugin.union");
    }

    /**
     * Stores the OnShowHideListener that the show and hide paths read at the moment they run.
     */
    public void setOnExpandCollapseListener(OnShowHideListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                "1de8211b74869ea0ced42c7026c56e99") != null) {
            return;
        }
        this.mOnShowHideListener = (OnShowHideListener) ZeusTransformUtils.wrapperContextForParams(listener ,OnShowHideListener.class,"jaldalix.plugin.union");
    }

    private void showCustomKeyboardAnimated(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "45400feb3801ce21f09e36240719eb5a") != null) {
            return;
        }
        Context realContext = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        if (mCustomKeyboard == null) {
            return;
        }
        // Returning when the view is already VISIBLE means repeated calls neither notify the
        // listener again nor restart the slide.
        if (mCustomKeyboard.getVisibility() == View.VISIBLE) {
            return;
        } else {
            mCustomKeyboard.setVisibility(View.VISIBLE);
            if (mOnShowHideListener != null) {
                mOnShowHideListener.onShow(true);
            }
        }
        // The 350 ms block is a little longer than the 300 ms slide, so hideCustomKeyboard cannot
        // start a hide while the show is still running.
        sIsInAnimation = true;
        mCustomKeyboard.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "8bcafd6176e6b83287a6035815aa55ff") != null) {
                    return;
                }
                sIsInAnimation = false;
            }
        },350);
        // Posted so it runs after the newly visible view is laid out and getMeasuredHeight returns
        // its real height; the slide uses that height and 0 as translationY endpoints. It is
        // skipped when the context is not an Activity or that Activity is finishing, and the view
        // then stays visible without animation.
        mCustomKeyboard.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "de90ac2f32113c1ce904d13bb1c8504d") != null) {
                    return;
                }
                if (realContext != null && ZeusTransformUtils.instanceOf(realContext, Activity.class)
                        && !((Activity) ZeusTransformUtils.preCheckCast(realContext, Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                    // 如果当前 Activity 没有被销毁，则再加载动画
                    CJPayAnimationUtils.baseAnimation(mCustomKeyboard,
                            "translationY",
                            true,
                            mCustomKeyboard.getMeasuredHeight(),
                            0F,
                            null,
                            300);
                }
            }
        });
    }

    private boolean hideCustomKeyboardAnimated(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "6c76697cddafe20d2b5a8f619e342ea4");
        if (result != null) {
            return (Boolean) result.result;
        }
        Context realContext = (Context) ZeusTransformUtils.wrapperContextForParams(context ,Context.class,"jaldalix.plugin.union");
        if (mCustomKeyboard == null || mCustomKeyboard.getVisibility() == View.GONE || mCustomKeyboard.getAnimation() != null) {
            return false;
        } else {
            // True is returned as soon as this is posted; the view becomes GONE and the listener
            // hears onShow(false) only when the animation ends, and neither happens if the context
            // is not a running Activity when the post runs.
            mCustomKeyboard.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            "cefc0c4e2ecb26749b5df31842947121") != null) {
                        return;
                    }
                    if (realContext != null && ZeusTransformUtils.instanceOf(realContext, Activity.class)
                            && !((Activity) ZeusTransformUtils.preCheckCast(realContext, Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                        // 如果当前 Activity 没有被销毁，则再加载动画
                        CJPayAnimationUtils.baseAnimation(mCustomKeyboard,
                                "translationY",
                                false,
                                mCustomKeyboard.getMeasuredHeight(),
                                0F,
                                new CJPayAnimationUtils.OnAnimationCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onStartCallback() {

                                    }

                                    @Override
                                    public void onEndCallback() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                                "3cdad4b57eaa7930fb61ce4ead736416") != null) {
                                            return;
                                        }
                                        // GONE is set only after the slide ends so the keyboard
                                        // stays drawn during it; clearAnimation then leaves
                                        // getAnimation() null, which both hide paths require
                                        // before they will hide again.
                                        mCustomKeyboard.setVisibility(View.GONE);
                                        // 清空上一次动画产生的残留属性
                                        mCustomKeyboard.clearAnimation();
                                        if (mOnShowHideListener != null) {
                                            mOnShowHideListener.onShow(false);
                                        }
                                    }
                                },
                                300);
                    }
                }
            });

            return true;
        }

    }

    // 删除监听回调
    public interface OnDeleteListener {
        void onDelete();
    }

    // 键盘显示隐藏回调
    public interface OnShowHideListener {
        /**
         * isShow is true when the custom view has just been made visible and false once it has
         * been set GONE.
         */
        void onShow(boolean isShow);
    }
}
