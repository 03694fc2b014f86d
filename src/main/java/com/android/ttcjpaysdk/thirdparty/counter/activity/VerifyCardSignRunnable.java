/*
 * Switches checkout into card-sign verification: when the activity is alive, it removes fragment
 * 1, resets the fragment type to 0, shows the transition fragment, then restarts the verify
 * manager.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;

/**
 * description: 前往绑卡signThread
 */
public class VerifyCardSignRunnable implements Runnable {
    final CJPayCheckoutCounterActivity counterActivity;

    VerifyCardSignRunnable(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    @Override
    public void run() {
        if (counterActivity != null && !counterActivity.isFinishing()) {
            counterActivity.removeFragment(1, true);
            counterActivity.setFragmentType(0);
            counterActivity.showTransFragment(counterActivity.getCurrentFragmentV2());
            // Stopping before start ends any verification already under way.
            counterActivity.checkoutVerifyManager.stop();
            counterActivity.checkoutVerifyManager.start(VerifyBaseManager.VERIFY_TYPE_CARD_SIGN, 1, 1, false);
        }
    }
}
