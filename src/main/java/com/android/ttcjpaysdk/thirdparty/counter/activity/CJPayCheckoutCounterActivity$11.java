/*
 * Supplies the identity verifier with the user's real name, mobile, certificate type, uid and pay
 * uid, each read from the static checkoutResponseBean of the checkout counter activity. None of
 * these getters goes through PatchProxy first.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$11 implements VerifyIdParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$11(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public String getRealName() {
        // Every getter returns an empty string while checkoutResponseBean is null. Once the bean
        // is set, the value comes from its user_info, which must then be non-null or the getter
        // throws NullPointerException.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.m_name;
    }
    @Override
    public String getMobile() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.mobile;
    }
    @Override
    public String getCertificateType() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.certificate_type;
    }
    @Override
    public String getUid() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid;
    }
    @Override
    public String getPayUid() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pay_uid;
    }
};
