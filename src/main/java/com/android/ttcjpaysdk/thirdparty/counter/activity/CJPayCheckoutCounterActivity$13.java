/*
 * Converts a trade-confirm JSON response into a CJPayTradeConfirmResponseBean for the verify flow
 * by passing the JSON to CJPayCheckoutCounterResponseParseUtils.parseTradeConfirmResponse. If
 * PatchProxy returns a result first, that result is cast to the bean type and returned instead.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterResponseParseUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivity$13 implements VerifyResponseParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$13(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject response) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false,
				"1e69bd4e8baac52e8f788217df388196");
		if (result != null) {
			return (CJPayTradeConfirmResponseBean) result.result;
		}
		// The response is passed on unchanged, and any handling of a null or malformed JSONObject
		// is left to the parse utility.
		return CJPayCheckoutCounterResponseParseUtils.parseTradeConfirmResponse(response);
	}
};
