/*
 * Relays card-sign and trade-confirm progress from VerifyBaseManager to the checkout activity.
 * Sign start calls access$1400, confirm start calls access$1700, and sign success calls
 * access$1600. Both failure callbacks pass their message to the same access$1500, so a card-sign
 * failure and a confirm failure are handled alike. Each callback first lets a patch registered in
 * changeQuickRedirect take over, and skips its body when PatchProxy returns non-null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$4 implements VerifyBaseManager.OnCardSignListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$4(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public void onCardSignStart() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "1150d14af3b6c9896be2eeae59fbaf2e") != null) {
            return;
        }
        // access$1400 is also what fingerprint start calls in CJPayCheckoutCounterActivity$5, so
        // both verify paths share one start step.
        CJPayCheckoutCounterActivity.access$1400(this.activity);
    }

    @Override
    public void onCardSignFailed(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object) this, changeQuickRedirect, false, "00610ee119194775942dfdf913475bdc") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1500(this.activity, msg);
    }

    @Override
    public void onCardSignSuccess() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "0a3cd8bbc474a6f31b35ae99a1df1478") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1600(this.activity);
    }

    @Override
    public void onTradeConfirmStart() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "38c348c4a3a70bd1ee845311198fafa5") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1700(this.activity);
    }

    @Override
    public void onTradeConfirmFailed(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object) this, changeQuickRedirect, false, "b2c6f9f86b66641ac2db0d04e97ba81e") != null) {
            return;
        }
        CJPayCheckoutCounterActivity.access$1500(this.activity, msg);
    }
}
