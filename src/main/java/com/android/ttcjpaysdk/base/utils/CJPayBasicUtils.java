/*
 * Static helpers grouped by topic: dp and sp to pixels and screen metrics, toasts, cent amounts as
 * yuan text, network, fingerprint, su-file and package facts, header maps, and rounded bitmap
 * corners. Each method that takes a Context tolerates a null one and returns a fixed fallback such
 * as 0, "", false, "unknown" or the unscaled value. The only shared mutable state is
 * lastClickTime, read and written by isClickValid under the class lock. The version getters read
 * the package through packageInfo, which turns any lookup failure into null.
 */
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Plain helpers of the cashier: sizes, toasts, amounts, device and app facts.
 */
public class CJPayBasicUtils {
    /**
     * Returned by getRealVersion and sent as the sdkVersion header. The int code beside it is
     * returned by getSDKVersionCode.
     */
    private static final String SDK_VERSION = "6.0.0";
    private static final int SDK_VERSION_CODE = 600;
    /**
     * Minimum gap in ms between two clicks that isClickValid accepts.
     */
    private static final long CLICK_INTERVAL_MS = 500;
    /**
     * elapsedRealtime of the last accepted click, shared by all callers; 0 means none yet.
     */
    private static long lastClickTime;

    /**
     * Selects which half keeps its rounded corners in getRoundCornerImage.
     */
    public enum HalfType {
        TOP,
        BOTTOM
    }

    public static int dipToPX(Context context, int dip) {
        return dipToPX(context, (float) dip);
    }

    public static int dipToPX(Context context, float dip) {
        // With no context the dp value is returned unscaled.
        if (context == null) {
            return (int) dip;
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        if (context == null) {
            return (int) sp;
        }
        // scaledDensity includes the user's font scale, so the same sp gives more pixels with
        // larger system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMinimumSize(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller of the two sides, for layouts that must fit either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension when that resource exists, otherwise a
        // 24 dp estimate.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dipToPX(context, 24);
    }

    public static void displayToast(Context context, int resId) {
        if (context != null) {
            displayToast(context, context.getString(resId));
        }
    }

    public static void displayToast(Context context, String msg) {
        displayToastInternal(context, msg, Toast.LENGTH_SHORT);
    }

    /** Shows msg for about duration ms: the long toast from 3000 on. */
    public static void displayToast(Context context, String msg, int duration) {
        // 2000 gives the short toast; 3000 or 3500 gives the long one.
        displayToastInternal(context, msg, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** Shows msg; a duration below zero means the short one. Empty text shows nothing. */
    public static void displayToastInternal(Context context, String msg, int duration) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        // Any duration other than LENGTH_LONG, negative values included, is shown as the short
        // toast.
        Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** An amount in cents as yuan with two decimals, e.g. 1234 -> "12.34". */
    public static String getValueStr(int cents) {
        return getValueStr((long) cents);
    }

    public static String getValueStr(long cents) {
        // movePointLeft divides by 100 exactly and setScale pads to two places, so 5 gives "0.05",
        // 100 gives "1.00" and -250 gives "-2.50". toPlainString keeps exponent notation out.
        return new BigDecimal(cents).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network counts only when there is an active one and it reports connected.
        return info != null && info.isConnected();
    }

    public static String getNetworkState(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi is reported as "mobile".
        return "mobile";
    }

    /** False for a second click within 500 ms of the last accepted one. */
    public static synchronized boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        // Refused clicks do not move lastClickTime. After a click accepted at 1000 ms, one at 1300
        // ms is refused and one at 1500 ms is accepted, since 500 is not below the interval.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isSupportFingerPrint(Context context) {
        // FingerprintManager exists from API 23. Both detected hardware and at least one enrolled
        // finger are required.
        if (context == null || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        // Any exception from the service lookup or its queries becomes false.
        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    /** True when an su binary is on one of the usual paths. */
    public static boolean isJailBroken() {
        // The first path that exists returns true.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getRealVersion() {
        return SDK_VERSION;
    }

    public static int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package cannot be read.
        return info != null ? info.versionCode : 0;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // loadLabel resolves the label resource or falls back to the package name; any failure
            // gives "".
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flag 0 asks for basic info only. Any failure becomes null, so callers use their
            // defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Only NameNotFoundException turns into false; any other exception propagates to the
            // caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Map<String, String> Json2Map(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every value into text, so numbers and nested objects come out as
            // strings.
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** Headers of a page the cashier loads: device, app and language facts, and the token if any. */
    public static Map<String, String> getHeaderParams(Context context, String token) {
        // A new map is made on each call. did and aid fall back to "" when unset, so those headers
        // are never null.
        Map<String, String> headers = new HashMap<>();
        headers.put("devicePlatform", "android");
        headers.put("deviceId", CJPayHostInfo.did != null ? CJPayHostInfo.did : "");
        headers.put("aid", CJPayHostInfo.aid != null ? CJPayHostInfo.aid : "");
        headers.put("appVersion", getAppVersionName(context));
        headers.put("sdkVersion", getRealVersion());
        // Only the language part of the default locale, such as "zh", without the country.
        headers.put("lang", Locale.getDefault().getLanguage());
        // A null or empty token adds no header at all rather than an empty one.
        if (token != null && !token.isEmpty()) {
            headers.put("token", token);
        }
        return headers;
    }

    /**
     * The public key that the SM encryption of passwords and data uses, as the cashier settings
     * deliver it ("cjpay_tfcc_public_key"); empty when the settings have none.
     */
    public static byte[] getTfccKey() {
        String key = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_tfcc_public_key");
        // The setting's text becomes its UTF-8 bytes as it is. A missing setting gives an empty
        // array, not null.
        return (key != null ? key : "").getBytes(StandardCharsets.UTF_8);
    }

    /** bitmap with the corners of the given half (or all, for any other type) rounded by radius. */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType type) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A new ARGB_8888 bitmap of the same size lets the cut corners be transparent, and leaves
        // the input bitmap as it was.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mask is drawn first: a rounded rectangle over the whole area with the default opaque
        // paint.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // For TOP the lower half is filled square again, so only the top corners stay rounded;
        // BOTTOM does the opposite. For a 100x60 bitmap with TOP, rows 30 to 60 are squared.
        if (type == HalfType.TOP) {
            canvas.drawRect(new Rect(0, h / 2, w, h), paint);
        } else if (type == HalfType.BOTTOM) {
            canvas.drawRect(new Rect(0, 0, w, h / 2), paint);
        }
        // SRC_IN keeps the source pixels only where the mask was drawn, so the bitmap must be
        // drawn after the mask and with this mode.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
