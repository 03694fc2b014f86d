/*
 * Loads a system id provider class by reflection and calls its getOAID(Context) method. init must
 * run before getOaid. When the class, its no-argument constructor or the method is missing, both
 * fields are cleared, isSupported is false and getOaid returns null. All three methods lock the
 * class, so a read never sees a half-set pair.
 */
package jaldalix.optional.union;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the OAID through the system's id provider class (com.android.id.impl.IdProviderImpl),
 * present on devices whose system ships it.
 */
public final class OaidSdk {
    private static Object provider;
    private static Method getOaid;

    private OaidSdk() {
    }

    public static synchronized void init(Context context) {
        try {
            Class<?> type = Class.forName("com.android.id.impl.IdProviderImpl");
            provider = type.getDeclaredConstructor().newInstance();
            getOaid = type.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            provider = null;
            getOaid = null;
        }
    }

    public static synchronized boolean isSupported() {
        return provider != null && getOaid != null;
    }

    public static synchronized String getOaid(Context context) {
        try {
            return isSupported() ? (String) getOaid.invoke(provider, context) : null;
        } catch (Throwable e) {
            UnionLogger.logException(e);
            return null;
        }
    }
}
