/*
 * Supplies the risk-check list for the checkout activity by forwarding to the object returned from
 * CJPayCheckoutCounterActivity.access$2600. Callers of IRiskTypeAction therefore read whatever
 * list that object holds at call time.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$29 implements IRiskTypeAction {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;
	CJPayCheckoutCounterActivity$29(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

    @Override
    public String getCheckList() {
        // A non-null proxy result means a patch registered in changeQuickRedirect handles this
        // call, and its result replaces the forwarded value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, "82c45b92e8347a4bc63fa486ef0a7e61");
        if (proxy != null) {
        	return (String) proxy.result;
        }
        return CJPayCheckoutCounterActivity.access$2600(this.activity).getCheckList();
    }
}
