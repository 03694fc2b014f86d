/*
 * Click handler for leaving checkout: it stores result code 104 in the shared callback center,
 * dismisses the leave dialog and the confirm panel when they exist, then finishes the activity
 * animated from the current fragment.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

public class CancelClickListener implements View.OnClickListener {
    final CJPayCheckoutCounterActivity counterActivity;

    CancelClickListener(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    @Override
    public void onClick(View v) {
        CJPayCallBackCenter.getInstance().setResultCode(104);
        if (counterActivity.leaveCheckoutPopDialog != null) {
            counterActivity.leaveCheckoutPopDialog.dismiss();
        }

        // This is null when no confirm fragment was created, and the panel animation is then
        // skipped while the finish still runs.
        if (counterActivity.confirmFragment != null) {
            counterActivity.confirmFragment.inOrOutWithAnimation(true, false);
        }
        counterActivity.finishActivityWithAnimation(counterActivity.getCurrentFragmentV2());
    }
}
