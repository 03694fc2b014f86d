/*
 * Paints views with the theme's button colours. buttonInfo reads the current theme's button info
 * and falls back to a fresh ButtonInfo when the theme or its button info is missing. parse turns
 * the colour strings into ints, with red as the fallback for the enabled colour and grey for the
 * disabled one.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

/** Colours views after the cashier theme's button style (CJPayThemeManager). */
public class CJPayStyleUtils {
    /** Paints the view's background in the theme's button colour. */
    public static void updateViewByButtonColor(View view) {
        CJPayThemeManager.ButtonInfo info = buttonInfo();
        if (view == null || info == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parse(info.startBgColor, Color.RED));
        view.setBackground(drawable);
    }

    /** Enables or disables a button, with the theme's colours and corner radius (dp). */
    public static void setViewEnable(View view, boolean enable, boolean withBackground, int cornerDp) {
        if (view == null) {
            return;
        }
        // The enabled state changes even when the background is left alone; with withBackground
        // false the view keeps its current background.
        view.setEnabled(enable);
        CJPayThemeManager.ButtonInfo info = buttonInfo();
        if (!withBackground || info == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // cornerDp is converted to pixels for this view's display before it becomes the corner
        // radius.
        drawable.setCornerRadius(CJPayBasicUtils.dipToPX(view.getContext(), cornerDp));
        drawable.setColor(enable ? parse(info.startBgColor, Color.RED) : parse(info.disableStartBgColor, Color.GRAY));
        view.setBackground(drawable);
    }

    private static CJPayThemeManager.ButtonInfo buttonInfo() {
        CJPayThemeManager.ThemeInfo themeInfo = CJPayThemeManager.getInstance().getThemeInfo();
        return themeInfo != null && themeInfo.buttonInfo != null ? themeInfo.buttonInfo : new CJPayThemeManager.ButtonInfo();
    }

    private static int parse(String color, int fallback) {
        try {
            // Null or empty strings give the fallback, and so do strings that Color.parseColor
            // rejects by throwing IllegalArgumentException: "#336699" parses to its colour, while
            // "blue-ish" yields the fallback.
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
