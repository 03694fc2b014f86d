/*
 * Adds a notice view on top of an activity's decor view, one at a time, and forgets it when the
 * view reports that it was dismissed. show builds the view, sizes it from orientation-specific
 * dimension resources, places it near the top and keeps a weak reference to it. onDismiss is
 * registered as the view's dismiss listener and clears that reference, so the next show is not
 * blocked.
 */
package sdk.optional.union

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference

object NoticePopup : NoticePopupView.DismissListener {
    @JvmField
    val instance = this
    
    private var popupRef: WeakReference<View>? = null
    
    fun show(activity: Activity, content: CharSequence, listener: View.OnClickListener?) {
        // Only one popup at a time. The weak reference keeps a popup on a finished activity from
        // being held here, and a popup left on a finishing or destroyed activity does not count.
        val shown = popupRef?.get()
        // The activity is read from the view's context. If that context is not an Activity, stale
        // is false and the existing popup still blocks a new one.
        val stale = (shown?.context as? Activity)?.let { it.isFinishing || it.isDestroyed } == true
        if (shown != null && !stale) return
        
        val popupView = NoticePopupView(activity).apply {
            setContentText(content)
            setOnClickListener(listener)
            setOnDismissListener(this@NoticePopup)
        }
        
        val width = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.resources.getDimension(R.dimen.union_popup_notice_width_portrait).toInt()
        } else {
            activity.resources.getDimension(R.dimen.union_popup_notice_width_landscape).toInt()
        }
        val height = activity.resources.getDimension(R.dimen.union_popup_notice_height).toInt()
        val params = FrameLayout.LayoutParams(width, height).apply {
            // Places the popup 28 dp below the top of the decor view, converted to pixels for this
            // activity's density.
            topMargin = DpUtils.dip2px(activity, 28f)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        
        getDecorView(activity).addView(popupView, params)
        popupRef = WeakReference(popupView)
    }
    
    private fun getDecorView(activity: Activity): ViewGroup {
        return activity.window.decorView as ViewGroup
    }
    
    override fun onDismiss() {
        popupRef = null
    }
}
