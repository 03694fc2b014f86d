/*
 * Records the verify type the user switched to by writing it as a decimal string into
 * real_check_type of the static checkoutResponseBean's user_info; for example, type 2 stores "2".
 * When the bean or its user_info is null, the change is dropped. Because the bean is static, the
 * new value is visible to any code that reads it afterwards.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$6 implements VerifyBaseManager.VerifyTypeChangeListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$6(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public void onVerifyTypeChange(int type) {
        if (PatchProxy.proxy(new Object[]{type}, (Object) this, changeQuickRedirect, false, "4d4c526e0248281ba9bfae89618b76f7") != null) {
            return;
        }
        if (!(CJPayCheckoutCounterActivity.checkoutResponseBean == null || CJPayCheckoutCounterActivity.checkoutResponseBean.user_info == null)) {
            CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.real_check_type = String.valueOf(type);
        }
    }
}
