/*
 * Supplies the API 29+ hook targets for the separate activity-task manager: the
 * IActivityTaskManagerSingleton field on ActivityTaskManager and the IActivityTaskManager
 * interface. AntiHookHelper installs this hook alongside ActivityManagerHookerApi29 on those
 * versions. Lookup failures are logged and produce null.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import java.lang.reflect.Field

class ActivityTaskManagerHookerApi29 : BaseActivityManagerHooker() {
    override fun getHookField(): Field? {
        var field: Field? = null
        try {
            field =
                ReflectUtils.getDeclaredField(Class.forName("android.app.ActivityTaskManager"), "IActivityTaskManagerSingleton")
        } catch (e: Throwable) {
            DebugUtils.info("Anti_BaseActivityManagerHooker", "ActivityManagerATMHookerUpper29, get IActivityTaskManagerSingleton failed", e)
        }
        return field
    }

    override fun getActivityManagerClass(): Class<*>? {
        try {
            return Class.forName("android.app.IActivityTaskManager")
        } catch (e: ClassNotFoundException) {
            DebugUtils.info("Anti_BaseActivityManagerHooker", "ActivityManagerATMHookerUpper29, forName android.app.IActivityTaskManager failed", e)
        }
        return null
    }
}
