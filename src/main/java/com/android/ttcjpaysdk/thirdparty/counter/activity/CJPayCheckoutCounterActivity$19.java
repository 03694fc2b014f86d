/*
 * A Runnable that calls access$1900 on the checkout counter activity, unless PatchProxy handles
 * the run first. This is the same call CJPayCheckoutCounterActivity$18$1 makes when show is false.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$19 implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$19(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7cb5936b722184418ce9028ac01ae05f")
				!= null) {
			return;
		}
		// Unlike CJPayCheckoutCounterActivity$16, this run does not check isFinishing before the
		// call.
		CJPayCheckoutCounterActivity.access$1900(activity);
	}
};
