/*
 * Supplies the two reflective lookups the base hooker needs on older platform levels. The first is
 * the static gDefault field on ActivityManagerNative, which holds the activity-manager singleton.
 * The second is the IActivityManager interface class that the proxy must implement. Each method
 * logs a failed lookup and returns null, and the base hook() stops at that null without changing
 * anything.
 */
package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.reflect.Field

/**
 * <p>
 * Description : for {@link Build.VERSION#SDK_INT} < {@link Build.VERSION_CODES#O}
 * </p>
 */
internal class ActivityManagerHookerBelow26 : BaseActivityManagerHooker() {
    override fun getHookField(): Field? {
        // If a patch redirect is installed and handles this call, its result is returned at once
        // and the reflective lookup below is skipped.
        val robustResult = PatchProxy.proxy(
            arrayOf<Any?>(), this, sPatchRedirect, false, "008edcbb13126e9ad13a57fede48b46c")
        if (robustResult != null) return robustResult.result as Field?

        var iActivityManagerSingleton: Field? = null
        try {
            // Any throwable, such as a missing class or a missing field, is caught and logged
            // here, so the method returns null instead of throwing.
            iActivityManagerSingleton =
                ReflectUtils.findField(Class.forName("android.app.ActivityManagerNative"), "gDefault")
        } catch (t: Throwable) {
            DebugUtils2.warnWithError(TAG, "ActivityManagerHookerBelow26, get gDefault failed", t)
        }
        return iActivityManagerSingleton
    }

    override fun getActivityManagerClass(): Class<*>? {
        val robustResult = PatchProxy.proxy(
            arrayOf<Any?>(), this, sPatchRedirect, false, "840e15e3c898dbe45cd77813ef5ed94f")
        if (robustResult != null) return robustResult.result as Class<*>?

        return try {
            // Only ClassNotFoundException is caught here; any other throwable from the lookup
            // propagates to the caller.
            Class.forName("android.app.IActivityManager")
        } catch (t: ClassNotFoundException) {
            DebugUtils2.warnWithError(TAG,
                "ActivityManagerHookerBelow26, forName android.app.IActivityManager failed",
                t)
            null
        }
    }

    companion object {
        /**
         * This is the patch redirect slot that each method's PatchProxy.proxy call consults; it
         * stays null unless something assigns it.
         */
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
    }
}
