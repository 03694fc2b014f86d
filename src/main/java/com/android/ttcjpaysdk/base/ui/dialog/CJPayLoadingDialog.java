/*
 * Shows a loading dialog whose content is a CJPayTextLoadingView. The constructor applies the
 * layered style, inflates the layout and sets the window options once. show and hide then pass the
 * call to the dialog and start or stop the loading view. The view reference is filled in by
 * initView, so show and hide rely on construction having reached that step.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.content.Context;

import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayLoadingDialog extends CJPayFadeAnimationDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    CJPayTextLoadingView cjPayTextLoadingView;

    /**
     * The context is wrapped through ZeusTransformUtils for the plugin package before it reaches
     * both the base dialog and initView.
     */
    public CJPayLoadingDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"), false);
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "3994e7d958669fc52a1c8f87dffa902e") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        setContentView(ZeusTransformUtils.mapRes(R.layout.cj_pay_loading_dialog, "layout", "cj_pay_loading_dialog"));
        this.cjPayTextLoadingView = (CJPayTextLoadingView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView.class, "jaldalix.plugin.union");
        // A dim amount of 0 leaves the screen behind the dialog undarkened. The two cancel
        // settings make back presses and outside taps do nothing, so only code can close the
        // dialog through hide or dismiss.
        getWindow().setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a762a2826475af6ff5773456fe1a6767") != null) {
            return;
        }
        // The dialog window is shown first and the loading view is started second. hide runs in
        // the same order.
        super.show();
        this.cjPayTextLoadingView.show();
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1297ca1b04f49769370ee4b3740703e4") != null) {
            return;
        }
        super.hide();
        this.cjPayTextLoadingView.hide();
    }
}
