package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The line at the foot of a cashier page that says the payment is insured.
 */
public class InsuranceTipsView extends TextView {
    public InsuranceTipsView(Context context) {
        super(context);
    }

    public InsuranceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsuranceTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
