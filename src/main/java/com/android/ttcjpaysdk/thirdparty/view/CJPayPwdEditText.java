package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;

/** The cashier's password field; the cursor colour is shared by all of them. */
public class CJPayPwdEditText extends BasePwdEditText {
    public static String CJPayPwdEditTextCusorDefaultColor = "#FE2C55";

    public CJPayPwdEditText(Context context) {
        super(context);
    }

    public CJPayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
