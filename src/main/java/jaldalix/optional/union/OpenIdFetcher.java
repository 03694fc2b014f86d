/*
 * Fetches run on a single background thread, one at a time and in the order they were requested.
 * Each run walks the registered modules in registration order, and each module's readers in list
 * order, stopping at the first non-empty id. That id is saved to the shared preferences together
 * with the reader's class name. The callback in UnionLogger gets the result, or null, after every
 * run.
 */
package jaldalix.optional.union;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the OAID off the main thread through the registered modules' readers; the first id found
 * is stored (with a timestamped record of where it came from) and reported to UnionLogger.
 */
public final class OpenIdFetcher {
    public static final String PREFS_NAME = "union_open_id";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_RECORD = "record";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private OpenIdFetcher() {
    }

    public static void fetch(final Context context) {
        // Using the application context, when there is one, keeps the queued task from holding on
        // to an activity.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String oaid = null;
                String source = "";
                for (UnionModule module : UnionModuleRegistry.INSTANCE.getModules()) {
                    for (OaidSource reader : module.getSources()) {
                        try {
                            oaid = reader.getOaid(appContext);
                        } catch (Throwable e) {
                            // A reader that throws is logged and the next one is tried, while oaid
                            // still holds the empty value from before.
                            UnionLogger.logException(e);
                        }
                        if (!StringUtil.isEmpty(oaid)) {
                            source = reader.getClass().getSimpleName();
                            break;
                        }
                    }
                    if (!StringUtil.isEmpty(oaid)) {
                        break;
                    }
                }
                // flagA marks that a run finished, and flagB records whether it found an id.
                OpenIdFlags.flagA = true;
                OpenIdFlags.flagB = !StringUtil.isEmpty(oaid);
                // A failed run stores nothing, so getCachedOaid keeps returning the id of the last
                // successful run.
                if (OpenIdFlags.flagB) {
                    Map<String, String> values = new HashMap<>();
                    values.put(KEY_OAID, oaid);
                    values.put(KEY_RECORD, new TimestampedRecord(source, appContext.getPackageName(), "", "", oaid, "", "").toString());
                    PrefsUtil.putAll(appContext, PREFS_NAME, values);
                }
                UnionLogger.onResult(oaid);
            }
        });
    }

    /** The OAID stored by the last successful fetch, or "". */
    public static String getCachedOaid(Context context) {
        return PrefsUtil.getString2(context, PREFS_NAME, KEY_OAID, "");
    }
}
