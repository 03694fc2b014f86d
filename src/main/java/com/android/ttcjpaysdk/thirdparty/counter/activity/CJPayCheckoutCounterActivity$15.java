/*
 * Supplies the verify flow's logging with the checkout counter's common log parameters from
 * CJPayCheckoutCounterParamsLog.getCommonLogParams. If PatchProxy returns a JSONObject first, that
 * object is used instead.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsLog;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivity$15 implements VerifyLogParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$15(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public JSONObject getCommonParams() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"56ea8d6ce1f9eea367c1cfd66f360c43");
		if (result != null) {
			return (JSONObject) result.result;
		}
		// Each call goes to the utility again. Nothing is cached in this class.
		return CJPayCheckoutCounterParamsLog.getCommonLogParams();
	}
};
