/*
 * Builds a horizontal button that can swap its label for a progress spinner: initView inflates a
 * layout holding a CJPayCustomButton and a ProgressBar, then initType applies CJPayLoadingButton
 * XML attributes to them. Each setter writes its value both to a field and to the matching inner
 * view. buttonText is the copy of the label that survives loading: showLoading blanks the label
 * and shows the spinner, and hideLoading hides the spinner and puts buttonText back. Loading state
 * is not held in a field; showLoading, hideLoading and isLoading each read the spinner's
 * visibility.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LoadingButton extends LinearLayout {
    /**
     * Redirect hook passed to every PatchProxy.proxy call below. When that call returns non-null,
     * the method skips its body, and isLoading returns the supplied result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label kept apart from the button's current text: showLoading blanks the button and
     * hideLoading copies this value back. It starts empty, so a view with no btnText attribute and
     * no setter call restores an empty label.
     */
    private String buttonText = "";
    /**
     * These hold the values last applied to the inner views by initType or a setter. They stay at
     * 0 when neither has set them, and the inner views then keep whatever the inflated layout gave
     * them.
     */
    private int buttonTextColor;
    private float buttonTextSize;
    private int loadingWidth;
    private int loadingHeight;
    /**
     * Inner views found by id in the inflated layout. The setters and the loading methods act on
     * these, not on this LinearLayout.
     */
    private CJPayCustomButton button;
    private ProgressBar loading;

    public LoadingButton(Context context) {
        // Chains to the two-argument constructor with no AttributeSet, so initType gets no XML
        // attributes to apply.
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
    }

    public LoadingButton(Context context1, AttributeSet attrs) {
        // Used when the view is inflated from XML; the attributes passed here are the ones
        // initType later reads.
        this((Context) ZeusTransformUtils.wrapperContextForParams(context1, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                0);
    }

    public LoadingButton(Context context1, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context1, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                defStyleAttr);
        // The wrapped arguments are needed again after super(), so they are wrapped once more here
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context1, Context.class,
                "jaldalix.plugin.union");
        AttributeSet wrappedAttrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                "jaldalix.plugin.union");
        // initView must come first, because initType writes straight into button and loading,
        // which stay null until initView has found them.
        initView(wrappedContext);
        initType(wrappedContext, wrappedAttrs);
    }

    public void setButtonText(String buttonText) {
        // Sets buttonText as well as the button, so a later hideLoading restores this new text.
        // The button's visible text changes at once, even while the spinner is showing.
        if (PatchProxy.proxy(new Object[]{buttonText}, this, changeQuickRedirect, false, "672a5efea4b4995d7c90a888388878d4") != null) return;
        this.buttonText = buttonText;
        button.setText(buttonText);
        invalidate();
    }

    public void setButtonTextColor(int buttonTextColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(buttonTextColor)}, this, changeQuickRedirect, false, "cede5be74bcc8d902477e0064da5249f") != null) return;
        this.buttonTextColor = buttonTextColor;
        button.setTextColor(buttonTextColor);
        invalidate();
    }

    /**
     * unit is an Android TypedValue unit such as px or sp. buttonTextSize records only size,
     * without its unit, whereas initType always applies pixels.
     */
    public void setButtonTextSize(int unit, float size) {
        if (PatchProxy.proxy(new Object[]{new Integer(unit), new Float(size)}, this, changeQuickRedirect, false, "3383511218af957754037d7ad31c7cd6") != null) return;
        this.buttonTextSize = size;
        button.setTextSize(unit, size);
        invalidate();
    }

    /**
     * Width in pixels, written into the spinner's existing LayoutParams object in place.
     * setLoadingHeight works the same way for height.
     */
    public void setLoadingWidth(int loadingWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(loadingWidth)}, this, changeQuickRedirect, false, "50e7a79bd126f2569a158aa15270eb10") != null) return;
        this.loadingWidth = loadingWidth;
        loading.getLayoutParams().width = loadingWidth;
        invalidate();
    }

    public void setLoadingHeight(int loadingHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(loadingHeight)}, this, changeQuickRedirect, false, "adbc595109beb4a7a1fe635407ffdd3d") != null) return;
        this.loadingHeight = loadingHeight;
        loading.getLayoutParams().height = loadingHeight;
        invalidate();
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d1ef223601e10cf18e45a668c96e3328") != null) return;
        // Visibility 0 is VISIBLE, so the method returns if already loading. This keeps a repeated
        // call from clearing the label again or changing clickability.
        if (loading.getVisibility() == 0) return;
        // Clicks on this container are turned off while the spinner shows, and hideLoading turns
        // them back on.
        setClickable(false);
        loading.setVisibility(VISIBLE);
        // Only the button's text is cleared; buttonText keeps the label so hideLoading can restore
        // it.
        button.setText("");
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e2d7eb6507da092e46a0229767d1dbe1") != null) return;
        // 4 and 8 are INVISIBLE and GONE, so this returns when the spinner is not showing.
        // Examples are a second hideLoading in a row, or a hideLoading called before any
        // showLoading.
        if (loading.getVisibility() == 4 || loading.getVisibility() == 8) return;
        setClickable(true);
        // INVISIBLE rather than GONE, so the spinner keeps its space in the horizontal row.
        loading.setVisibility(INVISIBLE);
        button.setText(buttonText);
    }

    public boolean isLoading() {
        PatchProxyResult localObj = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1264c6f92ddf21120a6df1ac8de1d3f6");
        if (localObj != null) return (Boolean) localObj.result;
        // Loading means exactly that the spinner is VISIBLE; both INVISIBLE and GONE count as not
        // loading.
        return loading.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A ViewGroup's enabled state does not reach its children, so it is forwarded to the inner
        // button as well.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "35124a9e86888d1f66fb9d05b86328a3") != null) return;
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    private void initView(Context mContext) {
        if (PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, "040c1bd843ccf9039f31d97f73bb9ebe") != null) return;
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(mContext, Context.class, "jaldalix.plugin.union");
        setOrientation(LinearLayout.HORIZONTAL);
        // Attaches the layout's views to this LinearLayout (root this, attach true). The layout id
        // is resolved through mapRes by resource type and name.
        final View view = ZeusTransformUtils.inflate(LayoutInflater.from(context1),
                ZeusTransformUtils.mapRes(R.layout.cj_pay_view_loading_button, "layout", "cj_pay_view_loading_button"),
                this, true, "jaldalix.plugin.union");
        // Both lookups go through mapRes and preCheckCast, so the layout must contain these two
        // ids with these view types.
        button = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.loading_btn_text,
                "id", "loading_btn_text")), CJPayCustomButton.class, "jaldalix.plugin.union");
        loading = (ProgressBar) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.loading_btn_loading,
                "id", "loading_btn_loading")), ProgressBar.class, "jaldalix.plugin.union");
    }

    private void initType(Context mContext, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{mContext, attrs}, this, changeQuickRedirect, false, "d715ca11ffb7de54b9309a8b7994ae3b") != null) return;
        Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(mContext, Context.class, "jaldalix.plugin.union");
        final TypedArray attr = context1.obtainStyledAttributes((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs,
                AttributeSet.class, "jaldalix.plugin.union"), R.styleable.CJPayLoadingButton);
        // getIndexCount counts only attributes that carry a value. An attribute absent from the
        // XML is skipped, and its field and inner view keep their previous values.
        int size = attr.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attrS = attr.getIndex(i);
            if (attrS == ZeusTransformUtils.mapRes(R.styleable.CJPayLoadingButton_btnText, "styleable", "CJPayLoadingButton_btnText")) {
                buttonText = attr.getString(attrS);
                button.setText(buttonText);
            } else if (attrS == ZeusTransformUtils.mapRes(R.styleable.CJPayLoadingButton_btnTextColor, "styleable", "CJPayLoadingButton_btnTextColor")) {
                // -1 as an ARGB int is opaque white.
                buttonTextColor = attr.getColor(attrS, -1);
                button.setTextColor(buttonTextColor);
            } else if (attrS == ZeusTransformUtils.mapRes(R.styleable.CJPayLoadingButton_btnTextSize, "styleable", "CJPayLoadingButton_btnTextSize")) {
                // getDimension returns pixels, so setTextSize uses unit 0 (pixels) to avoid
                // scaling twice. For example, btnTextSize of 16sp at scale 3 becomes 48px here and
                // is shown at 48px, not at 144px.
                buttonTextSize = attr.getDimension(attrS, CJPayBasicUtils.sp2px(context1, 15.0F));
                button.setTextSize(0, buttonTextSize);
            } else if (attrS == ZeusTransformUtils.mapRes(R.styleable.CJPayLoadingButton_loadingWidth, "styleable", "CJPayLoadingButton_loadingWidth")) {
                // The cast truncates the pixel dimension; for example, 20.6 becomes 20. The height
                // branch below does the same.
                loadingWidth = (int) attr.getDimension(attrS, CJPayBasicUtils.dipToPX(context1, 20.0F));
                loading.getLayoutParams().width = loadingWidth;
            } else if (attrS == ZeusTransformUtils.mapRes(R.styleable.CJPayLoadingButton_loadingHeight, "styleable", "CJPayLoadingButton_loadingHeight")) {
                loadingHeight = (int) attr.getDimension(attrS, CJPayBasicUtils.dipToPX(context1, 20.0F));
                loading.getLayoutParams().height = loadingHeight;
            }
        }
        // TypedArray instances are pooled and must be recycled once read, so attr may not be
        // touched after this.
        attr.recycle();
    }
}
