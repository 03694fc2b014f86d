/*
 * Limits an amount field to a set number of integer and decimal digits, 8 and 2 by default. After
 * each edit it splits the text at the first dot and trims any part that is too long. Only text
 * within the limits is passed to the listener.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The amount field of AmountInputWrapper: it keeps at most the given integer and decimal digits
 * and tells its listener the amount text after each change.
 */
public class CJPayAmountEditText extends EditText {
    /**
     * Defaults; initDigitNumberLimit changes them, and the new limits apply from the next edit.
     */
    private int mIntegerNum = 8;
    private int mDecimalNum = 2;
    private OnInputChangedListener mOnInputChangedListener;

    public interface OnInputChangedListener {
        void onInputChanged(String amount);
    }

    public CJPayAmountEditText(Context context) {
        this(context, null);
    }

    public CJPayAmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf('.');
                String integer = dot < 0 ? text : text.substring(0, dot);
                String decimal = dot < 0 ? "" : text.substring(dot + 1);
                // Example with limits 8 and 2: "123.456" becomes "123.45". The replace triggers
                // afterTextChanged again with the trimmed text, which passes this check and
                // reaches the listener. The return keeps the too-long text from ever being
                // reported.
                if (integer.length() > mIntegerNum || decimal.length() > mDecimalNum) {
                    String limited = integer.substring(0, Math.min(integer.length(), mIntegerNum))
                            + (dot < 0 ? "" : "." + decimal.substring(0, Math.min(decimal.length(), mDecimalNum)));
                    s.replace(0, s.length(), limited);
                    return;
                }
                if (mOnInputChangedListener != null) {
                    mOnInputChangedListener.onInputChanged(text);
                }
            }
        });
    }

    public void initDigitNumberLimit(int integerNum, int decimalNum) {
        mIntegerNum = integerNum;
        mDecimalNum = decimalNum;
    }

    public void setOnInputChangedListener(OnInputChangedListener listener) {
        mOnInputChangedListener = listener;
    }
}
