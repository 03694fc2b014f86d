/*
 * A Runnable that closes the checkout counter activity and then reports the pay result through the
 * CJPayCallBackCenter singleton, unless PatchProxy handles the run first.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$16 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivity$16(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4de5411fcc5df26356acbc6942f464b7")
                != null) {
            return;
        }
        // Because of this check, a second run, or a run after the activity has begun closing
        // elsewhere, neither calls finish again nor notifies the pay result again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            CJPayCallBackCenter.getInstance().notifyPayResult();
        }
    }
};
