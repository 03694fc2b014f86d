/*
 * Reads and writes strings and ints in a private preferences file of the host application's
 * context. Every call opens the file through sp(); with no application context set, reads return
 * the given default and writes are skipped.
 */
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/**
 * The cashier's own preferences file in the host application's context.
 */
public class CJPaySharedPrefUtils {
    private static final String SP_NAME = "cj_pay_shared_pref";

    /**
     * Null while CJPayHostInfo.applicationContext is unset, so every caller checks it.
     */
    private static SharedPreferences sp() {
        Context context = CJPayHostInfo.applicationContext;
        return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
    }

    public static String getStr(String key, String defaultValue) {
        SharedPreferences sp = sp();
        return sp != null ? sp.getString(key, defaultValue) : defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = sp();
        return sp != null ? sp.getInt(key, defaultValue) : defaultValue;
    }

    public static void singlePutStr(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply saves in the background; a read right after already sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static void singlePutInt(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }
}
