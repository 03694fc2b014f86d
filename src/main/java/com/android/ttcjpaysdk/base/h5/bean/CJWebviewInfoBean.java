/*
 * Holds the window settings for one cashier web page, with each field's default set where it is
 * declared. The no-argument constructor keeps every default for callers to fill in. The Uri
 * constructor overwrites each field whose query parameter is present and usable.
 */
package com.android.ttcjpaysdk.base.h5.bean;

import android.net.Uri;
import android.text.TextUtils;

/**
 * How a cashier web page is opened: its url and the look of its window. The Uri constructor reads the
 * same settings from the query of an sslocal://cjpay/webview?url=... scheme.
 */
public class CJWebviewInfoBean {
    public String url = "";
    public String title = "";
    /**
     * Hide flags are kept as text, and any non-empty query value replaces the default 0 without a
     * check.
     */
    public String hideStatusBar = "0";
    public String backgroundColor = "";
    public String statusBarTextStyle = "";
    public String backButtonColor = "";
    public String backButtonIcon = "";
    public String titleTextColor = "";
    public String titleBarBgColor = "";
    public String hideTitleBar = "0";
    /**
     * The Uri constructor never reads this field from the query.
     */
    public boolean isNeedTransparant = false;
    public int canvasMode = 0;
    public int showLoading = 0;
    public int enableFontScale = 1;
    public int enableAnimation = 0;
    public int fullPage = 0;

    public CJWebviewInfoBean() {
    }

    public CJWebviewInfoBean(Uri uri) {
        this.url = value(uri, "url", this.url);
        this.title = value(uri, "title", this.title);
        this.hideStatusBar = value(uri, "hide_status_bar", this.hideStatusBar);
        this.backgroundColor = value(uri, "background_color", this.backgroundColor);
        this.statusBarTextStyle = value(uri, "status_bar_text_style", this.statusBarTextStyle);
        this.backButtonColor = value(uri, "back_button_color", this.backButtonColor);
        this.backButtonIcon = value(uri, "back_button_icon", this.backButtonIcon);
        this.titleTextColor = value(uri, "title_text_color", this.titleTextColor);
        this.titleBarBgColor = value(uri, "title_bar_bg_color", this.titleBarBgColor);
        this.hideTitleBar = value(uri, "hide_title_bar", this.hideTitleBar);
        this.canvasMode = intValue(uri, "canvas_mode", this.canvasMode);
        this.showLoading = intValue(uri, "show_loading", this.showLoading);
        this.enableFontScale = intValue(uri, "enable_font_scale", this.enableFontScale);
        this.enableAnimation = intValue(uri, "enable_animation", this.enableAnimation);
        this.fullPage = intValue(uri, "fullpage", this.fullPage);
    }

    private static String value(Uri uri, String key, String fallback) {
        String value = uri.getQueryParameter(key);
        // An absent or empty parameter keeps the default, so hide_title_bar= leaves hideTitleBar
        // at 0.
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    private static int intValue(Uri uri, String key, int fallback) {
        try {
            // parseInt throws for null and for non-numbers, so a missing or abc canvas_mode keeps
            // 0, while fullpage=2 gives 2.
            return Integer.parseInt(uri.getQueryParameter(key));
        } catch (Exception e) {
            return fallback;
        }
    }
}
