/*
 * Startup entry point that runs the Flipped setup, then installs AntiHookHelper unless the core
 * data reports a cloud run.
 */
package sdk.optional.union

import android.content.Context

object AntiProtectEntrance {

    private const val LOG_TAG = "Anti_GameAntiProtectEntrance"

    fun init(context: Context) {
        try {
            FlippedHelper.init()
        } catch (e: Exception) {
            DebugUtils2.warnWithError(LOG_TAG, "Flipped init failed", e)
        }

        // Cloud runs skip only the hook install; the Flipped step has already run by this point.
        if (isRunningCloud()) {
            DebugUtils2.info(LOG_TAG, "runningCloud and return")
            return
        }

        AntiHookHelper.install()
    }

    private fun isRunningCloud(): Boolean {
        return UnionCoreData.getInstance().isRunningCloud
    }
}
