/*
 * Installs the activity-manager hooks at most once per process, after checking the AntiCpConfig
 * switch. It records the start time before choosing the hooker classes by SDK level. The
 * application context comes lazily from UnionCoreData and is first needed by the log line at the
 * start of install.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils
import android.content.Context
import android.os.Build

import com.bytedance.ttgame.tob.gradle.compliance.ProcessUtils

import java.util.concurrent.atomic.AtomicBoolean

object AntiHookHelper {
    private const val TAG = "Anti_AntiHookHelper"
    private val initialized = AtomicBoolean(false)

    /**
     * The lazy delegate calls the supplier only on first access, so UnionCoreData must hold a
     * context by then.
     */
    val context: Context by lazy(ApplicationContextSupplier)

    private object ApplicationContextSupplier : () -> Context {
        override fun invoke(): Context {
            return UnionCoreData.getInstance().context
        }
    }

    fun install() {
        val sdkInt = Build.VERSION.SDK_INT
        // This log reads context before the once-only guard, so every call resolves the lazy
        // context, repeat calls included.
        DebugUtils.info(
            TAG,
            "tryHook, SDK_INT = $sdkInt sInit = ${initialized.get()} process = ${ProcessUtils.getCurProcessName(context)}"
        )
        // The flag is set before the config check, so a call with hooking disabled still blocks
        // every later attempt in this process.
        if (initialized.getAndSet(true)) {
            return
        }
        if (!AntiCpConfig.load().hookAntiEnable) {
            DebugUtils.info(TAG, "tryHook, hookAntiEnable = false and return")
            return
        }
        ApkInstallAntiHelper.recordStartTime()
        DebugUtils.info(TAG, "tryHook, really do hook")
        // For example, SDK 30 installs both API 29 hookers, SDK 27 installs only the 26-to-28
        // hooker, and SDK 24 uses ActivityManagerHookerBelow26.
        if (Build.VERSION.SDK_INT >= 29) {
            ActivityManagerHookerApi29().hook()
            ActivityTaskManagerHookerApi29().hook()
        } else if (Build.VERSION.SDK_INT >= 26) {
            ActivityManagerHookerApi26To28().hook()
        } else {
            ActivityManagerHookerBelow26().hook()
        }
    }
}
