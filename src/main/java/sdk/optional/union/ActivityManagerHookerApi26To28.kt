/*
 * Supplies the reflection targets for hooking the activity-manager proxy on Android API 26 to 28:
 * the static IActivityManagerSingleton field declared on ActivityManager, and the IActivityManager
 * interface class. Each lookup logs its error and returns null instead of throwing.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import android.app.ActivityManager

import java.lang.reflect.Field

class ActivityManagerHookerApi26To28 : BaseActivityManagerHooker() {
    override fun getHookField(): Field? {
        var field: Field? = null
        try {
            // Any Throwable is caught here, including a missing field or an access error, so
            // callers get null rather than an exception.
            field = ReflectUtils.getDeclaredField(ActivityManager::class.java, "IActivityManagerSingleton")
        } catch (e: Throwable) {
            DebugUtils.info("Anti_BaseActivityManagerHooker", "ActivityManagerHooker26To28, get IActivityManagerSingleton failed", e)
        }
        return field
    }

    override fun getActivityManagerClass(): Class<*>? {
        try {
            // Only ClassNotFoundException is caught, so other class-loading errors still
            // propagate.
            return Class.forName("android.app.IActivityManager")
        } catch (e: ClassNotFoundException) {
            DebugUtils.info("Anti_BaseActivityManagerHooker", "ActivityManagerHooker26To28, forName android.app.IActivityManager failed", e)
        }
        return null
    }
}
