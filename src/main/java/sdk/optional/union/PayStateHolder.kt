/*
 * Holds one process-wide enabled flag and a shared Runnable that sets it back to true, alongside a
 * 500 ms delay constant.
 */
package sdk.optional.union

class PayStateHolder {

    companion object {
        private var enabled = true

        const val delayMillis = 500L

        // Restores the enabled state when run
        private val delayedTask = java.lang.Runnable {
            setEnabled(true)
        }

        fun isEnabled() = enabled
        fun setEnabled(boolean: Boolean) {
            enabled = boolean
        }

        fun getDelayedTask() = delayedTask
    }
}
