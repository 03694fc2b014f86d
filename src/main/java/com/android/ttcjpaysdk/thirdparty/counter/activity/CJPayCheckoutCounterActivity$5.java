/*
 * Relays fingerprint verification events from VerifyBaseManager to the checkout activity, using
 * the same activity hooks as the card-sign listener. Start maps to access$1400 and confirm start
 * maps to access$1700. Both a cancel and a confirm failure go to access$1500 with their message.
 * Any callback is skipped when a patch in changeQuickRedirect answers through PatchProxy.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$5 implements VerifyBaseManager.OnFingerprintListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$5(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public void onFingerprintStart() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "5073a558680cd333abf60b7ab8b8d310") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1400(this.activity);
    }

    @Override
    public void onFingerprintCancel(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object) this, changeQuickRedirect, false, "c9370ee48642167197ede224ee759027") != null) {
            return;
        }
        // A user cancel is routed to the same handler as a confirm failure and passes on the
        // cancel message.
        CJPayCheckoutCounterActivity.access$1500(this.activity, msg);
    }

    @Override
    public void onTradeConfirmStart() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "d2b4df680f6a3bd164f556fe8c0ec2e9") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1700(this.activity);
    }

    @Override
    public void onTradeConfirmFailed(String msg, String code) {
        if (PatchProxy.proxy(new Object[]{msg, code}, (Object) this, changeQuickRedirect, false, "b7313c1ceffe5e5fe62cea1764df57ab") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1500(this.activity, msg);
    }
}
