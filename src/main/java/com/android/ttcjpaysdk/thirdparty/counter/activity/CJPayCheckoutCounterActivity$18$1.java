/*
 * Runs the loading toggle requested through CJPayCheckoutCounterActivity$18.showLoading, reading
 * the activity from that callback's activity field.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CJPayCheckoutCounterActivity$18$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity$18 newCardCallback;
    final boolean show;

    CJPayCheckoutCounterActivity$18$1(CJPayCheckoutCounterActivity$18 newCardCallback, boolean show) {
        this.newCardCallback = newCardCallback;
        this.show = show;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2b6cf1f4f74ea62876107b6e8ea454b0")
                != null) {
            return;
        }
        // When show is true, this calls access$1800 with false and the "btn_loading" label. When
        // show is false, it calls access$1900. The hint passed to showLoading is not carried into
        // this task.
        if (show) {
            CJPayCheckoutCounterActivity.access$1800(newCardCallback.activity, false, "btn_loading");
        } else {
            CJPayCheckoutCounterActivity.access$1900(newCardCallback.activity);
        }
    }
};
