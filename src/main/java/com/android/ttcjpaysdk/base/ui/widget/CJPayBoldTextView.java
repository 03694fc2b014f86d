/*
 * Builds a TextView that, at construction, swaps a truly bold typeface for Typeface.DEFAULT and
 * draws it with CJPayFakeBoldUtils.fakeBold instead. The one- and two-argument constructors chain
 * to the three-argument one, using a null attribute set and a default style of 0, so every
 * constructor reaches init.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayBoldTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CJPayBoldTextView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) null);
    }

    public CJPayBoldTextView(Context context, AttributeSet attributeSet) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), 0);
    }

    public CJPayBoldTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a6368ada5e4bd47f3d14884c0148f817") != null) {
            return;
        }
        // Replace a real bold typeface with the regular one drawn in fake bold
        if (getTypeface() != null && getTypeface().isBold()) {
            // Only a typeface that reports isBold is replaced; a null or regular typeface is left
            // alone. Because init runs only during construction, a bold typeface set later with
            // setTypeface is kept as it is.
            setTypeface(Typeface.DEFAULT);
            CJPayFakeBoldUtils.fakeBold(this);
        }
    }
}
