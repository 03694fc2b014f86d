package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/** Base of the password fields: tells a listener when all digits are typed. */
public class BasePwdEditText extends EditText {
    protected OnTextInputListener onTextInputListener;

    /** Told the whole password once its last digit is typed. */
    public interface OnTextInputListener {
        void onComplete(String pwd);
    }

    public BasePwdEditText(Context context) {
        super(context);
    }

    public BasePwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.onTextInputListener = listener;
    }

    /** dp in pixels of this display. */
    protected float dp2Px(float dp) {
        Resources resources = getContext() != null ? getContext().getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
