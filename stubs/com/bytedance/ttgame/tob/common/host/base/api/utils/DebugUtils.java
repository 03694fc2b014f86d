// Stand-in for the game host's debug switches (debug build, BOE/PPE test environments). The host here runs none of
// them: debug follows the app's debuggable flag, BOE and PPE are off.
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isBoeOpen(Context context) {
        return false;
    }

    public static boolean isPpeOpen(Context context) {
        return false;
    }

    public static String getBoeHeader(Context context) {
        return "";
    }

    public static String getPpeHeader(Context context) {
        return "";
    }

    /** A debug-level log line (the anti-hook code's trace). */
    public static void info(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message, Throwable t) {
        android.util.Log.i(tag, String.valueOf(message), t);
    }
}
