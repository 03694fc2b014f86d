package jaldalix.optional.union;

import android.util.Log;

/**
 * Where the OAID readers report: the callback OpenIdHelper.init set gets each id read, and
 * failures go to the log.
 */
public final class UnionLogger {
    private static final String TAG = "UnionOpenId";
    private static volatile OpenIdHelper.Callback callback;

    private UnionLogger() {
    }

    public static void setCallback(OpenIdHelper.Callback value) {
        callback = value;
    }

    public static void onResult(String oaid) {
        OpenIdHelper.Callback current = callback;
        if (current != null) {
            current.onResult(oaid);
        }
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "open id failed", e);
    }
}
