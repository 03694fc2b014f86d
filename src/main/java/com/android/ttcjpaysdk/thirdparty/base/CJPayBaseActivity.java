package com.android.ttcjpaysdk.thirdparty.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;

/** Base of the counter's own pages: the layout comes from getLayout(); half-screen pages are see-through. */
public abstract class CJPayBaseActivity extends BaseActivity {

    /** The page's layout resource. */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }

    /** Lets the page below show through around a half-screen panel. */
    public void setHalfTranslucent() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the dialog when the builder could be made (it is null for a finished page). */
    public void showDialogIfNotNull(CJPayDialogBuilder builder) {
        if (builder != null) {
            showCommonDialog(builder);
        }
    }
}
