/*
 * Hands a result callback to UnionLogger and throttles OpenID fetches. On each call, refresh runs
 * UnionInitializer's init. It then calls OpenIdFetcher.fetch only if at least 600 seconds of
 * uptime have passed since the last fetch was recorded in the static lastTime.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class OpenIdHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Starts 600 s before boot, so the first refresh is never throttled (uptime 0 is a real time).
    public static long lastTime = -600L;

    public interface Callback {
        void onResult(String value);
    }
    public static void init(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, "7419660a04968835cc44096c6e7f99f7") != null) {
            return;
        }
        UnionLogger.setCallback((Callback) ZeusTransformUtils.wrapperContextForParams(callback,
                Callback.class, "jaldalix.plugin.union"));
    }

    public static boolean refresh(Context context) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "d1452afbc268198706778bf60cb41dd6");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "jaldalix.plugin.union");

        try {
            UnionInitializer.getInstance().init();
            long uptimeSeconds = SystemClock.elapsedRealtime() / 1000L;

            // runs at most once every 600 seconds
            if (uptimeSeconds - lastTime < 600L) {

                // For example, with a last fetch at 100 s and uptime now 650 s, the gap of 550 is
                // under 600, so nothing runs; at 700 s it runs.
                return false;
            }
            // Recorded before fetching, so a fetch that throws still uses up the 600 s window.
            lastTime = uptimeSeconds;
            OpenIdFetcher.fetch(wrappedContext);
            return true;
        } catch (Exception exception) {
            // Exceptions from init or fetch are logged and turned into false rather than passed to
            // the caller.
            UnionLogger.logException(exception);
            return false;
        }


    }
}
