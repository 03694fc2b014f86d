/*
 * Supplies the verify screens' button color from the current theme. It returns the text color of
 * the theme's linkTextInfo, or an empty string when CJPayThemeManager has no theme info. A patch
 * registered in changeQuickRedirect can replace the value through PatchProxy. The color comes from
 * the link text settings, not from a field specific to buttons.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$9 implements VerifyThemeParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$9(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public String getButtonColor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "e5f2736b32f3494f73ede630b3e7100a");
        if (proxy != null) {
        	return (String) proxy.result;
        }
        return CJPayThemeManager.getInstance().getThemeInfo() == null ? "" : CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
    }
}
