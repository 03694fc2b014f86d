/*
 * Supplies the parameters the verify flow uses to query a trade's result, read mostly from the
 * static checkoutResponseBean. It mirrors CJPayCheckoutCounterActivity$7 for process info, risk
 * info and merchant ids. It adds the trade number and the number of result queries to make. The
 * getters that read the bean return 0 or an empty string when none is loaded, except
 * getProcessInfo, which then returns null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayCheckoutCounterParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayCheckoutCounterActivity$8 implements VerifyTradeQueryParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$8(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public String getMethod() {
        return null;
    }

    @Override
    public int getQueryResultTimes() {
        // query_result_times comes from the bean's result_page_show_conf, and is 0 when no
        // checkout bean is loaded.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? 0 : CJPayCheckoutCounterActivity.checkoutResponseBean.result_page_show_conf.query_result_times;
    }

    @Override
    public CJPayProcessInfo getProcessInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "27810aba2aa9445baffba9178f9ff7ed");
        if (proxy != null) {
        	return (CJPayProcessInfo) proxy.result;
        }
        // Same order as in CJPayCheckoutCounterActivity$7: a process_info stored on the activity,
        // for example after a CD005008 failure, wins over the checkout bean's.
        if (CJPayCheckoutCounterActivity.access$1000(this.activity) != null) {
        	return CJPayCheckoutCounterActivity.access$1000(this.activity);
        }
        return CJPayCheckoutCounterActivity.checkoutResponseBean != null ? CJPayCheckoutCounterActivity.checkoutResponseBean.process_info : null;
    }

    @Override
    public JSONObject getVerifyInfo() {
        return null;
    }

    @Override
    public CJPayRiskInfo getHttpRiskInfo(boolean isQueryOrder) {
        // The flag is passed to the patch proxy as a Byte of 1 or 0; without a patch, the utility
        // builds the risk info from the activity.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(isQueryOrder ? (byte) 1 : (byte) 0)}, (Object) this, changeQuickRedirect, false, "5d02708f41d4934e370b43d0a76260da");
        if (proxy != null) {
        	return (CJPayRiskInfo) proxy.result;
        }
        return CJPayCheckoutCounterParamsBuildUtils.getHttpRiskInfo(this.activity, isQueryOrder);
    }

    @Override
    public String getAppId() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.app_id;
    }

    @Override
    public String getMerchantId() {
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_id;
    }

    @Override
    public String getTradeNo() {
        // This is the trade number of the loaded checkout bean, or an empty string when none is
        // loaded.
        return CJPayCheckoutCounterActivity.checkoutResponseBean == null ? "" : CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_no;
    }
}
