/*
 * Wraps an already inflated view so a controller can show or hide it and reach a plugin-wrapped
 * context taken from that view. The context is computed once in the constructor, and hide and show
 * only switch the root between GONE and VISIBLE.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    private View mRootView;

    /**
     * rootView must be non-null, since its context is read at once; that context is wrapped twice
     * for the plugin package.
     */
    public BaseWrapper(View rootView) {
        mRootView = rootView;
        mContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(rootView.getContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union"), "jaldalix.plugin.union");
    }

    public Context getContext() {
        return mContext;
    }

    public View getRootView() {
        return mRootView;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8824fc4dd3edb7f720f8a2fd72b0e838")
                != null) {
            return;
        }
        mRootView.setVisibility(View.GONE);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "770585288e6d888142f7e36a470df4af")
                != null) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Default answer for back presses; subclasses may override it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
