/*
 * Supplies the API 29+ activity-manager hook targets: the IActivityManagerSingleton field, found
 * by loading ActivityManager by name, and the IActivityManager interface. On failure, each lookup
 * logs its error and returns null.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import java.lang.reflect.Field

class ActivityManagerHookerApi29 : BaseActivityManagerHooker() {
    override fun getHookField(): Field? {
        var field: Field? = null
        try {
            field =
                ReflectUtils.getDeclaredField(Class.forName("android.app.ActivityManager"), "IActivityManagerSingleton")
        } catch (e: Throwable) {
            DebugUtils.info("Anti_BaseActivityManagerHooker", "ActivityManagerAMHookerUpper29, get IActivityManagerSingleton failed", e)
        }
        return field
    }

    override fun getActivityManagerClass(): Class<*>? {
        try {
            // Only ClassNotFoundException is caught, so other class-loading errors still
            // propagate.
            return Class.forName("android.app.IActivityManager")
        } catch (e: ClassNotFoundException) {
            DebugUtils.info("Anti_BaseActivityManagerHooker", "ActivityManagerAMHookerUpper29, forName android.app.IActivityManager failed", e)
        }
        return null
    }
}
