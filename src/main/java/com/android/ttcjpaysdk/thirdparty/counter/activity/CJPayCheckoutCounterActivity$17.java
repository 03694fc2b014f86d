/*
 * A click listener that dismisses the checkout counter activity's common dialog, after giving
 * PatchProxy the chance to handle the click.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$17 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$17(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "5676fe04312e9bd2dd279500741bd993")
				!= null) {
			return;
		}
		// The clicked view is ignored, so the same listener works on any view it is attached to.
		activity.dismissCommonDialog();
	}
};
