/*
 * Writes one debug line per reader check under a shared tag, as "step: key=value", for example
 * "init: ready=true".
 */
package jaldalix.optional.union;

import android.util.Log;

/**
 * Debug log of the OAID readers.
 */
public final class Logger2 {
    private static final String TAG = "UnionOpenId";

    private Logger2() {
    }

    public static void log(String step, String key, boolean value) {
        Log.d(TAG, step + ": " + key + "=" + value);
    }
}
