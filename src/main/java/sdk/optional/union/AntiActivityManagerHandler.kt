/*
 * Acts as the InvocationHandler behind the proxied activity-manager service instance, so every
 * call the process makes on that service passes through invoke first. For startActivity-style
 * calls, the first Intent argument is handed to the pay-cheat and APK-install helpers. For
 * bindService-style calls, the ServiceConnection argument may be replaced by
 * PayCheatAntiHelper.wrapServiceConnection. Which checks run is decided once, at construction,
 * from AntiCpConfig and the SDK type. After inspection the call is forwarded to the original
 * instance, and any exception it throws is rethrown unwrapped.
 */
package sdk.optional.union

import android.content.Intent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * <p>
 * Description : InvocationHandler for <i>mInstance</i> from <i><p>ActivityManagerNative.getDefault()</p>|<p>ActivityManager.getService()</p></i>
 * </p>
 */
@Keep
class AntiActivityManagerHandler(mActivityManager: Any) : InvocationHandler {
    /**
     * This is the real service instance taken from the singleton; every intercepted call ends up
     * invoked on it.
     */
    private val activityManager: Any = mActivityManager
    private var enablePayCheatAnti: Boolean = true
    private var enableApkInstallAnti: Boolean = true


    init {
        // Pay-cheat checks are off whenever sdkType is 2, whatever the config says. Both flags are
        // set only here and are not reassigned later in this class.
        enablePayCheatAnti = AntiCpConfig.load().payCheatAntiEnable && UnionCoreData.getInstance().sdkType != 2
        enableApkInstallAnti = AntiCpConfig.load().apkInstallAntiEnable
        DebugUtils2.info(TAG,
            "enablePayCheatAnti=" + enablePayCheatAnti + ", enableApkInstallAnti=" + enableApkInstallAnti)
    }

    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
        val robustResult = PatchProxy.proxy(arrayOf<Any?>(
            proxy, method, args), this, sPatchRedirect, false, "00d240bfc83527065583ed35be1cadf3")
        if (robustResult != null) return robustResult.result
        if (args != null) {
            if (START_ACTIVITY == method?.name || START_ACTIVITY_FOR_RESULT == method?.name) {
                var intent: Intent? = null
                // Only the first Intent among the arguments is used. If there is none, intent
                // stays null and both helpers receive null.
                for (i in args.indices) {
                    if (args[i] is Intent) {
                        intent = args[i] as Intent
                        break
                    }
                }
                DebugUtils2.log(TAG, "invoked " + method?.name + ", args=" + args.contentToString(), true)
                if (enablePayCheatAnti) {
                    PayCheatAntiHelper.handleIntent(AntiHookHelper.context, intent)
                }
                if (enableApkInstallAnti) {
                    ApkInstallAntiHelper.handleIntent(AntiHookHelper.context, intent)
                }
            }
            // Binding calls are inspected only when pay-cheat checks are enabled; the APK-install
            // check never looks at them.
            if ((BIND_SERVICE == method?.name
                || BIND_ISOLATED_SERVICE == method?.name
                || BIND_SERVICE_INSTANCE == method?.name)
                && enablePayCheatAnti
            ) {
                DebugUtils2.log(TAG, "invoked " + method?.name + ", args=" + args.contentToString(), true)
                var intent: Intent? = null
                // Index 4 is used when no argument's class name contains ServiceConnection;
                // otherwise the last matching argument wins. Unlike the loop above, this one also
                // keeps the last Intent it finds rather than the first.
                var serviceConnectionIndex = 4
                for (i in args.indices) {
                    if (args[i] == null) {
                        continue
                    }
                    if (args[i] is Intent) {
                        intent = args[i] as Intent
                    }
                    val className: String? = args[i]!!.javaClass.name
                    // Matching is done on the runtime class name text, and a null name counts as
                    // no match.
                    if (className?.contains("ServiceConnection") ?: false) {
                        serviceConnectionIndex = i
                    }
                }
                // This guards the default index 4 on calls with fewer than five arguments. For
                // example, with three arguments and no match, nothing is wrapped.
                if (serviceConnectionIndex < args.size) {
                    // A null result means no wrapper is used, and the original connection argument
                    // stays in place.
                    val wrapServiceConnection: Any? = PayCheatAntiHelper.wrapServiceConnection(intent, args[serviceConnectionIndex])
                    if (wrapServiceConnection != null) {
                        args[serviceConnectionIndex] = wrapServiceConnection
                    }
                }
            }
        }
        return try {
            if (args != null) method?.invoke(activityManager, *args.copyOf())
            else method?.invoke(activityManager)
        } catch (e: InvocationTargetException) {
            // Unwrapping lets the caller of the proxy see the service's own exception instead of
            // the reflection wrapper. If there is no target exception, the wrapper itself is
            // thrown.
            throw e.targetException ?: e
        }
    }

    companion object {
        @JvmField
        var sPatchRedirect: ChangeQuickRedirect? = null
        private const val TAG = "Anti_IActivityManagerHandler"
        private const val BIND_SERVICE = "bindService"
        private const val BIND_ISOLATED_SERVICE = "bindIsolatedService"
        private const val BIND_SERVICE_INSTANCE = "bindServiceInstance"
        private const val START_ACTIVITY = "startActivity"
        private const val START_ACTIVITY_FOR_RESULT = "startActivityForResult"
    }
}
