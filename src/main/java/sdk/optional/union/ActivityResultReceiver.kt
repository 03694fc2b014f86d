/*
 * Receives results through a ResultReceiver and, only for code 0, posts a task to the held
 * DyPayEntranceActivity's UI thread that dismisses its loading dialog. The activity is held weakly
 * and set by setActivityRef, so a collected activity or a cleared reference makes onReceiveResult
 * do nothing.
 */
package sdk.optional.union

import android.os.Bundle
import android.os.ResultReceiver
import com.ss.android.dypay.activity.DyPayEntranceActivity
import java.lang.ref.WeakReference

class ActivityResultReceiver : ResultReceiver(null) {
    private var activityRef: WeakReference<DyPayEntranceActivity>? = null

    fun setActivityRef(ref: WeakReference<DyPayEntranceActivity>?) {
        this.activityRef = ref
    }

    fun getActivity(): WeakReference<DyPayEntranceActivity>? {
        return this.activityRef
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Returns when no reference was set, the reference was cleared, or the activity has been
        // collected.
        val wrapper = this.getActivity()?.get()  ?: return

        // Only result code 0 leads to dismissLoadingDialog; every other code is ignored.
        if (resultCode != 0) {
            return
        }

        wrapper.runOnUiThread(FinishActivityTask(wrapper, this, resultCode))
    }

    internal class FinishActivityTask(
        activity: DyPayEntranceActivity,
        private val receiver: ActivityResultReceiver,
        private val resultCode: Int
    ) :
        Runnable {
        private val dyPayActivity: DyPayEntranceActivity = activity

        override fun run() {
            this.dyPayActivity.dismissLoadingDialog()
            // Clearing the reference makes later results return early instead of dismissing again.
            val ref = this.receiver.getActivity()
            ref?.clear()
        }
    }
}
