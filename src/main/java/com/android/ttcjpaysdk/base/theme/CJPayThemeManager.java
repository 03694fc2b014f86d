/*
 * Decides which of three theme types (light, dark, lark) the payment pages use, applies the
 * matching style resource to an activity, sets the status-bar mode and title-bar background to
 * match, and parses theme colors from a settings JSON. Every decision follows one priority: a
 * non-empty CJPayHostInfo.inheritTheme wins, then AppCompat's default night mode when
 * isFollowSystemTheme is set, then themeType from the cached ThemeInfo, then fixed fallbacks.
 * applyStyle routes through setTheme into one setTheme* method, which records the chosen type per
 * activity class in mThemeMap. isThemeLight reads that map, so it can report true only after
 * applyStyle has run for that class.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.app.AppCompatDelegate;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题工具类
 */
public class CJPayThemeManager {

    /**
     * Theme type keys compared against CJPayHostInfo.inheritTheme, ThemeInfo.themeType and the
     * switch in setTheme; any other string is styled as light by applyStyle.
     */
    public static final String THEME_TYPE_LIGHT = "light";
    public static final String THEME_TYPE_DARK = "dark";
    public static final String THEME_TYPE_LARK = "lark";
    
    /**
     * Singleton slot filled on the first getInstance call; the static isSupportMultipleThemeForH5
     * also goes through getInstance.
     */
    public static CJPayThemeManager instance;

    /**
     * Parsed theme config, filled on the first getThemeInfo call; it stays null, and is parsed
     * again on the next call, when parsing the settings JSON throws.
     */
    private ThemeInfo mThemeInfo;
    
    //保存带有主题的页面信息
    private HashMap<String, String> mThemeMap = new HashMap<>();

    //默认支持多主题的h5页面
    public static List<String> defaultMultipleThemeForH5Paths = new ArrayList<String>() {{
        // Entries are matched against Uri.getPath() of a page URL by exact string equality, so
        // each must start with a slash and carry no query or trailing slash; entries listed twice
        // change nothing because only contains is used.
        add("/usercenter/paymng");
        add("/usercenter/member/info");
        add("/cardbind/personal/info");
        add("/usercenter/paymng/mobilepass");
        add("/usercenter/cards");
        add("/usercenter/cards/detail");
        add("/usercenter/help/walletFaq");

        add("/activity/protocol/usercenter/help/protocol");
        add("/activity/protocol/year");
        add("/activity/protocol/account");
        add("/activity/protocol/cancelAccount");
        add("/activity/protocol/privacy");
        add("/activity/protocol/psbc");
        add("/activity/protocol/quickpay");
        add("/activity/protocol/auth");
        add("/activity/protocol/CMB");
        add("/activity/protocol/hzAccount");
        add("/activity/protocol/sms");

        //提现
        add("/cashdesk_withdraw");
        add("/cashdesk_withdraw/error");
        add("/cashdesk_withdraw/orderStatus");
        add("/cashdesk_withdraw/alipaybind");
        add("/cashdesk_withdraw/faq");
        add("/cashdesk_withdraw/recordList");
        add("/usercenter/balance/detail");
        add("/usercenter/balance/list");
        add("/usercenter/paymng/protocol");
        add("/cashdesk_withdraw/balance");
        add("/usercenter/bindphone/relationInfo");

        //用户中心
        add("/usercenter/home");
        add("/usercenter/balance/list");
        add("/usercenter/balance/detail");
        add("/usercenter/member");
        add("/usercenter/cards");
        add("/usercenter/cards/detail");
        add("/usercenter/paymng");

        //用户信息
        add("/finance_union_passport");
        add("/usercenter/bindphone/confirmIdentity");

        //余额充值
        add("/cashdesk/balance_recharge");

        //通用提现h5
        add("/withdraw/faq");
    }};

    /**
     * 主题配置信息
     */
    public class ThemeInfo {

