/*
 * Draws and drives a numeric amount keypad on top of the platform KeyboardView. It replaces the
 * stock key rendering with themed rounded backgrounds, centered labels, a delete icon and a
 * separately styled done key. Construction loads a digit layout and fixes light or dark mode once.
 * showInsurance may swap in a layout with an insurance row whose icon is fetched asynchronously
 * and drawn on the next invalidate. Taps reach onKey because the view is its own action listener,
 * and are forwarded as one-character strings or delete calls. The enablePressed and doneKeyVisible
 * flags are shared by drawing, the done-key style callback and onKey.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

public class CJPayAmountKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    private static final String TAG = "AmountKeyboardView";
    //键盘确认键
    private static final int KEY_DONE_CODE = -4;
    //键盘删除键
    private static final int KEY_DELETE_CODE = -5;
    //键盘空占位
    private static final int KEY_EMPTY = -9999;
    //保险提示栏
    private static final int KEY_INSURANCE_TIPS = -600;

    /**
     * Values for themeMode; they choose which insurance icon URL setInsuranceImage loads.
     */
    public static final int THEME_MODE_LIGHT = 0;
    public static final int THEME_MODE_DARK = 1;

    private Paint textPaint;
    private Paint doneKeyPaint;
    /**
     * Gates the done key everywhere: its pressed background, its text alpha, the style sent to
     * OnDoneListener and whether onKey calls onDone. It starts false, so the done key is inert
     * until setEnableDone(true).
     */
    private boolean enablePressed = false;
    /**
     * Alpha applied to the done key's text and background while disabled; 0.34 * 255 truncates to
     * 86 in getColorWithAlpha.
     */
    private float mDisableAlpha = 0.34f;
    private int themeMode = THEME_MODE_LIGHT;

    private OnKeyListener listener;
    private OnDoneListener onDoneListener;
    /**
     * Text drawn on the done key instead of the key's own label; it starts as a string resource
     * and setDoneKeyVisible can replace it.
     */
    private String doneKeyWriteLabelStr;
    private boolean doneKeyVisible = true;
    /**
     * Stays null until showInsurance or setInsuranceImage reads the settings; onDraw reads its
     * show flag only when a key with the insurance code is in the layout.
     */
    private InsuranceConfiguration insuranceConfiguration;
    /**
     * Set from the image loader callback, so it may arrive after the first draw; until then the
     * insurance row draws nothing.
     */
    private Bitmap insuranceIcon; // 键盘保险图片

    public CJPayAmountKeyboardView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        // The done label is loaded before initAll so it is already set by the time any listener or
        // draw reads it.
        doneKeyWriteLabelStr = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_amount_key_board_view, "string", "cj_pay_amount_key_board_view"));
        initAll((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    public CJPayAmountKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        // Same setup as the two-argument constructor, with defStyle passed on to KeyboardView.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyle);
        doneKeyWriteLabelStr = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_amount_key_board_view, "string", "cj_pay_amount_key_board_view"));
        initAll((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    /**
     * Theme is resolved before the keyboard is built; themeMode is read only here, so a later
     * theme change does not alter which insurance icon is chosen.
     */
    private void initAll(Context context, AttributeSet attrs) {
        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        AttributeSet pluginAttrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        initTheme(pluginContext);
        init(pluginContext, pluginAttrs);
    }

    private void initTheme(Context context) {
        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (CJPayThemeManager.getInstance().isThemeLight(pluginContext)) {
            themeMode = THEME_MODE_LIGHT;
        } else {
            themeMode = THEME_MODE_DARK;
        }
    }

    /**
     * Installs the plain digit layout; showInsurance may later replace it with the insurance
     * layout.
     */
    private void init(Context context, AttributeSet attrs) {
        Context pluginContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // Reassigns the same value the field already holds, so the disabled alpha is 0.34
        // whichever constructor runs.
        mDisableAlpha = 0.34f;

        setKeyboard(new Keyboard(pluginContext, ZeusTransformUtils.mapRes(R.xml.cj_pay_amount_key_board_number, "xml", "cj_pay_amount_key_board_number")));

        this.setEnabled(true);
        this.setFocusable(true);

        // The popup preview is off because every key is custom-drawn in onDraw; registering this
        // view as its own listener routes all taps through onKey.
        this.setPreviewEnabled(false);
        this.setOnKeyboardActionListener(this);

        // Paints must exist before the first onDraw, which reuses them for every key.
        initTextPaint();

    }

    /**
     * Updates the done key's enabled state, schedules a redraw and pushes the matching style to
     * OnDoneListener. The text color is opaque white when enabled, else white with alpha 86 (0.34
     * * 255 = 86.7 truncated). The background comes from a fresh getDoneKeyBackground call, so it
     * already reflects the new flag.
     */
    public void setEnableDone(boolean enable) {
        this.enablePressed = enable;
        this.invalidate();
        if (onDoneListener != null) {
            onDoneListener.onDoneKeyStyleUpdate(getDoneKeyBackground(), doneKeyWriteLabelStr,
                    enablePressed ? ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")) : getColorWithAlpha(
                            mDisableAlpha, ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white"))), enablePressed);
        }
    }

    /**
     * Chooses the icon URL by themeMode from the insurance settings and loads it asynchronously.
     * An empty URL field leaves url null. On success the bitmap is stored and the view
     * invalidated, so onDraw picks it up on the next pass. A load error is ignored and the row
     * stays blank.
     */
    private void setInsuranceImage() {
        insuranceConfiguration = CJPaySettingsManager.getInstance().getInsuranceConfig();
        String url = null;
        if (insuranceConfiguration.show) {
            if (themeMode == THEME_MODE_LIGHT) {
                if (!TextUtils.isEmpty(insuranceConfiguration.light_amount_keyboard_icon)) {
                    url = insuranceConfiguration.light_amount_keyboard_icon;
                }
            } else if (themeMode == THEME_MODE_DARK) {
                if (!TextUtils.isEmpty(insuranceConfiguration.dark_amount_keyboard_icon)) {
                    url = insuranceConfiguration.dark_amount_keyboard_icon;
                }
            } else {
                if (!TextUtils.isEmpty(insuranceConfiguration.light_amount_keyboard_icon)) {
                    url = insuranceConfiguration.light_amount_keyboard_icon;
                }
            }
            ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
                @Override
                public void loadSuccess(Bitmap resource) {
                    // A recycled or null bitmap is rejected because drawing a recycled bitmap
                    // throws.
                    if (resource != null && !resource.isRecycled()) {
                        insuranceIcon = resource;
                        invalidate();
                    }
                }

                @Override
                public void loadError(Bitmap errorImg) {

                }
            });
        }
    }

    /**
     * Only when insurance is enabled and keyboard_icon is non-empty does this swap to the layout
     * that contains the insurance row and start the icon load; otherwise the current layout is
     * kept. Calling it again rebuilds the layout and reloads the icon.
     */
    public void showInsurance() {
        insuranceConfiguration = CJPaySettingsManager.getInstance().getInsuranceConfig();
        if (insuranceConfiguration.show && !TextUtils.isEmpty(insuranceConfiguration.keyboard_icon)) {
            setKeyboard(new Keyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.xml.cj_pay_amount_key_board_number_with_insurance, "xml", "cj_pay_amount_key_board_number_with_insurance")));
            setInsuranceImage();
        }
    }

    /**
     * A null label keeps the stored label, and the listener gets the stored label, as in
     * setEnableDone.
     */
    public void setDoneKeyVisible(boolean visible, String writeLabelStr) {
        doneKeyVisible = visible;
        if (writeLabelStr != null) {
            doneKeyWriteLabelStr = writeLabelStr;
        }
        // Visibility only changes drawing: a hidden done key still receives taps, and onKey still
        // calls onDone when enablePressed is true.
        this.invalidate();
        if (onDoneListener != null) {
            onDoneListener.onDoneKeyStyleUpdate(getDoneKeyBackground(), doneKeyWriteLabelStr,
                    enablePressed ? ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")) : getColorWithAlpha(
                            mDisableAlpha, ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white"))), enablePressed);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws first, then each key is painted over it so the custom look covers
        // the stock rendering.
        super.onDraw(canvas);
        for (Object item : getKeyboard().getKeys()) {
            Keyboard.Key key = (Keyboard.Key) ZeusTransformUtils.preCheckCast(item, Keyboard.Key.class, "jaldalix.plugin.union");
            // Any key that is not one of the four special codes is treated as a character key and
            // gets the themed background plus its label.
            if (key.codes[0] != KEY_DONE_CODE && key.codes[0] != KEY_DELETE_CODE && key.codes[0] != KEY_EMPTY && key.codes[0] != KEY_INSURANCE_TIPS) {
                // 画背景
                drawKeyBackground(key, canvas);
                drawKeyLabel(key, canvas);
            }
            // The done key uses the enablePressed styling and the stored label, not key.label.
            if (key.codes[0] == KEY_DONE_CODE) {
                // 画背景
                drawDoneKeyBackground(key, canvas, enablePressed);
                drawKeyWriteLabel(key, canvas, enablePressed);
            }
            if (key.codes[0] == KEY_DELETE_CODE) {
                // 画背景
                drawKeyBackground(key, canvas);
                Drawable drawable = null;
                // The delete icon is a theme attribute, so light and dark themes can supply
                // different drawables; a null drawable makes drawKeyIcon skip the icon and leaves
                // only the background.
                if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                    drawable = CJPayThemeUtils.getDrawable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_amount_keyboard_delete, "attr", "cj_pay_amount_keyboard_delete"));
                }
                drawKeyIcon(key, canvas, drawable);
            }
            // The insurance row draws only while the loaded settings say show; drawInsuranceView
            // also waits for the bitmap.
            if (key.codes[0] == KEY_INSURANCE_TIPS && insuranceConfiguration.show) {
                drawInsuranceView(canvas, insuranceIcon);
            }
        }
    }

    /**
     * A new done-key background is built on every draw. When enabled, it takes the key's current
     * drawable state so a pressed key shows the pressed color. When disabled, key.pressed is
     * cleared so no pressed look appears. Bounds are set even when hidden, but the drawable is
     * painted only if doneKeyVisible.
     */
    private void drawDoneKeyBackground(Keyboard.Key key, Canvas canvas, boolean isEnableDone) {
        StateListDrawable stateListDrawable = getDoneKeyBackground();
        if (isEnableDone) {
            int[] drawableState = key.getCurrentDrawableState();
            if (key.codes[0] != 0) {
                // 切换按键的state，这样onDraw()的时候就可以画出区别信息
                stateListDrawable.setState(drawableState);
            }
        } else {
            key.pressed = false;
        }

        stateListDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        if (doneKeyVisible) {
            stateListDrawable.draw(canvas);
        }
    }

    /**
     * Builds the done-key selector: normal and pressed layers in one base color at the disabled
     * alpha. When enablePressed is set they are replaced by opaque colors, with a slightly
     * different color for the pressed layer. The radius is in dp and is converted by getDrawable.
     */
    public StateListDrawable getDoneKeyBackground() {
        int radius = 8;
        try {
            if (Integer.parseInt("") >= 0)
                radius = Integer.parseInt("");
        } catch (Exception ignored) {

        }
        // 禁用时候的颜色
        StateListDrawable drawable;
        if (TextUtils.isEmpty("") && TextUtils.isEmpty("")) {
            int startColor = getColorWithAlpha(mDisableAlpha, Color.parseColor("#FE2C55"));
            int endColor = getColorWithAlpha(mDisableAlpha, Color.parseColor("#FE2C55"));
            int f_startColor = getColorWithAlpha(mDisableAlpha, Color.parseColor("#FE2C55"));
            int f_endColor = getColorWithAlpha(mDisableAlpha, Color.parseColor("#FE2C55"));
            drawable = getDrawable(radius, startColor, endColor, f_startColor, f_endColor);
        } else {
            drawable = getDrawable(radius, Color.parseColor(""), Color.parseColor(""),
                    Color.parseColor(""), Color.parseColor(""));
        }
        // This check runs last, so an enabled done key always gets the opaque colors whatever the
        // earlier branch picked.
        if (enablePressed) {
            // 可使用当前点击态的颜色
            int btn_color = Color.parseColor("#FE2C55");
            int btn_fl_color = Color.parseColor("#F02B52");
            drawable = getDrawable(radius, btn_color, btn_color, btn_fl_color, btn_fl_color
            );
        }
        return drawable;
    }

    /**
     * Draws the insurance bitmap in a fixed 182 x 12 dp box, 10 dp below the view top. It is
     * centered on the screen width, not on the key's bounds, so it lines up only when the keyboard
     * spans the screen. Example: with the box 546 px wide on a 1080 px screen, left is (1080 -
     * 546) / 2 = 267.
     */
    private void drawInsuranceView(Canvas canvas, Bitmap bitmap) {
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && bitmap != null) {

            int width = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 182); //182宽
            int height = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 12); //12高
            int left = (CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) - width) / 2;
            int top = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 10);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union"), bitmap);
            bitmapDrawable.setBounds(left, top, width + left, height + top);
            bitmapDrawable.draw(canvas);
        }
    }

    //绘制背景
    private void drawKeyBackground(Keyboard.Key key, Canvas canvas) {
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {

            int r = 4;
            //Normal 背景色
            int color_n = CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_amount_keyboard_item_normal_bg_color, "attr", "cj_pay_amount_keyboard_item_normal_bg_color"));
            int color_n_custom = color_n;

            //Pressed 背景色
            int color_p = CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_amount_keyboard_item_pressed_bg_color, "attr", "cj_pay_amount_keyboard_item_pressed_bg_color"));
            int color_p_custom = color_p;

            //Normal 阴影背景色
            int shadow_color_n = CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_amount_keyboard_item_normal_shadow_bg_color, "attr", "cj_pay_amount_keyboard_item_normal_shadow_bg_color"));

            //Pressed 阴影背景色
            int shadow_color_p = CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_amount_keyboard_item_pressed_shadow_bg_color, "attr", "cj_pay_amount_keyboard_item_pressed_shadow_bg_color"));


            StateListDrawable shadowDrawable = getDrawable(r, shadow_color_n, shadow_color_n,
                    shadow_color_p, shadow_color_p);
            StateListDrawable drawable = getDrawable(r, color_n_custom, color_n_custom,
                    color_p_custom, color_p_custom);
            // 根据按键的状态更改为对应状态下的图片
            int[] drawableState = key.getCurrentDrawableState();

            // Only the face takes the key's pressed state, so a touch changes the face color; the
            // shadow layer is never given a state.
            if (key.codes[0] != 0) {
                // 切换按键的state，这样onDraw()的时候就可以画出区别信息
                drawable.setState(drawableState);
            }
            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height - CJPayBasicUtils
                    .dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 1));


            shadowDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            shadowDrawable.draw(canvas);
            // Order matters: drawing the face second keeps the shadow visible only below it.
            drawable.draw(canvas);
        }


    }

    //绘制图标
    private void drawKeyIcon(Keyboard.Key key, Canvas canvas, Drawable icon) {
        if (icon == null) //如果无法获得图标
        {
            return;
        }

        int iconHeight = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 24);
        int iconWidth = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 24);

        int left = key.x + (key.width - iconWidth) / 2;
        int top = key.y + (key.height - iconHeight) / 2;

        Rect iconRect = new Rect(left, top, left + iconWidth, top + iconHeight);

        // An empty rect (zero or negative size) is skipped rather than drawn.
        if (!iconRect.isEmpty()) {
            icon.setBounds(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
            icon.draw(canvas);
        }
    }

    //绘制key文字
    private void drawKeyLabel(Keyboard.Key key, Canvas canvas) {
        if (key.label != null) {
            // Color, size and typeface are reset on every call because one shared paint serves
            // every key and the theme color is looked up each draw.
            textPaint.setColor(CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_amount_keyboard_text_color, "attr", "cj_pay_amount_keyboard_text_color")));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(CJPayBasicUtils.sp2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 22));
            CJPayFontUtils.setNumberDinProMediumFontTypeface((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), textPaint);
            Rect rect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            int baseline = (rect.bottom + rect.top - fm.bottom - fm.top) / 2;
            //居中
            canvas.drawText(key.label.toString(), rect.centerX(), baseline, textPaint);
        }
    }

    //绘制key确认文字
    private void drawKeyWriteLabel(Keyboard.Key key, Canvas canvas, boolean enable) {
        if (key.label != null) {
            doneKeyPaint.setColor(
                    enable ? ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")) : getColorWithAlpha(
                            mDisableAlpha, ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white"))));
            doneKeyPaint.setAntiAlias(true);
            // Fake bold adds stroke weight to the shared done paint; it is reapplied each draw
            // along with color and size.
            CJPayFakeBoldUtils.fakeBold(doneKeyPaint, 0.5f);
            doneKeyPaint.setTextSize(CJPayBasicUtils.sp2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 16));
            Rect rect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
            Paint.FontMetricsInt fm = doneKeyPaint.getFontMetricsInt();
            int baseline = (rect.bottom + rect.top - fm.bottom - fm.top) / 2;
            //居中
            if (doneKeyVisible) {
                canvas.drawText(doneKeyWriteLabelStr, rect.centerX(), baseline, doneKeyPaint);
            }
        }
    }

    @Override
    public void onPress(int i) {

    }

    @Override
    public void onRelease(int i) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (listener != null) {
            if (primaryCode == KEY_INSURANCE_TIPS) { //点击《保险条款》
                return;
            } else if (primaryCode == KEY_DELETE_CODE) {// 回退键
                listener.onDelete();
            } else if (primaryCode == KEY_DONE_CODE) {// 下一步
                // A done tap is dropped while the key is disabled, matching its disabled drawing.
                if (onDoneListener != null && enablePressed) {
                    onDoneListener.onDone();
                }
            } else {// 输入
                // The key code is cast to a char, so a key with code 49 sends "1"; the layout's
                // codes must therefore be the character values of the keys.
                listener.onInput(String.valueOf((char) primaryCode));
            }
        }
    }

    public void setOnKeyListener(OnKeyListener listener) {
        // The listener is stored wrapped for the plugin context; a null listener makes onKey
        // ignore every tap.
        this.listener = (OnKeyListener) ZeusTransformUtils.wrapperContextForParams(listener, OnKeyListener.class, "jaldalix.plugin.union");
    }

    public void setOnDoneListener(OnDoneListener listener) {
        onDoneListener = (OnDoneListener) ZeusTransformUtils.wrapperContextForParams(listener, OnDoneListener.class, "jaldalix.plugin.union");
    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Receives character input as one-character strings from onKey, and onDelete for the delete
     * key.
     */
    public interface OnKeyListener {
        void onInput(String s);

        void onDelete();
    }

    /**
     * onDoneKeyStyleUpdate receives the done key's background, label, text color and enabled flag
     * whenever setEnableDone or setDoneKeyVisible runs; onDone fires on an enabled done tap.
     */
    public interface OnDoneListener {
        void onDoneKeyStyleUpdate(StateListDrawable listDrawable, String doneWriteLabel, int textColor, Boolean enablePressed);

        void onDone();
    }

    /**
     * CENTER alignment is what lets both draw methods pass rect.centerX() as the text x position.
     */
    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        doneKeyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        doneKeyPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the alpha byte of baseColor and keeps its RGB. Example: alpha 0.34 gives (int) 86.7
     * = 86, shifted into the top byte. Adding is safe because the alpha and RGB bits do not
     * overlap. Alpha is clamped to 0..255, so values above 1 give opaque.
     */
    private int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Builds a selector whose pressed layer is used when pressed with window focus, pressed
     * without focus, selected, or focused; any other state gets the normal layer. A negative r
     * falls back to 4 dp.
     */
    public StateListDrawable getDrawable(int r, int normalStartColor, int normalEndColor,
                                         int pressedStartColor, int pressedEndColor) {
        StateListDrawable bgSelector = new StateListDrawable();

        int radius = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), r >= 0 ? r : 4.f);
        // GradientDrawable wants eight values, an x and y radius for each of the four corners, so
        // all corners get the same rounding.
        float[] fRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        GradientDrawable normalDrawable = createDrawable(normalStartColor, normalEndColor, fRadius);
        GradientDrawable pressDrawable = createDrawable(pressedStartColor, pressedEndColor, fRadius);
        bgSelector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressDrawable);
        bgSelector.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, pressDrawable);
        bgSelector.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        bgSelector.addState(new int[]{android.R.attr.state_focused}, pressDrawable);
        // The empty state set matches any state, and StateListDrawable takes the first match, so
        // this catch-all must stay last or it would hide the pressed entries.
        bgSelector.addState(new int[]{}, normalDrawable);
        return bgSelector;
    }

    /**
     * Top-to-bottom gradient from startColor to endColor; passing the same value twice gives a
     * solid fill.
     */
    public GradientDrawable createDrawable(int startColor, int endColor, float[] radius) {
        int[] gradientColor = new int[]{startColor, endColor};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColor);
        drawable.setCornerRadii(radius);
        return drawable;
    }
}
