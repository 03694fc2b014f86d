/*
 * Sets up an edge-to-edge status bar for an Activity or a Window: it makes the bar transparent,
 * pads a top view by the bar's height, and switches the bar's icons between dark and light. The
 * public adjust methods pad the view, then go through the CompatLollipop methods, which set the
 * icon mode first and the bar colour second. Icon mode is set through the standard system UI flags
 * via CJPaySystemUiUtils, and also through two reflective vendor-specific paths that quietly do
 * nothing when their checks fail. Most methods first consult PatchProxy and return early on a
 * non-null result, and Activity and Context arguments pass through ZeusTransformUtils before use.
 */
package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CJPayImmersedStatusBarUtils {
    /**
     * Shared static hook handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 设置沉浸式状态栏
    private static void enableTransparentStatusBar(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "99c8da6cc1cb5640190a3448a9fb79f7") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if(activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Below API 21 nothing changes. Drawing the system bar background is required for
        // setStatusBarColor to take effect, and the translucent flag is cleared because it would
        // override the chosen colour.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Existing visibility bits are ORed with the layout flags rather than replaced, so
            // bits set elsewhere survive; on API 21+ this adds LAYOUT_STABLE | LAYOUT_FULLSCREEN,
            // 0x100 | 0x400 = 0x500.
            int options = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(options | getNormalSystemUiFlags());
        }
    }

    // 获取沉浸式flag
    private static int getNormalSystemUiFlags() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0e8b5adb51be48a383b201d92955577d");
        if(proxyResult != null){
            return (Integer)proxyResult.result;
        }
        // canUseTransparentStateBar already means API 21+, so the inner JELLY_BEAN check always
        // passes there; below 21 the fall-through gives LAYOUT_STABLE alone on 16 to 20, and 0
        // below 16.
        if (canUseTransparentStateBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        return 0;
    }

    /**
     * 适配沉浸式状态栏
     */
    public static void adjustMaterialTheme(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "4142e381fedfc734f22b85a4cf9003c7") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if(activity == null) {
            return;
        }
        // On API 21+ the bar becomes transparent with content drawn under it. On 16 to 20, only
        // LAYOUT_STABLE is appended, so the layout does not shift when system bars change; below
        // 16 nothing happens.
        if (canUseTransparentStateBar()) {
            enableTransparentStatusBar(activity);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                CJPaySystemUiUtils.appendSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Single API-level gate (21+) used both for the transparent-bar setup and for the top padding
     * decisions in this class.
     */
    public static boolean canUseTransparentStateBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    
    /**
     * 设置状态栏字体为黑色
     */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        if(PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "26761a98297517d1e6d4d4cec5236d2b") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Everything here, vendor paths included, runs only on API 23+; on older releases the call
        // is a no-op. Here dark means dark icons, which is what LIGHT_STATUS_BAR requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // Turning dark on also appends LAYOUT_FULLSCREEN, but turning it off clears only
            // LIGHT_STATUS_BAR, so the layout flag stays set.
            if (dark) {
                CJPaySystemUiUtils.appendSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                CJPaySystemUiUtils.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Both vendor helpers always run here. Each returns false without effect when its
            // device check fails, and both results are ignored.
            setMiuiStatusBarLightMode(activity, dark);
            setFlymeStatusBarLightMode(activity, dark);
        }
    }

    /**
     * Window counterpart of setStatusBarLightMode. Here the decor view's system UI flags are
     * replaced outright by LAYOUT_FULLSCREEN, plus LIGHT_STATUS_BAR when dark, not merged.
     */
    public static void setWindowStatusBarLightMode(Window window, boolean dark) {
        if(PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e8798f4ab4b1bfb60e78dab9262e1487") != null){
            return;
        }
        // Unlike the Activity variant, this runs from API 19, though the colour is only set from
        // 21. The vendor helpers after the block run at any API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(dark ? (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setMiuiWindowStatusBarLightMode(window, dark);
        setFlymeWindowStatusBarLightMode(window, dark);
    }
    
    /**
     * Same as the three-argument form with lightStatusBar true.
     */
    public static void adjustStatusBarLightMode(Activity activity, View topView) {
        if(PatchProxy.proxy(new Object[]{activity, topView}, null, changeQuickRedirect, true, "893cd5863790498f440059eda928e327") != null){
            return;
        }
        adjustStatusBarLightMode((Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"), topView, true);
    }
    
    /**
     * Pads topView so its content starts below the status bar, then sets icon mode and colour
     * through setStatusBarLightModeCompatLollipop. setPadding replaces all four sides, so any
     * left, right or bottom padding on topView is reset to 0; below API 21 the top padding is 0 as
     * well. A null topView or activity makes the whole call a no-op.
     */
    public static void adjustStatusBarLightMode(Activity activity, View topView, boolean lightStatusBar) {
        if(PatchProxy.proxy(new Object[]{activity, topView, new Byte(lightStatusBar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "055840bcfd9b484bfb917bfacbba9ac4") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (topView == null || activity == null) {
            return;
        }
        
        if (canUseTransparentStateBar()) {
            topView.setPadding(0, getStatusBarHeight(activity), 0, 0);
        } else {
            topView.setPadding(0, 0, 0, 0);
        }
        setStatusBarLightModeCompatLollipop(activity, lightStatusBar);
    }
    
    /**
     * Window counterpart of the method above. The bar height is read through the window's own
     * context, and the light mode goes through the Window path, whose flags replace rather than
     * merge. Padding rules and null handling are the same.
     */
    public static void adjustWindowStatusBar(Window window, View topView, boolean lightStatusBar) {
        if(PatchProxy.proxy(new Object[]{window, topView, new Byte(lightStatusBar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "816dd571d56c962ff39ab79958a8c33f") != null){
            return;
        }
        if (topView == null || window == null) {
            return;
        }
        if (canUseTransparentStateBar()) {
            topView.setPadding(0, getStatusBarHeight((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(window.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), 0, 0);
        } else {
            topView.setPadding(0, 0, 0, 0);
        }
        setWindowStatusBarLightModeCompatLollipop(window, lightStatusBar);
    }
    
    /**
     * Nothing happens below API 21 or for a null activity.
     */
    public static void setStatusBarLightModeCompatLollipop(Activity activity, boolean lightMode) {
        if(PatchProxy.proxy(new Object[]{activity, new Byte(lightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a2827d31e3544ae98d353bea5e2ca984") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // lightMode picks white as the base for the tint, otherwise black; the base is only used
        // on API 21 and 22.
        int defaultColor = lightMode ? Color.WHITE : Color.BLACK;
        
        // On API 23 and up, statusColor stays Color.TRANSPARENT, because the icon colour can be
        // switched there. On 21 and 22 it cannot, so the bar gets an opaque tint
        // instead. With alpha 51, white gives 0xFFCCCCCC and black stays 0xFF000000.
        int statusColor = Color.TRANSPARENT;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusColor = CJPayImmersedStatusBarUtils.calculateStatusColor(defaultColor, STATUS_BAR_ALPHA_20);
        }

        // Icon mode goes first, colour second. On API 21 and 22, setStatusBarLightMode does
        // nothing, so only the tinted colour applies; on 23+ the colour set next is TRANSPARENT.
        setStatusBarLightMode(activity, lightMode);
        setStatusBarColor(activity, statusColor);
    }

    /**
     * Same steps as setStatusBarLightModeCompatLollipop, but for a Window. Its light-mode step
     * acts from API 19, so on API 21 and 22 it still clears the translucent flag and rewrites the
     * visibility flags before the tinted colour is set.
     */
    public static void setWindowStatusBarLightModeCompatLollipop(Window window, boolean lightMode) {
        if(PatchProxy.proxy(new Object[]{window, new Byte(lightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2fbbed5d3a517fb1a012f0394d014fdf") != null){
            return;
        }
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int defaultColor = lightMode ? Color.WHITE : Color.BLACK;
        int statusColor = Color.TRANSPARENT;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusColor = CJPayImmersedStatusBarUtils.calculateStatusColor(defaultColor, STATUS_BAR_ALPHA_20);
        }
        setWindowStatusBarLightMode(window, lightMode);
        setWindowStatusBarColor(window, statusColor);
    }

    /**
     * Precondition: activity must be non-null, because its window is read without a check;
     * setStatusBarLightMode checks this before calling.
     */
    private static boolean setFlymeStatusBarLightMode(Activity activity, boolean dark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1f2866dd9cf27c17412be53b44a08d1d");
        if(proxyResult != null){
            return (Boolean)proxyResult.result;
        }
        return setFlymeWindowStatusBarLightMode(((Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union")).getWindow(), dark);
    }

    private static boolean setFlymeWindowStatusBarLightMode(Window window, boolean dark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d695a02ea5bdcc04489312ec85414089");
        if(proxyResult != null){
            return (Boolean)proxyResult.result;
        }
        // Returns true only when the device check passes and every reflective step succeeds; any
        // throw is swallowed and leaves result false.
        boolean result = false;
        if (window != null && isFlyme()) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up on the framework LayoutParams class; where they do not
                // exist, getDeclaredField throws and nothing is changed.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static field holds the bit mask and the instance field holds this window's
                // current flag word. value |= bit sets only that bit, and value &= ~bit clears
                // only that bit, keeping the others.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the LayoutParams object alone has no effect until it is handed back
                // with setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Throwable e) {

            }
        }
        return result;
    }

    /**
     * Same precondition as the Flyme forwarder: activity must be non-null.
     */
    private static boolean setMiuiStatusBarLightMode(Activity activity, boolean dark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4659223f515a2e16f27f804708544e3a");
        if(proxyResult != null){
            return (Boolean)proxyResult.result;
        }
        return setMiuiWindowStatusBarLightMode(((Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union")).getWindow(), dark);
    }

    private static boolean setMiuiWindowStatusBarLightMode(Window window, boolean dark) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ac19cbc9163a89434944f543730d78c8");
        if(proxyResult != null){
            return (Boolean)proxyResult.result;
        }
        try {
            // Returns false, with nothing changed, when the window is null, the device check
            // fails, or any reflective lookup or call throws.
            if (window != null && isMIUI()) {
                Class windowCls = window.getClass();
                Class layoutParamsCls = (Class<?>)ZeusTransformUtils.forName("android.view.MiuiWindowManager$LayoutParams", "jaldalix.plugin.union");
                // The flag comes from a public static field, so getInt ignores the object passed
                // to it.
                int darkModeFlag = layoutParamsCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsCls);

                Method setExtraFlags = windowCls.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                // The flag is passed as the second argument in both cases, and the first argument
                // is the flag or 0. The call sets or clears just that bit and leaves the other
                // extra flags alone.
                setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }

        // Once the vendor call has succeeded, on API 23+ the standard light-status flag is also
        // synced. A failure here is ignored, and the method still returns true.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (dark) {
                    CJPaySystemUiUtils.appendWindowSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    CJPaySystemUiUtils.clearWindowSystemUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Forwards to setWindowStatusBarColor on API 21+; a null activity or an older API is a no-op.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if(PatchProxy.proxy(new Object[]{activity, new Integer(statusColor)}, null, changeQuickRedirect, true, "ee76d40b8edf604ae9ee2bcd38553484") != null){
            return;
        }
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowStatusBarColor(activity.getWindow(), statusColor);
        }
    }

    public static void setWindowStatusBarColor(Window window, int statusColor) {
        if(PatchProxy.proxy(new Object[]{window, new Integer(statusColor)}, null, changeQuickRedirect, true, "d4bdbd1a7fd8c3c9941a1fab6c4e0cad") != null){
            return;
        }
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window == null) {
                return;
            }
            // Skips the write when the bar already has this colour, so repeated calls with the
            // same value leave the window untouched.
            if (window.getStatusBarColor() == statusColor) {
                return;
            }
            window.setStatusBarColor(statusColor);
        }
    }
    
    /**
     * Returns the status bar height in pixels from the framework dimen resource. It returns 0 when
     * the context or its resources are null, or when the lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "a0afeaface1197ba68f4bc45a3e46ded");
        if(proxyResult != null){
            return (Integer)proxyResult.result;
        }
        context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context == null || (Resources)ZeusTransformUtils.getResources(context, "jaldalix.plugin.union") == null) {
            return 0;
        }
        try {
            int height = 0;
            // A missing resource makes getDimension throw, and the catch turns that into 0.
            int resourceId = ZeusTransformUtils.getIdentifier((Resources)ZeusTransformUtils.getResources(context, "jaldalix.plugin.union"), "status_bar_height", "dimen", "android", "jaldalix.plugin.union");
            // getDimension already scales to pixels for the display density, and the cast
            // truncates. For example, 24dp at density 2.625 is 63.0 and gives 63; at density 1.5
            // it gives 36.
            height = (int)((Resources)ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")).getDimension(resourceId);
            return height < 0 ? 0 : height;
        }catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * True when any one of the three keys below has a value among the Java system properties; all
     * three must be absent for false.
     */
    public static boolean isMIUI() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "31556e2249e5c543321bf14032b117f6");
        if(proxyResult != null){
            return (Boolean)proxyResult.result;
        }
        String miuiVersionCode = System.getProperty(KEY_MIUI_VERSION_CODE, null);
        String miuiVersionName = System.getProperty(KEY_MIUI_VERSION_NAME, null);
        String miuiInternalStorage = System.getProperty(KEY_MIUI_INTERNAL_STORAGE, null);
        return miuiVersionCode != null || miuiVersionName != null || miuiInternalStorage != null;
    }

    /**
     * Detection rests on whether Build exposes a public method named hasSmartBar. When it does
     * not, getMethod throws NoSuchMethodException, which gives false.
     */
    public static boolean isFlyme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "6a0f4ea2dd2cca833ef3fc3f359eece6");
        if(proxyResult != null){
            return (Boolean)proxyResult.result;
        }
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Property keys read by isMIUI.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_VIVO_OS_VERSION = "ro.vivo.os.version";
    
    /**
     * Darkens color by blending it toward black: each RGB channel is scaled by 1 -
     * statusBarAlpha/255 and rounded half up. The input's own alpha byte is dropped, so the result
     * is always opaque. Example: 0xFF808080 with 51 scales 128 by 0.8 to 102.4; adding 0.5 and
     * truncating gives 102 (0x66), so the result is 0xFF666666. Alpha 0 keeps the colour, and 255
     * gives black.
     */
    public static int calculateStatusColor(int color, int statusBarAlpha) {
        float alpha = 1 - statusBarAlpha / 255f;
        int red = (int) ((color >> 16 & 0xFF) * alpha + 0.5);
        int green = (int) ((color >> 8 & 0xFF) * alpha + 0.5);
        int blue = (int) ((color & 0xFF) * alpha + 0.5);
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }
    
    /**
     * 51 of 255 is 20 percent, so calculateStatusColor keeps 80 percent of each channel.
     */
    public static final int STATUS_BAR_ALPHA_20 = 51;
    public static final int DEFAULT_STATUS_BAR_ALPHA = 0;
    
}