        //主题类型：light为浅色，dark为深色，lark为云雀
        public String themeType = "dark";
        /**
         * Each part starts with its class's hard-coded defaults and is replaced by
         * getThemeInfoForSp only when the matching JSON sub-object is present.
         */
        public CheckBoxInfo checkBoxInfo = new CheckBoxInfo();//复选框
        public ButtonInfo buttonInfo = new ButtonInfo();//按钮
        public LinkTextInfo linkTextInfo = new LinkTextInfo();//文字链接文字
        public AgreementTextInfo agreementTextInfo = new AgreementTextInfo();//协议文字
        public CursorInfo cursorInfo = new CursorInfo();//光标颜色
        /**
         * Holds the same list object as defaultMultipleThemeForH5Paths, not a copy, unless a
         * non-empty config array replaces it.
         */
        public List<String> paths = defaultMultipleThemeForH5Paths;

        /**
         * themeType starts as dark and switches to light only when CJPayHostInfo.aid equals "6589"
         * at construction time. As a non-static inner class, ThemeInfo can only be created through
         * a CJPayThemeManager instance, as getThemeInfoForSp does.
         */
        public ThemeInfo() {
            if ("6589".equals(CJPayHostInfo.aid)) {
                themeType = THEME_TYPE_LIGHT;
            }
        }
    }

    /**
     * 复选框
     */
    public static class CheckBoxInfo {
        public String bgColor = "#FE2C55";
    }

    /**
     * 按钮
     */
    public static class ButtonInfo {
        public String startBgColor = "#FE2C55";
        public String endBgColor = "#FE2C55";
        /**
         * Colors are #RRGGBB or #AARRGGBB strings for Color.parseColor; "#4D8F8E8F" carries alpha
         * byte 0x4D, 77 of 255, about 30% opacity.
         */
        public String disableStartBgColor = "#4D8F8E8F";
        public String disableEndBgColor = "#4D8F8E8F";
        public String textColor = "#FFFFFF";
        /**
         * Kept as a string such as "2"; nothing here parses it into a number.
         */
        public String corner = "2";
        /**
         * Fraction for the disabled state, 0.5 by default; when button_info is present but lacks
         * disable_alpha, optDouble yields NaN instead.
         */
        public double disableAlpha = 0.5;
    }

    /**
     * 文字链接
     */
    public static class LinkTextInfo {
        public String textColor = "#FE2C55";
    }

    /**
     * 协议文字
     */
    public static class AgreementTextInfo {
        public String textColor = "#04498D";
    }

    /**
     * 光标
     */
    public static class CursorInfo {
        public String cursorColor = "#FE2C55";
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private CJPayThemeManager() {

    }

    /**
     * The unsynchronized null test skips locking once the instance exists; the second test inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static CJPayThemeManager getInstance() {
        if (instance == null) {
            synchronized (CJPayThemeManager.class) {
                if (instance == null) {
                    instance = new CJPayThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns inheritTheme as given, without checking it against the three known types; otherwise
     * dark only when following the system with MODE_NIGHT_YES. The settings-based
     * ThemeInfo.themeType is not consulted here.
     */
    public String getThemeType() {

        String userThemeStr = CJPayHostInfo.inheritTheme;

        if (!TextUtils.isEmpty(userThemeStr)) {
            return userThemeStr;
        }

        if (CJPayHostInfo.isFollowSystemTheme)  {

            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return THEME_TYPE_DARK;
            } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {

            }
        }

        // Reached for an empty inheritTheme with system following off, or with a night mode other
        // than MODE_NIGHT_YES, for example MODE_NIGHT_FOLLOW_SYSTEM.
        return THEME_TYPE_LIGHT;
    }

