// Stand-in for the maker's common utility logger (com.bytedance.common.utility): debug logging to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    /** Debug messages are written when the tag "union" is loggable at DEBUG. */
    public static boolean debug() {
        return Log.isLoggable("union", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
