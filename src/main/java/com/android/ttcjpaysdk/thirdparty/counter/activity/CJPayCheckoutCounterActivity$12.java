/*
 * Gives the verify flow a click-listener factory for error dialogs by delegating to
 * CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener. All seven arguments are packed
 * for PatchProxy first. If PatchProxy yields a result, that result is cast and returned as the
 * listener, and the utility is not called.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$12 implements VerifyButtonInfoParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity counterActivity;

	CJPayCheckoutCounterActivity$12(CJPayCheckoutCounterActivity activity) {
		this.counterActivity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public View.OnClickListener getErrorDialogClickListener(int dialogType, CJPayCommonDialog commonDialog, Activity activity, final String code, String result, String trade_no, final View.OnClickListener listener) {
		// dialogType is boxed with new Integer because PatchProxy takes its arguments as an Object
		// array. A patch receives the arguments in the order they are listed here: type, dialog,
		// activity, code, result, trade number, then listener. Reordering this array changes what
		// an existing patch reads at each index.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dialogType), commonDialog, activity, code, result, trade_no, listener},
				this, changeQuickRedirect, false, "97af81ca2978ac3a4599c43f562f2704");
		if (proxyResult != null) {
			return (View.OnClickListener) proxyResult.result;
		}
		// The activity and the listener go through ZeusTransformUtils.wrapperContextForParams with
		// the same "jaldalix.plugin.union" tag as the constructor. The other arguments pass through
		// unchanged.
		return CJPayCheckoutCounterParamsBuildUtils.getErrorDialogClickListener(dialogType, commonDialog,
				(Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"),
				code, result, trade_no,
				(View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class,
						"jaldalix.plugin.union"));
	}
};
