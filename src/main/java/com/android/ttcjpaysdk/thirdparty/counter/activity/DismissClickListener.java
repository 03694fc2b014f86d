/*
 * Click handler that only closes the leave-checkout dialog and keeps checkout open; a null dialog
 * makes the click do nothing.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    final CJPayCheckoutCounterActivity counterActivity;

    DismissClickListener(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    @Override
    public void onClick(View v) {
        if (counterActivity.leaveCheckoutPopDialog != null) {
            counterActivity.leaveCheckoutPopDialog.dismiss();
        }
    }
}
