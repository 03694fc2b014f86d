/*
 * Holds the string keys and integer codes that configure a web page view: fixed or hidden bars,
 * status font colour, loading background, back priority, orientation, and payment entries.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

public class WebViewConfig {

    public static final String CONSTANT_NAV_BAR = "constant_nav_bar";

    public static final String CONSTANT_TITLE_BAR = "constant_title_bar";

    public static final String HIDE_NAV_BAR = "hide_nav_bar";

    public static final String HIDE_TITLE_BAR = "hide_title_bar";

    public static final String STATUS_FONT_COLOR = "status_font_color";

    public static final String LOADING_BGCOLOR = "loading_bgcolor";

    public static final String QUERY_BACK_PRIORITY = "back_priority";

    /**
     * WEB_ORIENTATION and ORIENTATION share the value "orientation", so both name the same key.
     */
    public static final String WEB_ORIENTATION = "orientation";

    public static final String ORIENTATION = "orientation";

    /**
     * Orientation codes 0, 1 and 2 pair with the landscape and portrait text forms below.
     */
    public static final int ORIENTATION_SYSTEM = 0;

    public static final int ORIENTATION_LANDSCAPE = 1;

    public static final int ORIENTATION_PORTRAIT = 2;

    public static final String URL_PARAM_ORIENTATION_LANDSCAPE = "landscape";

    public static final String URL_PARAM_ORIENTATION_PORTRAIT = "portrait";

    /**
     * Chinese title text for the payment centre page.
     */
    public static final String PAY_CENTER_TITLE = "支付中心";

    public static final String LIVE_PAY = "live_pay";

    public static final String ENTER_FROM = "enter_from";
}