    /**
     * 应用主题
     *
     * @param activity       需要设置样式的Activity
     * @param isFollowTheme  是否跟随宿主主题 false一律设置为light主题
     * @param isSwipe        是否是可以返回的activity
     * @param isSetAutoSize  是否设置AutoSize
     */
    public void applyStyle(Activity activity, boolean isFollowTheme, boolean isSwipe, boolean isSetAutoSize) {
        // Activity.setTheme affects only views inflated afterwards, so this must run before the
        // activity sets its content view; each method here works on the activity returned by
        // ZeusTransformUtils.wrapperContextForParams.
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        // With isFollowTheme false every host, system and config setting is skipped and light is
        // applied.
        if (isFollowTheme) {
            if (!TextUtils.isEmpty(CJPayHostInfo.inheritTheme)) {
                if (THEME_TYPE_LIGHT.equals(CJPayHostInfo.inheritTheme)) {
                    setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                } else if (THEME_TYPE_DARK.equals(CJPayHostInfo.inheritTheme)) {
                    setTheme(activity2, THEME_TYPE_DARK, isSwipe, isSetAutoSize);
                } else {// 默认使用light主题
                    setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                }
            } else if (CJPayHostInfo.isFollowSystemTheme) {
                // Reads AppCompatDelegate's process-wide default night mode, not the device
                // configuration; MODE_NIGHT_YES gives dark and every other mode gives light.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    setTheme(activity2, THEME_TYPE_DARK, isSwipe, isSetAutoSize);
                } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                    setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                } else {// 默认使用light主题
                    setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                }
            } else {
                // Only this branch can select lark: for example, theme_type "lark" in the settings
                // JSON, with empty inheritTheme and system following off, applies the Lark style.
                ThemeInfo themeInfo = getThemeInfo();
                if (themeInfo != null) {
                    String themeType = themeInfo.themeType;
                    if (THEME_TYPE_LIGHT.equals(themeType)) {
                        setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                    } else if (THEME_TYPE_DARK.equals(themeType)) {
                        setTheme(activity2, THEME_TYPE_DARK, isSwipe, isSetAutoSize);
                    } else if (THEME_TYPE_LARK.equals(themeType)) {
                        setTheme(activity2, THEME_TYPE_LARK, isSwipe, isSetAutoSize);
                    } else {// 默认使用light主题
                        setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                    }
                } else {
                    // Reached only when getThemeInfo returned null, meaning the settings JSON
                    // failed to parse; isDouYin then picks dark or light.
                    if (isDouYin()) {
                        setTheme(activity2, THEME_TYPE_DARK, isSwipe, isSetAutoSize);
                    } else {
                        setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
                    }
                }
            }
        } else {
            setTheme(activity2, THEME_TYPE_LIGHT, isSwipe, isSetAutoSize);
        }
    }

    /**
     * A switch on a String throws on null, so themeType must be non-null; applyStyle passes only
     * the three constants. Unknown values fall to light.
     */
    private void setTheme(Activity activity, String themeType, boolean isSwipe, boolean isSetAutoSize) {
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        switch (themeType) {
            case THEME_TYPE_DARK:
                setThemeDark(activity2, isSwipe, isSetAutoSize);
                break;
            case THEME_TYPE_LARK:
                setThemeLark(activity2, isSwipe, isSetAutoSize);
                break;
            case THEME_TYPE_LIGHT:
                setThemeLight(activity2, isSwipe, isSetAutoSize);
                break;
            default:
                setThemeLight(activity2, isSwipe, isSetAutoSize);
                break;
        }
    }

    /**
     * 浅色主题
     */
    private void setThemeLight(Activity activity, boolean isSwipe, boolean isSetAutoSize) {
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Four styles per theme: isSwipe selects the Swipe variant, and Dp is used only when
        // isSetAutoSize and isUseDp are both true, otherwise Sp. For example, isSwipe=false,
        // isSetAutoSize=true and experiment value "1" give CJ_Pay_Theme_Light_Dp.
        if (isSwipe) {
            if (isSetAutoSize && isUseDp()) {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Light_Dp, "style", "CJ_Pay_Swipe_Theme_Light_Dp"));
            } else {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Light_Sp, "style", "CJ_Pay_Swipe_Theme_Light_Sp"));
            }
        } else {
            if (isSetAutoSize && isUseDp()) {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Light_Dp, "style", "CJ_Pay_Theme_Light_Dp"));
            } else {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Light_Sp, "style", "CJ_Pay_Theme_Light_Sp"));
            }
        }
        // Keyed by class name, so all instances of one activity class share an entry and the
        // latest applyStyle call for that class wins; isThemeLight reads this key.
        mThemeMap.put(activity2.getClass().getName(), THEME_TYPE_LIGHT);
    }

    /**
     * 深色主题
     */
    private void setThemeDark(Activity activity, boolean isSwipe, boolean isSetAutoSize) {
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (isSwipe) {
            // Same Swipe and Dp/Sp selection as setThemeLight, with the Dark styles.
            if (isSetAutoSize && isUseDp()) {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Dark_Dp, "style", "CJ_Pay_Swipe_Theme_Dark_Dp"));
            } else {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Dark_Sp, "style", "CJ_Pay_Swipe_Theme_Dark_Sp"));
            }
        } else {
            if (isSetAutoSize && isUseDp()) {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Dark_Dp, "style", "CJ_Pay_Theme_Dark_Dp"));
            } else {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Dark_Sp, "style", "CJ_Pay_Theme_Dark_Sp"));
            }
        }
        // Recording dark makes isThemeLight return false for this activity class.
        mThemeMap.put(activity2.getClass().getName(), THEME_TYPE_DARK);
    }

    /**
     * 云雀主题
     */
    private void setThemeLark(Activity activity, boolean isSwipe, boolean isSetAutoSize) {
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (isSwipe) {
            // Same Swipe and Dp/Sp selection as setThemeLight, with the Lark styles.
            if (isSetAutoSize && isUseDp()) {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Lark_Dp, "style", "CJ_Pay_Swipe_Theme_Lark_Dp"));
            } else {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Swipe_Theme_Lark_Sp, "style", "CJ_Pay_Swipe_Theme_Lark_Sp"));
            }
        } else {
            if (isSetAutoSize && isUseDp()) {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Lark_Dp, "style", "CJ_Pay_Theme_Lark_Dp"));
            } else {
                activity2.setTheme(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Theme_Lark_Sp, "style", "CJ_Pay_Theme_Lark_Sp"));
            }
        }
        // isThemeLight compares against the light string only, so lark also reads as not light.
        mThemeMap.put(activity2.getClass().getName(), THEME_TYPE_LARK);
    }

    //dp还是sp：由绑卡字体大小实验决定，值为"1"时采用dp
    private boolean isUseDp() {
        // True only when the bind-card font size experiment value is exactly "1"; null or any
        // other value gives false, since the constant is the receiver of equals.
        return "1".equals(CJPayABExperimentKeys.getBindCardFontSize().value(true));
    }

    /**
     * Unit for setTextSize-style calls matching the style family: COMPLEX_UNIT_DIP when isUseDp is
     * true, else COMPLEX_UNIT_SP; isSetAutoSize is not part of this check.
     */
    public int getUnit() {
        return isUseDp() ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP;
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar(Activity activity, View titleBar, boolean isFollowTheme) {
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Same priority as applyStyle, mapped to the flag passed to adjustStatusBarLightMode: true
        // for light and lark, false for dark.
        if (isFollowTheme) {
            if (!TextUtils.isEmpty(CJPayHostInfo.inheritTheme)) {
                if (THEME_TYPE_LIGHT.equals(CJPayHostInfo.inheritTheme)) {
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                } else if (THEME_TYPE_DARK.equals(CJPayHostInfo.inheritTheme)) {
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, false);
                }
            } else if (CJPayHostInfo.isFollowSystemTheme) {
                // Like applyStyle, only MODE_NIGHT_YES gives false; MODE_NIGHT_NO and every other
                // mode give true.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, false);
                } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                } else {
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                }
            } else {
                // A null config here gives true directly, without consulting isDouYin.
                ThemeInfo themeInfo = getThemeInfo();
                if (themeInfo != null) {
                    String themeType = themeInfo.themeType;
                    if (THEME_TYPE_LIGHT.equals(themeType)) {
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                    } else if (THEME_TYPE_DARK.equals(themeType)) {
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, false);
                    } else if (THEME_TYPE_LARK.equals(themeType)) {
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                    } else {// 默认使用light主题
                        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                    }
                } else {
                    CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
                }
            }
        } else {
            CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(activity2, titleBar, true);
        }
        // The color comes from the cj_pay_page_bg_color attribute, which resolves against the
        // theme the activity carries, so applyStyle must run first for the title bar to match the
        // chosen theme.
        if (titleBar != null) {
            titleBar.setBackgroundColor(CJPayThemeUtils.getColor(activity2, ZeusTransformUtils.mapRes(R.attr.cj_pay_page_bg_color, "attr", "cj_pay_page_bg_color")));
        }
    }

    /**
     * Same decision tree as setStatusBar, but the status-bar call receives only the activity, not
     * the title bar, and a null config falls back through isDouYin as applyStyle does.
     */
    public void adjustStatusBarMode(Activity activity , View titleBar, boolean isFollowTheme) {
        Activity activity2 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (isFollowTheme) {
            if (!TextUtils.isEmpty(CJPayHostInfo.inheritTheme)) {
                if (THEME_TYPE_LIGHT.equals(CJPayHostInfo.inheritTheme)) {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                } else if (THEME_TYPE_DARK.equals(CJPayHostInfo.inheritTheme)) {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, false);
                }
            } else if (CJPayHostInfo.isFollowSystemTheme) {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, false);
                } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                } else {
                    CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                }
            } else {
                ThemeInfo themeInfo = getThemeInfo();
                if (themeInfo != null) {
                    String themeType = themeInfo.themeType;
                    if (THEME_TYPE_LIGHT.equals(themeType)) {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                    } else if (THEME_TYPE_DARK.equals(themeType)) {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, false);
                    } else if (THEME_TYPE_LARK.equals(themeType)) {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                    } else {// 默认使用light主题
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                    }
                } else {
                    // Dark style for isDouYin on a null config means false here, keeping this in
                    // step with applyStyle's choice.
                    if (isDouYin()) {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, false);
                    } else {
                        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
                    }
                }
            }
        } else {
            CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(activity2, true);
        }
        // Same title-bar recoloring as setStatusBar; a null titleBar skips it.
        if (titleBar != null) {
            titleBar.setBackgroundColor(CJPayThemeUtils.getColor(activity2, ZeusTransformUtils.mapRes(R.attr.cj_pay_page_bg_color, "attr", "cj_pay_page_bg_color")));
        }
    }

    /**
     * True only when CJPayHostInfo.aid is "1128" or "2329"; a null or empty aid gives false.
     */
    private boolean isDouYin() {
        return !TextUtils.isEmpty(CJPayHostInfo.aid) && ("1128".equals(CJPayHostInfo.aid) || "2329".equals(CJPayHostInfo.aid));
    }

    /**
     * Parses the settings on the first call and reuses the result afterwards, so settings changed
     * after a successful parse are not seen; a null result is not kept, so later calls parse
     * again.
     */
    public ThemeInfo getThemeInfo() {
        if (mThemeInfo == null) {
            mThemeInfo = getThemeInfoForSp();
        }
        return mThemeInfo;
    }

    /**
     * A null or empty new_cjpay_theme_info setting yields a default ThemeInfo, not null.
     */
    private ThemeInfo getThemeInfoForSp() {
        String themeInfoJson = CJPaySettingsManager.getInstance().getSettingsInfo("new_cjpay_theme_info");
        if (themeInfoJson == null || themeInfoJson.isEmpty()) {
            return new ThemeInfo();
        }
        try {
            ThemeInfo themeInfo = new ThemeInfo();
            JSONObject jsonObject = new JSONObject(themeInfoJson);
            // optString returns "" for a missing key, so an absent theme_type becomes "", which
            // applyStyle styles as light.
            themeInfo.themeType = jsonObject.optString("theme_type");
            JSONObject buttonInfoObj = jsonObject.optJSONObject("button_info");
            ButtonInfo buttonInfo = new ButtonInfo();
            // When a sub-object is present, every field is taken from it, and a missing key
            // becomes "" (or NaN for disable_alpha) rather than the class default; when the
            // sub-object is absent, the ThemeInfo constructor's default instance stays.
            if (buttonInfoObj != null) {
                buttonInfo.startBgColor = buttonInfoObj.optString("start_bg_color");
                buttonInfo.endBgColor = buttonInfoObj.optString("end_bg_color");
                buttonInfo.disableStartBgColor = buttonInfoObj.optString("disable_start_color");
                buttonInfo.disableEndBgColor = buttonInfoObj.optString("disable_end_color");
                buttonInfo.textColor = buttonInfoObj.optString("text_color");
                buttonInfo.corner = buttonInfoObj.optString("corner");
                buttonInfo.disableAlpha = buttonInfoObj.optDouble("disable_alpha");
                themeInfo.buttonInfo = buttonInfo;
            }

            JSONObject checkBoxInfoObj = jsonObject.optJSONObject("checkbox_info");
            CheckBoxInfo checkBoxInfo = new CheckBoxInfo();
            if (checkBoxInfoObj != null) {
                checkBoxInfo.bgColor = checkBoxInfoObj.optString("bg_color");
                themeInfo.checkBoxInfo = checkBoxInfo;
            }

            JSONObject linkTextInfoObj = jsonObject.optJSONObject("link_text_info");
            LinkTextInfo linkTextInfo = new LinkTextInfo();
            if (linkTextInfoObj != null) {
                linkTextInfo.textColor = linkTextInfoObj.optString("text_color");
                themeInfo.linkTextInfo = linkTextInfo;
            }

            JSONObject cursorInfoObj = jsonObject.optJSONObject("cursor_info");
            CursorInfo cursorInfo = new CursorInfo();
            if (cursorInfoObj != null) {
                cursorInfo.cursorColor = cursorInfoObj.optString("cursor_color");
                themeInfo.cursorInfo = cursorInfo;
            }

            JSONObject agreementInfoObj = jsonObject.optJSONObject("agreement_text_info");
            AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
            if (agreementInfoObj != null) {
                agreementTextInfo.textColor = agreementInfoObj.optString("text_color");
                themeInfo.agreementTextInfo = agreementTextInfo;
            }

            //支持多主题的h5页面：配置信息有拿到，就使用配置信息，没有拿到就使用默认的列表
            JSONArray arr = jsonObject.optJSONArray("is_support_multiple_h5_path");
            List<String> paths;
            // A non-empty array replaces the path list entirely; an absent or empty array keeps
            // the shared default list.
            if (arr != null && arr.length() > 0) {
                paths = new ArrayList<>();
                for (int i = 0; i < arr.length(); ++i) {
                    paths.add(arr.getString(i));
                }
                themeInfo.paths = paths;
            }
            return themeInfo;
        } catch (Exception exception) {
            // Any parse error, including malformed top-level JSON, returns null; callers treat
            // null as no config, and getThemeInfo does not keep it.
            return null;
        }
    }

    public int getAgreementTextColor() {
        // Starts from #155494, not AgreementTextInfo's #04498D default; for example,
        // agreement_text_info without text_color yields "" and so #155494, while a non-empty
        // malformed color makes Color.parseColor throw IllegalArgumentException.
        int agreementTextColor = Color.parseColor("#155494");
        if (getThemeInfo() != null && getThemeInfo().agreementTextInfo != null) {
            String textColor = getThemeInfo().agreementTextInfo.textColor;
            if (!TextUtils.isEmpty(textColor)) {
                agreementTextColor = Color.parseColor(getThemeInfo().agreementTextInfo.textColor);
            }
        }
        return agreementTextColor;
    }

    /**
     * 判断h5页面是否支持多主题
     */
    public static boolean isSupportMultipleThemeForH5(String url) {
        // Only the URL path is compared, so the query and fragment are ignored; a URL whose path
        // is /usercenter/cards still matches with a query string attached.
        String path = Uri.parse(url).getPath();
        // Config paths are checked first and the default list after, so a configured list adds to
        // the defaults rather than narrowing them; a URL with no path gives null, which matches no
        // entry.
        if (getInstance().getThemeInfo() != null && getInstance().getThemeInfo().paths != null) {
            if (getInstance().getThemeInfo().paths.contains(path)) {
                return true;
            } else {//有配置继续在本地作补充
                return defaultMultipleThemeForH5Paths.contains(path);
            }
        }
        // Reached when getThemeInfo returns null, which leaves only the default list.
        return defaultMultipleThemeForH5Paths.contains(path);
    }

    public boolean isThemeLight(Context context) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Looks up the theme the setTheme* methods recorded for the context's class name; a class
        // never styled yields null and so false, and only the exact light string gives true.
        return TextUtils.equals((CharSequence) ZeusTransformUtils.preCheckCast(mThemeMap.get(context2.getClass().getName()), CharSequence.class, "jaldalix.plugin.union"), THEME_TYPE_LIGHT);
    }
}
