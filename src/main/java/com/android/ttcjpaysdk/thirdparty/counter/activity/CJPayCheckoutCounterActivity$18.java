/*
 * Serves the new-card payment flow with a JSON config drawn from the static checkoutResponseBean
 * of the checkout counter activity, and lets that flow show or hide the counter's loading state.
 * showLoading posts the toggle as a CJPayCheckoutCounterActivity$18$1 through runOnUiThread, so
 * the toggle runs on the UI thread whichever thread calls it.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayCheckoutCounterActivity$18 implements ICJPayNewCardCallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$18(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public JSONObject getPayNewCardConfigs() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"cafadfa9a386b719231b5d8985395140");
		if (result != null) {
			return (JSONObject) result.result;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// Each field checks only whether the bean is null. With no checkout response, the
			// config carries empty strings and a query_result_time of 0, and
			// isNotifyAfterPayFailed is true either way. With a bean present, user_info,
			// trade_info and result_page_show_conf must be non-null or this throws
			// NullPointerException, which the JSONException catch does not cover.
			jsonObject.put("uid", CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid);
			jsonObject.put("isNotifyAfterPayFailed", true);
			jsonObject.put("trade_no", CJPayCheckoutCounterActivity.checkoutResponseBean != null
					? CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.out_trade_no : "");
			jsonObject.put("query_result_time",
					CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.result_page_show_conf.query_result_times : 0);
			jsonObject.put("query_trade_no",
					CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void showLoading(final boolean show, String hint) {
		if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), hint}, this, changeQuickRedirect, false,
				"02c51427302a4fdcef5a257ba5043111") != null) {
			return;
		}
		activity.runOnUiThread(new CJPayCheckoutCounterActivity$18$1(this, show));
	}
};
