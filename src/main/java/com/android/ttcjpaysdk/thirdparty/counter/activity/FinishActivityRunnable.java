/*
 * Deferred finish of the checkout activity: it is skipped if the activity is already finishing;
 * otherwise finish() runs and the fade animation is applied afterwards.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;

public class FinishActivityRunnable implements Runnable {
    final CJPayCheckoutCounterActivity counterActivity;

    FinishActivityRunnable(CJPayCheckoutCounterActivity counterActivity) {
        this.counterActivity = counterActivity;
    }

    @Override
    public void run() {
        if (counterActivity.isFinishing()) {
            return;
        }
        counterActivity.finish();
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(counterActivity);
    }
}
