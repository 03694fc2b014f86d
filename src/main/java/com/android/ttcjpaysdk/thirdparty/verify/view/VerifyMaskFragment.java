/*
 * Shows a mask layer in the verification flow whose root view catches taps. bindViews gives the
 * root a click listener with an empty body. On Android, setting a click listener also makes a view
 * clickable, so touches stop at the mask instead of reaching views beneath it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerifyMaskFragment extends VerifyBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "9c04fde447de9d67f912e05b6af18bc5") != null) {
            return;
        }
        // Any registered listener marks the view clickable, which is why the empty body is enough
        // to absorb taps.
        view.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {

            }
        });
    }

    @Override
    public void initActions(View view) {

    }

    @Override
    public int getContentViewLayoutId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "7492ccbcdc250ec4fc9b5071d00ac100");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        // Returns the mask layout id mapped through ZeusTransformUtils, unless PatchProxy supplies
        // one first.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_mask_verify_layout, "layout", "cj_pay_fragment_mask_verify_layout");
    }

    @Override
    public void initData() {

    }
}
