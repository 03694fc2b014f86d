/*
 * Answers the verify stack's layout calls for the checkout counter activity.
 * getUnknownFragmentHeight reports the panel height of the object that access$200 returns.
 * performPageHeightAnimation forwards its arguments to access$300. Each method first offers its
 * call to PatchProxy and, when a patch result is given, returns that result or simply returns.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.service.ICJPayVerifyStackStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$2 implements ICJPayVerifyStackStateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayCheckoutCounterActivity activity;

    CJPayCheckoutCounterActivity$2(CJPayCheckoutCounterActivity activity) {
        this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
                CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public int getUnknownFragmentHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1ed628b5eec8bb97ff63980b98d92994");
        if (result != null) {
            // The patch result is unboxed to int, so a patch must return an Integer here or this
            // throws.
            return (Integer) result.result;
        }
        return CJPayCheckoutCounterActivity.access$200(activity).getPanelHeight();
    }
    @Override
    public void performPageHeightAnimation(int height, boolean isRemove,
                                           boolean isDoLayerAnimation, boolean setHeightDirectly) {
        // The booleans are boxed as Byte 1 or 0 for PatchProxy. A patch sees them in the order
        // height, removal, layer animation, set-directly.
        if (PatchProxy.proxy(new Object[]{new Integer(height), new Byte(isRemove ? (byte) 1 : (byte) 0),
                new Byte(isDoLayerAnimation ? (byte) 1 : (byte) 0), new Byte(setHeightDirectly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "f0182acee8a6b1bf779578c488dbae05") != null) {
            return;
        }
        // All four arguments are passed to access$300 unchanged, in the order they arrive.
        CJPayCheckoutCounterActivity.access$300(activity, height, isRemove,
                isDoLayerAnimation, setHeightDirectly);
    }
};
