package sdk.optional.union

class ThrottleGate {
    companion object {
        private var lastTime: Long = 0L
        private var interval: Long = 0L

        fun getLastTime(): Long {
            return lastTime
        }

        fun setLastTime(time: Long) {
            lastTime = time
        }

        fun getInterval(): Long {
            return interval
        }

        fun setInterval(intervalMs: Long) {
            interval = intervalMs
        }

        /**
         * Returns false and records the current time when at least [intervalMs] has passed
         * since the last accepted call; returns true otherwise. A changed interval resets the gate.
         */
        @JvmStatic
        fun isThrottled(intervalMs: Long): Boolean {
            // A different interval clears the last accepted time, so the first call with a new
            // interval is always accepted.
            if (intervalMs != interval) {
                interval = intervalMs
                lastTime = 0L
            }
            val now = System.currentTimeMillis()
            // With a 1000 ms interval and the last accept at 5000, a call at 5999 is throttled and
            // one at 6000 is accepted. The state is shared by every caller.
            return if (now - lastTime >= interval) {
                lastTime = now
                false
            } else {
                true
            }
        }
    }
}
