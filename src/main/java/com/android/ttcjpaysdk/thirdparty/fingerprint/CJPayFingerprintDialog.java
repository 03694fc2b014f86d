/*
 * Runs the fingerprint verification dialog. Setters store the title, subtitle, button text,
 * picture URL and click listeners in fields, and onCreate calls init, which inflates the layout
 * and applies whatever was stored. Setters called after init also update the views directly. The
 * picture is either the built-in fingerprint icon or an image loaded from picUrl, with the icon as
 * the fallback if loading fails. The dialog reports once when it loses focus within 500 ms of
 * gaining it. onStop detaches the manager's shared callback, so later fingerprint events are
 * dropped.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayFadeAnimationDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class CJPayFingerprintDialog extends CJPayFadeAnimationDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView btnLeft;
    private TextView btnRight;
    private View.OnClickListener btnLeftClickListener;
    private View.OnClickListener btnRightClickListener;
    private TextView tvDesc;
    private TextView tvSubDesc;
    private String title;
    private String subTitle;
    private int titleColor;
    private String btnRightText;
    private ImageView fingerprintIv;
    private String picUrl;
    private CJPayFingerPrintIconView ivFingerResult;
    /**
     * False until init has looked up the views; setIsSingleBtn checks it so it never touches
     * btnRight before the lookup.
     */
    private boolean isInit = false;

    private boolean isSingleBtn;
    private boolean isFingerprintIconWithGrayCircle;

    /**
     * Wrapped context used for inflation, dp conversion and resource lookups; it is kept apart
     * from the context handed to the superclass.
     */
    private Context context;

    public CJPayFingerprintDialog(Context context, int theme, boolean isSingleBtn) {
        // The context is wrapped by ZeusTransformUtils for the "jaldalix.plugin.union" package
        // before it reaches the superclass; listeners and callbacks get the same wrapping
        // elsewhere in these files.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), theme, true);
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        this.isSingleBtn = isSingleBtn;
    }

    /**
     * Same as the three-argument constructor, but it also records isFingerprintIconWithGrayCircle.
     */
    public CJPayFingerprintDialog(Context context, int theme, boolean isSingleBtn, boolean isFingerprintIconWithGrayCircle) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), theme, true);
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        this.isSingleBtn = isSingleBtn;
        this.isFingerprintIconWithGrayCircle = isFingerprintIconWithGrayCircle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.proxy returns non-null, the method returns at once and its body is
        // skipped; every method here that begins with this check follows the same pattern.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ce02824adc8f01bc7edd9fa255f70696") != null) {
            return;
        }
        // The superclass runs first, then init builds the content view from the fields set before
        // show.
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     * needReportFocusChanged stays true until the first loss of focus; focusTime holds the
     * millisecond timestamp of the last gain and starts at 0.
     */
    private boolean needReportFocusChanged = true;
    private long focusTime = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c7e6c3b0a38650fbd759f332ce903518") != null) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (needReportFocusChanged) {
            if (hasFocus) {
                focusTime = System.currentTimeMillis();
            } else {
                // Example: focus gained at t=1000 and lost at t=1300 gives 300 < 500, so the cover
                // event is sent. A loss at t=1600 sends nothing. If focus is lost before it was
                // ever gained, focusTime is still 0 and no event is sent.
                if (System.currentTimeMillis() - focusTime < 500) {
                    try {
                        // 被遮挡上报logevent
                        JSONObject jsonObject = CJPayParamsUtils.getCommonLogParams("", "");
                        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_cover_imp", jsonObject);
                    } catch (Exception ex) {
                        //ignore
                    }
                }
                // The flag is cleared on the first loss whether or not the event was sent, so all
                // later focus changes are ignored.
                needReportFocusChanged = false; //只用报一次
            }
        }
    }

    /**
     * Reads title, subTitle, titleColor, btnRightText, picUrl and both listeners once; anything
     * set later must go through the setters that update views.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "40214e623c748912ad18495e51fea438") != null) {
            return;
        }
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_fingerprint_verify_dialog, "layout", "cj_pay_fingerprint_verify_dialog"), null, "jaldalix.plugin.union");
        setContentView(view);
        // Back press and outside taps do not close the dialog; closing depends on the button
        // listeners.
        setCancelable(false);
        // An empty or null picUrl shows the icon at once. Otherwise fingerprintIv is shown only
        // after the image loads, and ivFingerResult stays null until the load fails.
        if (TextUtils.isEmpty(picUrl)) {
            ivFingerResult = (CJPayFingerPrintIconView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_verify_result, "id", "iv_verify_result")), CJPayFingerPrintIconView.class, "jaldalix.plugin.union");
            ivFingerResult.updateViewAttributes(true, CJPayBasicUtils.dipToPX(context, 72), CJPayBasicUtils.dipToPX(context, 48));
            ivFingerResult.setVisibility(View.VISIBLE);
        } else {
            fingerprintIv = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.fingerprint_icon, "id", "fingerprint_icon")), ImageView.class, "jaldalix.plugin.union");
            // The listener may run after init has finished. A successful load with a null bitmap
            // leaves both the image and the icon hidden.
            ImageLoader.Companion.getInstance().loadImage(picUrl, new ImageLoader.OnImageLoaderStatusListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void loadSuccess(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "8c8096d7f2be888554233fc118028693") != null) {
                        return;
                    }
                    if (bitmap != null) {
                        fingerprintIv.setImageBitmap(bitmap);
                        fingerprintIv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void loadError(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "8c26703c77e2e81837e16bef151bc224") != null) {
                        return;
                    }
                    // On failure the image is hidden and cleared, and the icon is set up exactly
                    // as in the empty-URL branch (72 dp and 48 dp).
                    fingerprintIv.setVisibility(View.GONE);
                    fingerprintIv.setImageBitmap(null);
                    ivFingerResult = (CJPayFingerPrintIconView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_verify_result, "id", "iv_verify_result")), CJPayFingerPrintIconView.class, "jaldalix.plugin.union");
                    ivFingerResult.updateViewAttributes(true, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 72), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 48));
                    ivFingerResult.setVisibility(View.VISIBLE);
                }
            });
        }

        tvDesc = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");
        tvSubDesc = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_sub_tips, "id", "tv_sub_tips")), TextView.class, "jaldalix.plugin.union");
        btnLeft = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_common_dialog_cancel_btn_view, "id", "tt_cj_pay_common_dialog_cancel_btn_view")), ImageView.class, "jaldalix.plugin.union");
        btnRight = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_common_dialog_confirm_btn_view, "id", "tt_cj_pay_common_dialog_confirm_btn_view")), TextView.class, "jaldalix.plugin.union");

        // Set after btnRight is looked up and before setIsSingleBtn below, so that call can apply
        // the visibility.
        isInit = true;

        // Content is sized 250 x 170 dp; the subtitle branch below raises the height to 194 dp.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = CJPayBasicUtils.dipToPX(context, 170);
        lp.width = CJPayBasicUtils.dipToPX(context, 250);


        // Re-applies the constructor's flag now that btnRight exists.
        this.setIsSingleBtn(isSingleBtn);
        // The listeners are read only here, so setBtnLeftClick and setBtnRightClick must be called
        // before the dialog is created to have any effect.
        btnLeft.setOnClickListener(btnLeftClickListener);
        btnRight.setOnClickListener(btnRightClickListener);

        if (!TextUtils.isEmpty(title)) {
            if (tvDesc != null) {
                tvDesc.setText(title);
                // A titleColor of 0 means "not set" and keeps the layout's colour, so colour value
                // 0 cannot be applied through this path.
                if (titleColor != 0) {
                    tvDesc.setTextColor(titleColor);
                }
            }
        }

        if (!TextUtils.isEmpty(btnRightText) && btnRight != null) {
            btnRight.setText(btnRightText);
        }

        // Example: with a non-empty subtitle the height goes from 170 dp to 194 dp and the sub-tip
        // becomes visible.
        if (!TextUtils.isEmpty(subTitle)) {
            if (tvSubDesc != null) {
                lp.height = CJPayBasicUtils.dipToPX(context, 194);
                tvSubDesc.setText(subTitle);
                tvSubDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike init, this shows the sub-tip even for an empty string and leaves the dialog height
     * unchanged.
     */
    public void setSubTitle(String subTitle) {
        if (PatchProxy.proxy(new Object[]{subTitle}, this, changeQuickRedirect, false, "259b5b28f65967753b1b4e1d9a6765a1") != null) {
            return;
        }
        this.subTitle = subTitle;
        if (tvSubDesc != null) {
            tvSubDesc.setText(subTitle);
            tvSubDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * picUrl is read only in init, so it must be set before the dialog is created.
     */
    public void setPicUrl(String url) {
        picUrl = url;
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, "d1cd5810b8d984950cab672f0eb4b5d0") != null) {
            return;
        }
        this.title = title;
        if (tvDesc != null) {
            tvDesc.setText(title);
        }
    }

    /**
     * Unlike init, this applies the colour even when it is 0.
     */
    public void setTitle(String title, int titleTextColor) {
        if (PatchProxy.proxy(new Object[]{title, titleTextColor}, this, changeQuickRedirect, false, "f00b12d4f5afe4e45a9fd3f3d4f0bce4") != null) {
            return;
        }
        this.title = title;
        this.titleColor = titleTextColor;
        if (tvDesc != null) {
            tvDesc.setText(title);
            tvDesc.setTextColor(titleColor);
        }
    }

    public void setBtnRightText(String btnRightText) {
        if (PatchProxy.proxy(new Object[]{btnRightText}, this, changeQuickRedirect, false, "804c0b460c1c751e046526a6f8473f21") != null) {
            return;
        }
        this.btnRightText = btnRightText;
        if (btnRight != null) {
            btnRight.setText(btnRightText);
        }
    }

    public void setBtnLeftClick(View.OnClickListener onClickListener){
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, "53ac1f3189ba44021f87112b415be11b") != null) {
            return;
        }
        this.btnLeftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onClickListener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    public void setBtnRightClick(View.OnClickListener onClickListener){
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, "dedd54f4807901140eec2d005ab6f9b1") != null) {
            return;
        }
        this.btnRightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onClickListener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Before init this only stores the flag. In single-button mode only the right button is
     * hidden; the left one stays.
     */
    public void setIsSingleBtn(boolean isSingleBtn) {
        if (PatchProxy.proxy(new Object[]{isSingleBtn ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "7981522cfc856deea8df181c18b694e3") != null) {
            return;
        }
        this.isSingleBtn = isSingleBtn;


        if (!isInit) {
            return;
        }
        if (isSingleBtn) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "ea53a67b3456b1949330adf3e3c4f609") != null) {
            return;
        }
        super.onStop();
        // mCallback is static and shared by every CJFingerCallback, so clearing it drops any
        // authentication events that arrive after this dialog stops.
        CJPayFingerprintManager.CJFingerCallback.mCallback = null;
    }

    /**
     * Style of the guide dialog: rich shows the offer's picture and subtitle, plain shows the
     * fingerprint mark and the title only.
     */
    public void changeUIStyle(boolean isRichStyle) {
        // The subtitle shows only in rich style and only when one has been stored.
        if (tvSubDesc != null) {
            tvSubDesc.setVisibility(isRichStyle && !TextUtils.isEmpty(subTitle) ? View.VISIBLE : View.GONE);
        }
        // fingerprintIv is non-null only when init took the picture-URL branch, so in the
        // empty-URL case only the icon toggle below runs.
        if (fingerprintIv != null) {
            fingerprintIv.setVisibility(isRichStyle ? View.VISIBLE : View.GONE);
            if (!isRichStyle && ivFingerResult == null) {
                // If the image path was used and its load has not failed, the icon has not been
                // looked up yet; it is found here through the dialog's own findViewById and sized
                // like elsewhere.
                ivFingerResult = (CJPayFingerPrintIconView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.iv_verify_result, "id", "iv_verify_result")), CJPayFingerPrintIconView.class, "jaldalix.plugin.union");
                if (ivFingerResult != null) {
                    ivFingerResult.updateViewAttributes(true, CJPayBasicUtils.dipToPX(context, 72), CJPayBasicUtils.dipToPX(context, 48));
                }
            }
        }
        if (ivFingerResult != null) {
            // Rich style hides the icon and plain style shows it.
            ivFingerResult.setVisibility(isRichStyle ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the recommendation title (the plain style's only text). */
    public void setRecommendTitleViewVisible(String recommendTitle) {
        // Also stores the value as title and makes tvDesc visible, which setTitle does not do.
        this.title = recommendTitle;
        if (tvDesc != null) {
            tvDesc.setText(recommendTitle);
            tvDesc.setVisibility(View.VISIBLE);
        }
    }

    /** Reports that the plain guide offers the password route ("forgot fingerprint"). */
    public void fingerprintForgetPwdEvent(String tradeNo, String key, String guideTitle, boolean isClick) {
        // Null arguments become empty strings, so all three keys are always sent; isClick picks
        // the click event name over the impression one. Any exception is swallowed.
        try {
            JSONObject params = CJPayParamsUtils.getCommonLogParams("", "");
            params.put("trade_no", tradeNo != null ? tradeNo : "");
            params.put("source", key != null ? key : "");
            params.put("title", guideTitle != null ? guideTitle : "");
            CJPayCallBackCenter.getInstance().onEvent(isClick ? "wallet_fingerprint_enable_pop_forget_pwd_click"
                    : "wallet_fingerprint_enable_pop_forget_pwd_imp", params);
        } catch (Exception e) {
        }
    }

    /** Clears a failed scan's state before the next try. */
    public void resetFingerprintResult() {
        // Restores the black tip colour after showFingerprintVerifyingTipEvent turned it red, and
        // resets the icon to full opacity.
        if (tvDesc != null && context != null) {
            tvDesc.setTextColor(context.getResources().getColor(R.color.cj_pay_color_black_34));
        }
        if (ivFingerResult != null) {
            ivFingerResult.setAlpha(1f);
        }
    }

    /** Asks for another scan and reports that the retry tip was shown. */
    public void showFingerprintVerifyingTipEvent() {
        // Changes the tip text and turns it red; resetFingerprintResult undoes the colour. The log
        // call is wrapped so a failure there cannot escape.
        if (tvDesc != null && context != null) {
            tvDesc.setText(context.getString(R.string.cj_pay_fingerprint_try_again));
            tvDesc.setTextColor(context.getResources().getColor(R.color.cj_pay_color_red));
        }
        try {
            CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_enable_pop_try_again_imp",
                    CJPayParamsUtils.getCommonLogParams("", ""));
        } catch (Exception e) {
        }
    }
}
