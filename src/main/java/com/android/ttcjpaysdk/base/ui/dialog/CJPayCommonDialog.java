/*
 * Builds and shows a configurable payment alert dialog with a title, subtitle, body text and
 * either a left/right button pair or one single button. A DialogBuilder creates the dialog at once
 * and its setters write text, colors, bold flags, click listeners, width and cancel settings
 * straight into the dialog's private fields. build() then runs init once, which takes a supplied
 * view or inflates an English or default layout and binds each text view. It also hides empty
 * parts, applies the cancel settings, swallows the back key and sizes the container. Every setter
 * must therefore run before build(), because init reads the fields only at that point.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayCommonDialog extends CJPayFadeAnimationDialog {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Texts for the three buttons and three text areas; a null or empty value makes init hide the
     * matching view instead of showing blank text.
     */
    private String leftText;
    private String rightText;
    private String singleText;
    private String title;
    private String subTitle;
    private String content;

    /**
     * Colors as resolved ARGB ints, not resource ids; the constructor fills defaults, so a builder
     * setter only needs to be called to override one.
     */
    private int leftColor;
    private int rightColor;
    private int singleColor;
    private int titleColor;
    private int subTitleColor;
    private int contentColor;

    /**
     * Bold flags, passed to the style helpers. isSubTitleBold has no Builder setter, so within
     * this class the subtitle keeps normal weight.
     */
    private boolean isLeftBold = false;
    private boolean isRightBold = false;
    private boolean isSingleBold = false;
    private boolean isTitleBold = false;
    private boolean isSubTitleBold = false;
    private boolean isContentBold = false;

    /**
     * Click listeners are attached only to buttons whose text is non-empty, so a listener for a
     * hidden button is never registered.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener singleListener;

    /**
     * Width in design dp, measured against a 375 dp reference screen; setContainerLayoutParams
     * turns it into pixels.
     */
    private int width = 270;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Cancel settings stay false unless the builder sets them; init copies them onto the dialog.
     */
    private boolean mIsCancelable;
    private boolean mCanceledOnTouchOutside;
    private DialogInterface.OnCancelListener mCancelListener;


    /**
     * Picks the English layout only when the host language string equals "en" exactly, and the
     * default layout for any other value, including null. The root is null, so the inflated view
     * gets no layout params until setContainerLayoutParams sets them.
     */
    public View getDefaultDialogView(Activity activity) {
        Activity activityWrapper = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LayoutInflater inflater = activityWrapper.getLayoutInflater();
        View contentContainer;
        if ("en".equals(CJPayHostInfo.languageTypeStr)) {
            ViewGroup root = null;
            contentContainer = ZeusTransformUtils.inflate(inflater,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_view_common_en_dialog_layout, "layout", "cj_pay_view_common_en_dialog_layout"),
                    root,
                    "jaldalix.plugin.union"
            );
        } else {
            ViewGroup root = null;
            contentContainer = ZeusTransformUtils.inflate(inflater,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_view_common_dialog_layout, "layout", "cj_pay_view_common_dialog_layout"),
                    root,
                    "jaldalix.plugin.union"
            );
        }
        return contentContainer;
    }

    /**
     * Either supplied through Builder.setContentView or inflated lazily by initRootView. A custom
     * view should carry the same view ids, otherwise findViewById returns null and the helpers
     * simply skip that part.
     */
    private View mContentContainer;

    /**
     * Returns true when a view already exists or can be inflated. It returns false only when no
     * view was supplied and the context is not an Activity; init then returns before setting any
     * content.
     */
    private boolean initRootView(Context context) {
        Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (mContentContainer == null && ZeusTransformUtils.instanceOf(contextWrapper, Activity.class)) {
            mContentContainer = getDefaultDialogView((Activity) ZeusTransformUtils.preCheckCast(contextWrapper, Activity.class, "jaldalix.plugin.union"));
        }

        if (mContentContainer == null) {
            return false;
        }

        return true;
    }

    /**
     * Converts a design width into pixels. A value of zero or below is returned unchanged, and the
     * caller treats it as "keep the layout's own width".
     */
    private int getDialogWidth(Context context, int designWidth) {
        Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int dialogWidth;
        if (designWidth <= 0) {
            dialogWidth = designWidth;
        } else {
            float screenWidth = CJPayBasicUtils.getScreenWidth(contextWrapper);
            float originWidth = CJPayBasicUtils.dipToPX(contextWrapper, designWidth);
            float designDefaultWidth = CJPayBasicUtils.dipToPX(contextWrapper, 375.0f);
            // Both widths go through the same dp conversion, so for a linear conversion the ratio
            // is about designWidth / 375. For example, 272 / 375 ≈ 0.725 of the screen width.
            float dialogRatio = originWidth / designDefaultWidth;
            // In landscape the dialog takes a fixed share of the screen width
            if (CJPayBasicUtils.getScreenWidth(contextWrapper) > CJPayBasicUtils.getScreenHeight(contextWrapper)) {
                dialogWidth = (int) (screenWidth * 0.35f);
            } else {
                // Portrait example: a screen 1080 px wide with a ratio of 0.725 gives (int) 783.36
                // = 783 px. In landscape, a screen 2340 px wide instead gives (int) 819.0 = 819
                // px, whatever the design width.
                dialogWidth = (int) (screenWidth * dialogRatio);
            }
        }
        return dialogWidth;
    }

    private void setContainerLayoutParams(Context context, int designWidth, View contentContainer) {
        int dialogWidth;
        Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Out-of-range widths are clamped to a fallback of 272. For example, setDialogWidth(400)
        // or setDialogWidth(-5) both end up as 272. Zero is allowed through, and getDialogWidth
        // returns it unchanged.
        if (designWidth > 375 || designWidth < 0) {
            designWidth = 272;
        }

        dialogWidth = getDialogWidth(contextWrapper, designWidth);
        // Only a positive pixel width replaces the params. With zero, the view keeps whatever
        // params it already has. The MATCH_PARENT values in the constructor are overwritten on the
        // next two lines, so only width and WRAP_CONTENT height take effect.
        if (dialogWidth > 0) {
            FrameLayout.LayoutParams sdkParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            sdkParams.width = dialogWidth;
            sdkParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

            contentContainer.setLayoutParams(sdkParams);
        }
    }

    /**
     * Runs once per build() call, in this order: ensure a root view, bind the texts and buttons,
     * attach the view, apply cancel settings and the key listener, then size the container. Sizing
     * comes last so the params set on the attached view are not replaced by earlier steps.
     */
    private void init(Context context) {

        Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (!initRootView(contextWrapper)) {
            return;
        }

        // Each lookup may yield null for a custom view that lacks the id; every helper below
        // checks for null before touching the view.
        TextView titleTextView = (TextView)ZeusTransformUtils.preCheckCast(mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_title_view, "id", "cj_pay_common_dialog_title_view")),TextView.class,"jaldalix.plugin.union");
        TextView subTitleTextView = (TextView)ZeusTransformUtils.preCheckCast(mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_sub_title_view, "id", "cj_pay_common_dialog_sub_title_view")),TextView.class,"jaldalix.plugin.union");
        TextView contentTextView = (TextView)ZeusTransformUtils.preCheckCast(mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_content_view, "id", "cj_pay_common_dialog_content_view")),TextView.class,"jaldalix.plugin.union");
        TextView rightBtnTextView = (TextView)ZeusTransformUtils.preCheckCast(mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_confirm_btn_view, "id", "cj_pay_common_dialog_confirm_btn_view")),TextView.class,"jaldalix.plugin.union");
        TextView leftBtnTextView = (TextView)ZeusTransformUtils.preCheckCast(mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_cancel_btn_view, "id", "cj_pay_common_dialog_cancel_btn_view")),TextView.class,"jaldalix.plugin.union");
        TextView singleBtnTextView = (TextView)ZeusTransformUtils.preCheckCast(mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_single_btn_view, "id", "cj_pay_common_dialog_single_btn_view")),TextView.class,"jaldalix.plugin.union");
        View verticalDivider = mContentContainer.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_vertical_divider, "id", "cj_pay_common_dialog_vertical_divider"));

        // The title, subtitle and body share one styling path, so each is shown only if its text
        // is non-empty.
        initTitleStyle(titleTextView, title, titleColor, isTitleBold);
        initTitleStyle(subTitleTextView, subTitle, subTitleColor, isSubTitleBold);
        initTitleStyle(contentTextView, content, contentColor, isContentBold);
        // Which button style appears depends only on which texts were set. For example, setting
        // only singleText shows the single button and hides the pair.
        initBtn(leftBtnTextView, leftText, leftColor, isLeftBold, leftListener);
        initBtn(rightBtnTextView, rightText, rightColor, isRightBold, rightListener);
        initBtn(singleBtnTextView, singleText, singleColor, isSingleBold, singleListener);
        initDivider(verticalDivider);


        setContentView(mContentContainer);
        // A null mCancelListener clears any cancel callback; the builder never has to set one.
        setCancelable(mIsCancelable);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        setOnCancelListener(mCancelListener);
        // Returning true for a back event with repeat count zero consumes it. Only events with a
        // non-zero repeat count, such as auto-repeat while the key is held, fall through to
        // default handling, so setCancelable does not make a normal back press close this dialog.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                DialogInterface dialogWrapper = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
                // Consume the back key so it does not close the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Uses the width field as set by the builder, or 270 if setDialogWidth was never called.
        setContainerLayoutParams(contextWrapper, width, mContentContainer);
    }

    /**
     * Hides the divider between the paired buttons whenever single-button text exists. It stays
     * visible when both paired texts are empty and no single text is set.
     */
    private void initDivider(View verticalDivider) {
        if (verticalDivider != null) {
            if (!TextUtils.isEmpty(singleText)) {
                verticalDivider.setVisibility(View.GONE);
            } else {
                verticalDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the button with its text, color, weight and listener only when btnText is non-empty,
     * and otherwise sets it to GONE without touching its listener.
     */
    private void initBtn(TextView btnView, String btnText, int textColor, boolean isBold, View.OnClickListener clickListener) {
        View.OnClickListener clickListenerWrapper = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListener, View.OnClickListener.class, "jaldalix.plugin.union");
        if (btnView != null) {
            if (!TextUtils.isEmpty(btnText)) {
                btnView.setVisibility(View.VISIBLE);
                btnView.setText(btnText);
                btnView.setTextColor(textColor);
                if (isBold) {
                    btnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    btnView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                btnView.setOnClickListener(clickListenerWrapper);
            } else {
                btnView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same visibility rule as initBtn, but with no click listener. Text is set before the view
     * becomes visible, so it never shows stale content.
     */
    private void initTitleStyle(TextView textView, String text, int color, boolean isBold) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(color);
                if (isBold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fluent configuration contract: every setter returns a Builder for chaining, and build()
     * returns the configured dialog.
     */
    public static abstract class Builder {

        public abstract Builder setContentView(View view);

        public abstract Builder setCancelable(Boolean cancelable);

        public abstract Builder setCanceledOnTouchOutside(Boolean cancel);

        public abstract Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

        public abstract Builder setTitle(String title);

        public abstract Builder setLeftText(String leftContent);

        public abstract Builder setRightText(String rightContent);

        public abstract Builder setSingleText(String singleContent);

        public abstract Builder setSubTitle(String subTitle);

        public abstract Builder setContent(String content);

        public abstract Builder setLeftColor(int color);

        public abstract Builder setRightColor(int color);

        public abstract Builder setSingleColor(int color);

        public abstract Builder setTitleColor(int titleColor);

        public abstract Builder setSubTitleColor(int subTitleColor);

        public abstract Builder setContentColor(int contentColor);

        public abstract Builder setLeftIsBold(boolean isBold);

        public abstract Builder setRightIsBold(boolean isBold);

        public abstract Builder setSingleIsBold(boolean isBold);

        public abstract Builder setTitleIsBold(boolean isBold);

        public abstract Builder setContentIsBold(boolean isBold);

        public abstract Builder setLeftListener(View.OnClickListener listener);

        public abstract Builder setRightListener(View.OnClickListener listener);

        public abstract Builder setSingleListener(View.OnClickListener listener);

        public abstract Builder setDialogWidth(int width);

        public abstract CJPayCommonDialog build();
    }

    /**
     * Creates the dialog in its constructor and writes each setting directly into that instance.
     * Calling build() again reruns init on the same dialog, reusing the view already inflated the
     * first time.
     */
    public static class DialogBuilder extends Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Wrapped context used both to create the dialog and, in build(), to inflate and size it.
         */
        private Context mContext;
        private CJPayCommonDialog mDialog;


        /**
         * Uses the constructor that applies the CJ_Pay_Dialog_With_Layer style with touchCancel
         * true.
         */
        public DialogBuilder(Context context) {
            Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            mContext = ZeusTransformUtils.wrapperContext(contextWrapper, "jaldalix.plugin.union");
            mDialog = new CJPayCommonDialog(mContext);
        }


        /**
         * Custom style, with touchCancel fixed to true.
         */
        public DialogBuilder(Context context, int styleId) {
            Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            mContext = ZeusTransformUtils.wrapperContext(contextWrapper, "jaldalix.plugin.union");
            mDialog = new CJPayCommonDialog(mContext, styleId, true);
        }

        /**
         * Custom style and touchCancel, both passed to the superclass constructor.
         */
        public DialogBuilder(Context context, int styleId, boolean touchCancel) {
            Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            mContext = ZeusTransformUtils.wrapperContext(contextWrapper, "jaldalix.plugin.union");
            mDialog = new CJPayCommonDialog(mContext, styleId, touchCancel);
        }

        /**
         * Supplying a view here makes initRootView skip inflation, so the language-based layout
         * choice no longer applies.
         */
        public Builder setContentView(View mContentContainer) {
            this.mDialog.mContentContainer = mContentContainer;
            return this;
        }

        /**
         * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
         */
        public Builder setCancelable(Boolean cancelable) {
            this.mDialog.mIsCancelable = cancelable;
            return this;
        }

        /**
         * Also unboxed; a null argument throws before anything is stored.
         */
        public Builder setCanceledOnTouchOutside(Boolean cancel) {
            this.mDialog.mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            DialogInterface.OnCancelListener listenerWrapper = (DialogInterface.OnCancelListener) ZeusTransformUtils.wrapperContextForParams(onCancelListener, DialogInterface.OnCancelListener.class, "jaldalix.plugin.union");
            this.mDialog.mCancelListener = (DialogInterface.OnCancelListener) ZeusTransformUtils.wrapperContextForParams(listenerWrapper, DialogInterface.OnCancelListener.class, "jaldalix.plugin.union");
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            this.mDialog.title = title;
            return this;
        }

        @Override
        public Builder setLeftText(String leftContent) {
            this.mDialog.leftText = leftContent;
            return this;
        }

        @Override
        public Builder setRightText(String rightContent) {
            this.mDialog.rightText = rightContent;
            return this;
        }

        @Override
        public Builder setSingleText(String singleContent) {
            this.mDialog.singleText = singleContent;
            return this;
        }

        @Override
        public Builder setSubTitle(String subTitle) {
            this.mDialog.subTitle = subTitle;
            return this;
        }

        @Override
        public Builder setContent(String content) {
            this.mDialog.content = content;
            return this;
        }

        @Override
        public Builder setLeftColor(int color) {
            this.mDialog.leftColor = color;
            return this;
        }

        @Override
        public Builder setRightColor(int color) {
            this.mDialog.rightColor = color;
            return this;
        }

        @Override
        public Builder setSingleColor(int color) {
            this.mDialog.singleColor = color;
            return this;
        }

        @Override
        public Builder setTitleColor(int titleColor) {
            this.mDialog.titleColor = titleColor;
            return this;
        }

        @Override
        public Builder setSubTitleColor(int subTitleColor) {
            this.mDialog.subTitleColor = subTitleColor;
            return this;
        }

        @Override
        public Builder setContentColor(int contentColor) {
            this.mDialog.contentColor = contentColor;
            return this;
        }

        @Override
        public Builder setLeftIsBold(boolean isBold) {
            this.mDialog.isLeftBold = isBold;
            return this;
        }


        @Override
        public Builder setRightIsBold(boolean isBold) {
            this.mDialog.isRightBold = isBold;
            return this;
        }

        @Override
        public Builder setSingleIsBold(boolean isBold) {
            this.mDialog.isSingleBold = isBold;
            return this;
        }

        @Override
        public Builder setTitleIsBold(boolean isBold) {
            this.mDialog.isTitleBold = isBold;
            return this;
        }

        @Override
        public Builder setContentIsBold(boolean isBold) {
            this.mDialog.isContentBold = isBold;
            return this;
        }

        @Override
        public Builder setLeftListener(View.OnClickListener listener) {
            View.OnClickListener listenerWrapper = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
            this.mDialog.leftListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listenerWrapper, View.OnClickListener.class, "jaldalix.plugin.union");
            return this;
        }

        @Override
        public Builder setRightListener(View.OnClickListener listener) {
            View.OnClickListener listenerWrapper = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
            this.mDialog.rightListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listenerWrapper, View.OnClickListener.class, "jaldalix.plugin.union");
            return this;
        }

        @Override
        public Builder setSingleListener(View.OnClickListener listener) {
            View.OnClickListener listenerWrapper = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
            this.mDialog.singleListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listenerWrapper, View.OnClickListener.class, "jaldalix.plugin.union");
            return this;
        }

        @Override
        public Builder setDialogWidth(int width) {
            // Stored raw. Clamping to 272 and the conversion to pixels happen only in build(),
            // through setContainerLayoutParams.
            this.mDialog.width = width;
            return this;
        }

        /**
         * The only place init runs; settings changed after this call are not applied to the views.
         */
        public CJPayCommonDialog build() {
            this.mDialog.init((Context) ZeusTransformUtils.wrapperContextForParams(mContext, Context.class, "jaldalix.plugin.union"));

            return this.mDialog;
        }
    }


    /**
     * Default style CJ_Pay_Dialog_With_Layer, with touchCancel true.
     */
    public CJPayCommonDialog(Context context) {
        this(context, ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"), true);
    }

    public CJPayCommonDialog(Context context, int styleId, boolean touchCancel) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), styleId, touchCancel);
        Context contextWrapper = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // All three buttons share one default color and title and subtitle share another. Since
        // the builder's setters run after this constructor, any of them can override these
        // defaults.
        this.singleColor = this.leftColor = this.rightColor = ZeusTransformUtils.getResources(contextWrapper, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue"));
        this.titleColor = this.subTitleColor = ZeusTransformUtils.getResources(contextWrapper, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34"));
        this.contentColor = ZeusTransformUtils.getResources(contextWrapper, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823"));
    }
}
