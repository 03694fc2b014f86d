package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;

import jaldalix.plugin.union.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The 6-digit SMS code field of the SMS panels (verify half and full screen, supplementary sign).
 * The field goes into the layout's cj_pay_verification_code_layout; the listener hears each edit
 * and a complete code. The A/B switch of the new style has no settings here, so callers' defaults hold.
 */
public class CJPayVerificationCodeABHelper {
    public static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onCodeInput();

        void onAfterTextChanged(Editable s);

        void onInputComplete();
    }

    private final EditText mEditText;
    private final OnInputListener mListener;
    private final boolean mDefaultNewStyle;

    /** inputStyle names the old field's look; defaultNewStyle is the A/B default of the caller. */
    public CJPayVerificationCodeABHelper(View rootView, OnInputListener listener, String inputStyle,
                                         boolean defaultNewStyle) {
        mListener = listener;
        mDefaultNewStyle = defaultNewStyle;
        Context context = rootView.getContext();
        mEditText = new EditText(context);
        mEditText.setTag(inputStyle);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.setOnClickListener(getIsNewStyle(defaultNewStyle) ? CJPayVerificationCodeABHelperFocusClickListenerB.INSTANCE
                : CJPayVerificationCodeABHelperFocusClickListenerA.INSTANCE);
        View container = rootView.findViewById(R.id.cj_pay_verification_code_layout);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(mEditText, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                mListener.onCodeInput();
                mListener.onAfterTextChanged(s);
                if (s != null && s.length() == CODE_LENGTH) {
                    mListener.onInputComplete();
                }
            }
        });
    }

    /** The new (boxed) style is an experiment; without its setting the caller's default holds. */
    public static boolean getIsNewStyle(boolean defaultValue) {
        return defaultValue;
    }

    /** Height in dp of an SMS panel. */
    public static float getPanelHeight(boolean defaultNewStyle) {
        return getIsNewStyle(defaultNewStyle) ? 470f : 420f;
    }

    public String getInputStr() {
        return mEditText.getText() == null ? "" : mEditText.getText().toString();
    }

    /**
     * A full code, asked from the path of the style in use: the new style verifies as the code is typed
     * (isAutoVerify), the old one on its completion callback; so one full code is submitted once.
     */
    public boolean isInputCompleted(boolean isAutoVerify) {
        return getInputStr().length() == CODE_LENGTH && isAutoVerify == getIsNewStyle(mDefaultNewStyle);
    }

    public void clear() {
        mEditText.setText("");
    }

    public boolean hasFocus() {
        return mEditText.hasFocus();
    }

    public void requestFocus(Activity activity) {
        setEditFocus(activity);
    }

    public void setEditFocus(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mEditText.requestFocus();
        CJPayInputKeyboardHelper.showSystemKeyboard(activity, mEditText);
    }

    /** Back to an empty field with the keyboard up. */
    public void returnInitState(Activity activity) {
        clear();
        setEditFocus(activity);
    }

    /** Hides the system keyboard, then runs the action once it is gone. */
    public void postPerformAfterHideSystemKeyboard(Function0<Unit> action, Context context) {
        InputMethodManager imm = context == null ? null
                : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        Runnable run = getIsNewStyle(mDefaultNewStyle) ? new CJPayVerificationCodeABHelperPostHideKeyboardRunnableB(action, this, context)
                : new CJPayVerificationCodeABHelperPostHideKeyboardRunnableA(action, this, context);
        mEditText.postDelayed(run, 100);
    }
}
