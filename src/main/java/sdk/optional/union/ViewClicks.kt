/*
 * Attaches click listeners that act on a tap only while PayStateHolder reports enabled. An
 * accepted tap disables the holder and posts its delayed task on the view after the interval. The
 * flag is read through the holder rather than per listener, so one accepted tap also blocks every
 * other listener of this kind until that task runs.
 */
package sdk.optional.union

import android.view.View
import com.volcengine.zeus.transform.ZeusTransformUtils

object ViewClicks {
    /**
     * Uses a 500 ms interval, and a null view is ignored.
     */
    @JvmStatic
    fun setSafeClickListener(view: View?, doClick: (View) -> Unit) {
        val function1 = ZeusTransformUtils.wrapperContextForParams(doClick, Function1::class.java, "jaldalix.plugin.union") as (View) -> Unit
        if (view != null) {
            setSafeClickListener(view, function1, 500)
        }
    }

    @JvmStatic
    fun setSafeClickListener(view: View?, doClick: (View) -> Unit, intervalMillis:Long) {
        val function1 = ZeusTransformUtils.wrapperContextForParams(doClick, Function1::class.java, "jaldalix.plugin.union") as (View) -> Unit
        if (view != null) {
            view.setOnClickListener(
                ZeusTransformUtils.preCheckCast(
                    DebouncedClickListener(view,intervalMillis,function1),
                    View.OnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as View.OnClickListener?
            )
        }
    }


    /**
     * Runs the action only while the shared click state is enabled; the state is
     * re-enabled by a task posted on the view after the given interval.
     */
    class DebouncedClickListener(
        private val targetView: View,
        private val interval: Long,
        action: (View) -> Unit
    ) : View.OnClickListener {
        private val action = ZeusTransformUtils.wrapperContextForParams(action, Function1::class.java, "jaldalix.plugin.union") as (View) -> Unit

        override fun onClick(view: View) {
            if (PayStateHolder.isEnabled()) {
                PayStateHolder.setEnabled(false)
                // The delayed task is queued before the action runs, so it is still posted if the
                // action throws.
                targetView.postDelayed(PayStateHolder.getDelayedTask(), interval)
                action.invoke(targetView)
            }
        }
    }
}
