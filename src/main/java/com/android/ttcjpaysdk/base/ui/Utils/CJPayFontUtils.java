/*
 * Loads four font files bundled in the app's assets into Typeface objects and applies them to text
 * views or paints. Each typeface is cached in a static field after its first successful load and
 * shared by later calls. If createFromAsset throws, the error is swallowed, the field stays null
 * and the next call tries again. The noise-reduction font is used only when the settings value
 * "cjpay_DINNextLTPro_font_show" is exactly "true". The two DIN Pro medium setters share one
 * cache.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayFontUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DIN_FONT_BOLD = "font/cj_pay_din_bold.ttf";
    private static final String BYTE_NUMBER_FONT_BOLD = "font/cj_pay_bytenumber_bold.ttf";
    private static final String BYTE_NUMBER_NOISE_REDUCTION = "font/cj_pay_number_noise_reduction.ttf";
    private static final String BYTE_NUMBER_DIN_PRO_MEDIUM = "font/cj_pay_number_din_pro_medium.ttf";

    /**
     * Cached typefaces: each is null until a load succeeds and is never reset afterwards.
     */
    private static Typeface dinTypeface;
    private static Typeface byteNumberTypeface;
    private static Typeface numberNoiseReductionTypeface;
    private static Typeface numberDinProMediumTypeface;

    public static Typeface getDinFontTypeface(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "bf7ea689fb7d9509a8e21b2b4ad62f1f");
        if (proxy != null) {
            return (Typeface) proxy.result;
        }
        Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // The null check limits the asset read to the first successful call; a failed read
            // leaves null, which this method then returns.
            if (dinTypeface == null) {
                dinTypeface = Typeface.createFromAsset(wrapperContextForParams.getAssets(), DIN_FONT_BOLD);
            }
        } catch (Throwable th) {
        }
        return dinTypeface;
    }

    public static Typeface getByteNumberFontTypeface(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "1c93b218730aded0639741b2fb63fe4c");
        if (proxy != null) {
            return (Typeface) proxy.result;
        }
        Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            if (byteNumberTypeface == null) {
                byteNumberTypeface = Typeface.createFromAsset(wrapperContextForParams.getAssets(), BYTE_NUMBER_FONT_BOLD);
            }
        } catch (Throwable th) {
        }
        return byteNumberTypeface;
    }

    public static Typeface getNumberNoiseReductionFontTypeface(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "f45ceed35ab15361fda68863ecfb391a");
        if (proxy != null) {
            return (Typeface) proxy.result;
        }
        Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Any value other than "true" returns null below, even if the typeface was cached by an
        // earlier call.
        if ("true".equals(CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_DINNextLTPro_font_show"))) {
            try {
                if (numberNoiseReductionTypeface == null) {
                    numberNoiseReductionTypeface = Typeface.createFromAsset(wrapperContextForParams.getAssets(), BYTE_NUMBER_NOISE_REDUCTION);
                }
            } catch (Throwable th) {
            }
            return numberNoiseReductionTypeface;
        }
        return null;
    }

    public static void setNumberNoiseReductionFontTypeface(Context context, TextView textView) {
        if (PatchProxy.proxy(new Object[]{context, textView}, null, changeQuickRedirect, true, "95e8414e9b618366933b49a9461f342d") != null) {
            return;
        }
        Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null textView returns before the settings are read or the font is loaded.
        if (textView == null) {
            return;
        }
        // When the setting isn't "true", the text view keeps its current typeface.
        if ("true".equals(CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_DINNextLTPro_font_show"))) {
            try {
                if (numberNoiseReductionTypeface == null) {
                    numberNoiseReductionTypeface = Typeface.createFromAsset(wrapperContextForParams.getAssets(), BYTE_NUMBER_NOISE_REDUCTION);
                }
            } catch (Throwable th) {
            }
            // If loading failed, null is what gets passed to setTypeface.
            textView.setTypeface(numberNoiseReductionTypeface);
        }
    }

    public static void setNumberDinProMediumFontTypeface(Context context, TextView textView) {
        if (PatchProxy.proxy(new Object[]{context, textView}, null, changeQuickRedirect, true, "b54a68f259b477a476481379691e65de") != null) {
            return;
        }
        Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            if (numberDinProMediumTypeface == null) {
                numberDinProMediumTypeface = Typeface.createFromAsset(wrapperContextForParams.getAssets(), BYTE_NUMBER_DIN_PRO_MEDIUM);
            }
        } catch (Throwable th) {
        }
        // Unlike the Paint overload, this one doesn't check for null, so textView must not be
        // null.
        textView.setTypeface(numberDinProMediumTypeface);
    }

    public static void setNumberDinProMediumFontTypeface(Context context, Paint paint) {
        if (PatchProxy.proxy(new Object[]{context, paint}, null, changeQuickRedirect, true, "9c0ec74018d2ece0667f86b6fdc4e8e0") != null) {
            return;
        }
        Context wrapperContextForParams = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Returns without loading anything when either the wrapped context or the paint is null.
        if (wrapperContextForParams == null || paint == null) {
            return;
        }
        try {
            if (numberDinProMediumTypeface == null) {
                numberDinProMediumTypeface = Typeface.createFromAsset(wrapperContextForParams.getAssets(), BYTE_NUMBER_DIN_PRO_MEDIUM);
            }
        } catch (Throwable th) {
        }
        paint.setTypeface(numberDinProMediumTypeface);
    }
}
