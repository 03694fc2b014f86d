/*
 * Installs the activity-manager proxy by reaching into an android.util.Singleton. A subclass
 * supplies the static field holding the singleton and the interface class that the proxy must
 * implement. hook() reads the singleton, calls its get() to obtain the real service instance,
 * wraps that instance in an AntiActivityManagerHandler proxy and writes the proxy into the
 * singleton's mInstance field. Each null along the way is logged and ends the hook with nothing
 * changed. Throwables inside the hook are caught and logged, not propagated.
 */
package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * <p>
 * Description : Hook IActivityManagerSingleton for [android.app.ActivityManagerNative.getDefault] or
 *  [android.app.ActivityManager.getService]
 * </p>
 */
abstract class BaseActivityManagerHooker {
    /**
     * get IActivityManagerSingleton
     *
     * @return IActivityManagerSingleton
     */
    abstract fun getHookField(): Field?

    /**
     * get IActivityManager.Class
     *
     * @return IActivityManager.Class
     */
    abstract fun getActivityManagerClass(): Class<*>?
    private fun readSingletonInstance(): Any? {
        val robustResult = PatchProxy.proxy(
            arrayOf<Any?>(), this, sPatchRedirect, false, "9e586729c5171f464dc31752c1bacca6")
        if (robustResult != null) return robustResult.result

        // A null field from the subclass yields null. get(null) reads the field as a static, and
        // an IllegalAccessException also yields null.
        return getHookField()?.let {
            try {
                it.get(null)
            } catch (e: IllegalAccessException) {
                null
            }
        }
    }

    fun hook() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(), this, sPatchRedirect, false, "355e49388e86f09ee5272e6609461c38") != null
        ) {
            return
        }
        try {
            // Calling hook() again would make get() return the earlier proxy, which then gets
            // wrapped in another one, so the handler runs once per hook() call.
            val iActivityManagerSingleton = readSingletonInstance()
            if (iActivityManagerSingleton == null) {
                DebugUtils2.warn(TAG,
                    "hook @" + javaClass.simpleName + ", ignore for iActivityManagerSingleton is null")
                return
            }
            val singletonClazz: Class<*> = Class.forName("android.util.Singleton")
            val get = singletonClazz.getDeclaredMethod("get")
            get.isAccessible = true
            // The object returned here becomes the forwarding target for every proxied call.
            val originInstance = get.invoke(iActivityManagerSingleton)
            if (originInstance == null) {
                DebugUtils2.warn(TAG,
                    ("hook @" + javaClass.simpleName
                            + ", ignore for originInstance from Singleton.get() is null"))
                return
            }
            val activityManagerClazz: Class<*>? = getActivityManagerClass()
            if (activityManagerClazz == null) {
                DebugUtils2.warn(TAG,
                    "hook @" + javaClass.simpleName + ", ignore for activityManagerClazz is null")
                return
            }

            // Replace the singleton's cached instance with a proxy around the original one
            val hooker: InvocationHandler? = AntiActivityManagerHandler(originInstance)
            // The proxy is built in the thread's context class loader and implements only the
            // interface returned by getActivityManagerClass.
            val proxyInstance: Any = Proxy.newProxyInstance(
                Thread.currentThread().contextClassLoader,
                arrayOf<Class<*>>(activityManagerClazz!!),
                hooker)
            // Once mInstance holds the proxy, later get() calls on this singleton hand out the
            // proxy, so service calls made through it pass through AntiActivityManagerHandler.
            ReflectUtils.setField(singletonClazz, iActivityManagerSingleton, "mInstance", proxyInstance)
            DebugUtils2.info(TAG, "hook @" + javaClass.simpleName + " success")
        } catch (t: Throwable) {
            DebugUtils2.warnWithError(TAG, "hook @" + javaClass.simpleName + " failed", t)
        }
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
        const val TAG: String = "Anti_BaseActivityManagerHooker"
    }
}
