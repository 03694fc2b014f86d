package sdk.optional.union;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Lifts the platform's restriction on reflection into hidden framework members (API 28 and up),
 * which the activity-manager hooks need; below API 28 there is none.
 */
public final class FlippedHelper {
    private static final String TAG = "Anti_FlippedHelper";
    private static boolean flipped;

    private FlippedHelper() {
    }

    public static synchronized void init() throws Exception {
        if (flipped || Build.VERSION.SDK_INT < 28) {
            flipped = true;
            return;
        }
        // Reached through reflection on reflection, so the call counts as made by the system.
        Method forName = Class.class.getDeclaredMethod("forName", String.class);
        Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
        Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
        Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
        Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions",
                new Class[]{String[].class});
        Object runtime = getRuntime.invoke(null);
        setExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
        flipped = true;
        DebugUtils2.info(TAG, "hidden api exemptions set");
    }
}
