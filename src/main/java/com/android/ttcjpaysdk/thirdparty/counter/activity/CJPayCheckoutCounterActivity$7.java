/*
 * Builds the request parameters the verify flow needs for trade confirm and card sign from the
 * checkout activity's state. Both builders start from CJPayCheckoutCounterParamsBuildUtils, fed
 * with the static checkoutResponseBean and the activity's selected payment method. When the
 * activity holds a process_info from access$1000, such as the one saved for code CD005008 in
 * CJPayCheckoutCounterActivity$3, it replaces the built one. getProcessInfo follows the same
 * preference, and risk info and merchant ids come from the utility or the shared bean.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$7 implements VerifyRequestParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$7(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public CJPayTradeConfirmBizContentParams getTradeConfirmParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "641d9241fc563db31bca482ac650de91");
        if (proxy != null) {
        	return (CJPayTradeConfirmBizContentParams) proxy.result;
        }
        // A process_info stored on the activity replaces whatever the builder set, so confirms
        // made after a CD005008 failure carry the process the server returned.
        CJPayTradeConfirmBizContentParams mParams = CJPayCheckoutCounterParamsBuildUtils.getTradeConfirmBizContentParams(this.activity, CJPayCheckoutCounterActivity.checkoutResponseBean, this.activity.getSelectedPaymentMethodInfo());
        if (CJPayCheckoutCounterActivity.access$1000(this.activity) != null) {
            mParams.process_info = CJPayCheckoutCounterActivity.access$1000(this.activity);
        }
        return mParams;
    }

    @Override
    public CJPayCardSignBizContentParams getCardSignBizContentParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "83f0266c6b453c385bdfb4b2ce0401a7");
        if (proxy != null) {
        	return (CJPayCardSignBizContentParams) proxy.result;
        }
        // Card sign follows the same override rule as trade confirm, so both requests carry the
        // same stored process_info when one exists.
        CJPayCardSignBizContentParams mParams = CJPayCheckoutCounterParamsBuildUtils.getCardSignBizContentParams(this.activity, CJPayCheckoutCounterActivity.checkoutResponseBean, this.activity.getSelectedPaymentMethodInfo());
        if (CJPayCheckoutCounterActivity.access$1000(this.activity) != null) {
            mParams.process_info = CJPayCheckoutCounterActivity.access$1000(this.activity);
        }
        return mParams;
    }

    @Override
    public CJPayProcessInfo getProcessInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "486ec0c65796ae9011c3c74fe5f9c20c");
        if (proxy != null) {
        	return (CJPayProcessInfo) proxy.result;
        }
        // The lookup order is the stored access$1000 value, then the checkout bean's process_info,
        // then null when no bean is loaded.
        if (CJPayCheckoutCounterActivity.access$1000(this.activity) != null) {
        	return CJPayCheckoutCounterActivity.access$1000(this.activity);
        }
        return CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.process_info : null;
    }

    @Override
    public CJPayRiskInfo getHttpRiskInfo(boolean isQueryOrder) {
        // For the patch proxy the boolean is passed as a Byte of 1 or 0; the unpatched path passes
        // the boolean itself to the utility.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(isQueryOrder ? (byte) 1 : (byte) 0)}, (Object) this, changeQuickRedirect, false, "5777e3a63f6a9c59834b939309dd3535");
        if (proxy != null) {
        	return (CJPayRiskInfo) proxy.result;
        }
        return CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this.activity, isQueryOrder);
    }

    @Override
    public String getAppId() {
        // Unlike the methods above, this getter has no patch check; it returns an empty string
        // when no checkout bean is loaded, otherwise the app id from merchant_info.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
    }

    @Override
    public String getMerchantId() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
    }
}
