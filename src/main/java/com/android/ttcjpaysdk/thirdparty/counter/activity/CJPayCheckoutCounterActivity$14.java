/*
 * Provides the one-step verifier with the no-password guide content from the static
 * checkoutResponseBean of the checkout counter activity. A PatchProxy result, when present,
 * supplies the bean instead.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyOneStepParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$14 implements VerifyOneStepParams {
		public static ChangeQuickRedirect changeQuickRedirect;
		final CJPayCheckoutCounterActivity activity;

		CJPayCheckoutCounterActivity$14(CJPayCheckoutCounterActivity activity) {
			this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
					CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
		}

		@Override
		public CJPayProtocolGroupContentsBean getOneStepParams() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
					"4024358b19852c3f671b2ba1f23c4c2a");
			if (result != null) {
				return (CJPayProtocolGroupContentsBean) result.result;
			}
			// With no checkout response yet, a fresh empty CJPayProtocolGroupContentsBean is
			// returned instead of null. With a response, nopwd_guide_info is returned as stored,
			// and it may itself be null.
			return CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.nopwd_guide_info : new CJPayProtocolGroupContentsBean();
		}
	};
