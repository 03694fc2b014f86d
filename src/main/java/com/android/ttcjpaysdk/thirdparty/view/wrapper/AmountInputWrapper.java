/*
 * Drives an amount entry row: it binds the edit text, currency unit, tip line and clear icon, sets
 * digit limits on the field, and sends taps and focus gains down one keyboard path. That path
 * calls OnAssociateViewUpdateListener.onAssociateKeyboardView(true) when such a listener is set,
 * and otherwise has the keyboard helper show the keyboard. The clear icon empties the field and
 * notifies OnClearListener, and it is visible only while the field has both text and focus.
 * Callers can add their own focus and input-change listeners, set tip or error text, and show or
 * hide the custom keyboard directly.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAmountInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAmountEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class AmountInputWrapper extends BaseWrapper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default integer and decimal digit counts, 8 and 2, that the shorter constructor passes
     * through initViews to initDigitNumberLimit.
     */
    private static final int DEFAULT_INTEGER_NUM = 8;
    private static final int DEFAULT_DECIMAL_NUM = 2;
    private CJPayAmountEditText mEtInput;
    private TextView mTvCurrencyUnit;
    private TextView mTvTips;
    private ImageView mIvClear;
    private OnClearListener mOnClearListener;
    /**
     * Extra focus callback run after the wrapper's own focus handling; null means none.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;
    /**
     * When set, this replaces the keyboard helper on row taps, field touches and focus gains.
     */
    private OnAssociateViewUpdateListener mAssociateViewUpdateListener;
    /**
     * Used without a null check by showKeyboard, hideKeyboard and, when no associate listener is
     * set, by the tap, touch and focus paths.
     */
    private CJPayAmountInputKeyboardHelper mKeyboardHelper;


    /**
     * Binding must come first because initViews reads the bound views.
     */
    public AmountInputWrapper(View itemView, CJPayAmountInputKeyboardHelper keyboardHelper) {
        super(itemView);
        bindViews(itemView, keyboardHelper);
        initViews(DEFAULT_INTEGER_NUM, DEFAULT_DECIMAL_NUM);
    }

    public AmountInputWrapper(View itemView, CJPayAmountInputKeyboardHelper keyboardHelper, int integerNum, int decimalNum) {
        super(itemView);
        bindViews(itemView, keyboardHelper);
        initViews(integerNum, decimalNum);
    }

    /**
     * Called after the clear icon has already emptied the field.
     */
    public interface OnClearListener {
        public void onClear();
    }

    /**
     * Every call in this class passes true.
     */
    public interface OnAssociateViewUpdateListener {
        public void onAssociateKeyboardView(boolean needShowKeyboard);
    }

    /**
     * Only looks up views and stores the helper. Listeners and digit limits come from initViews,
     * which has to run afterwards.
     */
    public void bindViews(View itemView, CJPayAmountInputKeyboardHelper keyboardHelper) {
        if (PatchProxy.proxy(new Object[]{itemView, keyboardHelper}, this, changeQuickRedirect, false, "42026e207b333825ab60fbd5b16e41d4") != null) {
            return;
        }
        mEtInput = (CJPayAmountEditText) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.et_input, "id", "et_input")), CJPayAmountEditText.class, "jaldalix.plugin.union");
        mIvClear = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_clear, "id", "iv_clear")), ImageView.class, "jaldalix.plugin.union");
        mTvCurrencyUnit = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_currency_unit, "id", "tv_currency_unit")), TextView.class, "jaldalix.plugin.union");
        mTvTips = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");
        this.mKeyboardHelper = keyboardHelper;
    }


    public void initViews(int integerNum, int decimalNum) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(integerNum), Integer.valueOf(decimalNum)}, this, changeQuickRedirect, false, "72ae6550b477440df26c06b8f85cca35") != null) {
            return;
        }
        CJPayFontUtils.setNumberDinProMediumFontTypeface((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mEtInput.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
        CJPayFontUtils.setNumberDinProMediumFontTypeface((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mTvCurrencyUnit.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mTvCurrencyUnit);
        // A tap anywhere on the row focuses the field first. The keyboard path then runs only if
        // the field is focusable in touch mode, so a non-focusable field gets no keyboard. If
        // requestFocus moves focus, the focus listener from initEditText also runs and makes the
        // same keyboard call.
        getRootView().setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "72f3c60a66ae27bd3f20ba44bae4fc69") != null) {
                    return;
                }
                mEtInput.requestFocus();
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {
                    if (mAssociateViewUpdateListener != null) {
                        mAssociateViewUpdateListener.onAssociateKeyboardView(true);
                    } else {
                        mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AmountInputWrapper.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                    }
                }

            }
        });
        initEditText(integerNum, decimalNum);

        mIvClear.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "d90378239f113e00294583cbc72f47cf") != null) {
                    return;
                }
                // The text is emptied before the callback, so onClear sees a cleared field.
                mEtInput.setText("");
                if(mOnClearListener != null){
                    mOnClearListener.onClear();
                }
            }
        });

    }

    public void initEditText(int integerNum, int decimalNum) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(integerNum), Integer.valueOf(decimalNum)}, this, changeQuickRedirect, false, "8c0b7efc2b1c148323e9c85fe99a0a8d") != null) {
            return;
        }
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "77b35fee4223c756221b8a13c84780d3") != null) {
                    return;
                }
                // The clear icon is refreshed on every focus change because its visibility depends
                // on focus as well as on text.
                updateClearIconStatus();
                if (!hasFocus) {
                    int length = mEtInput.getText().length();
                } else {
                    // Gaining focus runs the same keyboard path as a tap.
                    if (mAssociateViewUpdateListener != null) {
                        mAssociateViewUpdateListener.onAssociateKeyboardView(true);
                    } else {
                        mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                    }
                }
                // The caller's listener runs last, after the icon and keyboard have been updated.
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }

            }
        }
        );
        // Touches on the input go through the associate listener or the keyboard helper
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Here the patch result, when present, also supplies the boolean return value.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "371b482cbc13125161ea6a8ffb27c6a3");
                if (result != null) {
                    return (Boolean) result.result;
                }
                // The keyboard call comes before requestFocus. If focus then moves, the focus
                // listener makes the same keyboard call again.
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {
                    if (mAssociateViewUpdateListener != null) {
                        mAssociateViewUpdateListener.onAssociateKeyboardView(true);
                    } else {
                        mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                    }
                    mEtInput.requestFocus();
                }
                // Returning false leaves the touch unconsumed, so the edit text still handles it
                // normally, for example placing the cursor.
                return false;
            }
        });
        // Applies the digit counts given to the constructor, 8 and 2 by default.
        mEtInput.initDigitNumberLimit(integerNum, decimalNum);
    }

    public void updateClearIconStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6f2f63d1eb33ae5a3de3dbdbfc45ad28") != null) {
            return;
        }
        // Empty text always hides the icon. For example, text "12" shows it while the field is
        // focused and hides it once focus leaves.
        if (mEtInput.getText().length() == 0) {
            mIvClear.setVisibility(View.GONE);
        } else if (mEtInput.hasFocus()) {
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvClear.setVisibility(View.GONE);
        }
    }

    public void setErrorText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "c776d345c0930ec93bfeeac6ad12028d") != null) {
            return;
        }
        // Leaves the tip unchanged when the wrapped context is null. Otherwise it sets the text in
        // the error tip color resolved from the theme attribute.
        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null) {
            return;
        }
        mTvTips.setText(text);
        mTvTips.setTextColor(CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                ZeusTransformUtils.mapRes(R.attr.cj_pay_balance_error_tip_color, "attr", "cj_pay_balance_error_tip_color")));
    }

    /**
     * colorAttr goes straight to setTextColor, so it is used as a resolved color value, like the
     * one the one-argument overload passes.
     */
    public void setTipsText(String text, int colorAttr) {
        if (PatchProxy.proxy(new Object[]{text, Integer.valueOf(colorAttr)}, this, changeQuickRedirect, false, "4db58d7728308aa0fd0f0867b7817f20") != null) {
            return;
        }
        mTvTips.setText(text);
        mTvTips.setTextColor(colorAttr);
    }

    /**
     * Resolves the normal tips color from the theme and delegates to the two-argument overload. It
     * returns early when the wrapped context is null.
     */
    public void setTipsText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "fc57148d2bef884346937a1b3e01d518") != null) {
            return;
        }
        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null) {
            return;
        }
        setTipsText(text, CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                ZeusTransformUtils.mapRes(R.attr.cj_pay_balance_amount_tips_color, "attr", "cj_pay_balance_amount_tips_color")));
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        if (PatchProxy.proxy(new Object[]{onFocusChangeListener}, this, changeQuickRedirect, false, "98a60c60a4f0d6140fd01dffd465ef63") != null) {
            return;
        }
        // The listener is passed through ZeusTransformUtils.wrapperContextForParams before it is
        // stored. Storing null removes the extra focus callback.
        onFocusChangeListener = (View.OnFocusChangeListener) ZeusTransformUtils.wrapperContextForParams(onFocusChangeListener, View.OnFocusChangeListener.class, "jaldalix.plugin.union");
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        if (PatchProxy.proxy(new Object[]{onClearListener}, this, changeQuickRedirect, false, "8988054b552b380cc97f2b65fdbb7758") != null) {
            return;
        }
        // Storing null means clearing the field triggers no callback.
        onClearListener = (OnClearListener) ZeusTransformUtils.wrapperContextForParams(onClearListener, OnClearListener.class, "jaldalix.plugin.union");
        mOnClearListener = onClearListener;
    }

    public void setAssociateViewUpdateListener(OnAssociateViewUpdateListener associateViewUpdateListener) {
        if (PatchProxy.proxy(new Object[]{associateViewUpdateListener}, this, changeQuickRedirect, false, "23b96702e893bfb330d6a0a3a60b5bab") != null) {
            return;
        }
        // Storing null sends later taps, touches and focus gains back to the keyboard helper.
        associateViewUpdateListener = (OnAssociateViewUpdateListener) ZeusTransformUtils.wrapperContextForParams(associateViewUpdateListener, OnAssociateViewUpdateListener.class, "jaldalix.plugin.union");
        mAssociateViewUpdateListener = associateViewUpdateListener;
    }

    public void setOnInputChangedListener(CJPayAmountEditText.OnInputChangedListener onInputChangedListener) {
        if (PatchProxy.proxy(new Object[]{onInputChangedListener}, this, changeQuickRedirect, false, "39d6237b3ab70128bed8b34bdfdd9a5e") != null) {
            return;
        }
        // This listener is not kept by the wrapper; it is handed straight to the edit text.
        onInputChangedListener = (CJPayAmountEditText.OnInputChangedListener) ZeusTransformUtils.wrapperContextForParams(onInputChangedListener, CJPayAmountEditText.OnInputChangedListener.class, "jaldalix.plugin.union");
        mEtInput.setOnInputChangedListener(onInputChangedListener);
    }


    public void showKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "898de7360d56ee2282c6a49b48eab715") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Focus is requested before the custom keyboard is shown. If focus moves, the focus
        // listener also runs its own keyboard path, which calls showKeyboard rather than
        // showCustomKeyboard.
        mEtInput.requestFocus();
        mKeyboardHelper.showCustomKeyboard(context, mEtInput);
    }

    public void hideKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "61b0b193f2d21d40e710fb70f2dd2d5a") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // If the field had focus, clearing it fires the focus listener with hasFocus false. That
        // hides the clear icon before the custom keyboard is hidden.
        mEtInput.clearFocus();
        mKeyboardHelper.hideCustomKeyboard(context);
    }

    public String getInputText() {
        // Here the patch result, when present, supplies the returned string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4bdf3bac760b43ac65e5e902c7b9ebd5");
        if (result != null) {
            return (String) result.result;
        }
        // Returns the field text as shown, with no parsing or trimming; after a clear it is the
        // empty string.
        return mEtInput.getText().toString();
    }

    /**
     * Returns the bound edit text itself.
     */
    public CJPayAmountEditText getEditText() {
        return mEtInput;
    }

    public TextView getTvTips() {
        return mTvTips;
    }
}
