/*
 * Answers the verify flow's question of whether the card is inactive by reading the payment method
 * currently selected in the checkout counter activity. When PatchProxy returns a result, that
 * result replaces the answer.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$10 implements VerifySmsParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$10(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public boolean isCardInactive() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"d94d0d8cb566127c986c13004f210f5f");
		if (result != null) {
			return (Boolean) result.result;
		}
		CJPayPaymentMethodInfo info = activity.getSelectedPaymentMethodInfo();
		// With no selected method the card counts as active, so a null info yields false rather
		// than an exception.
		return info == null ? false : info.isCardInactive();
	}
};
