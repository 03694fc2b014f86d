package sdk.optional.union

import android.app.Activity
import android.view.ViewGroup

/**
 * Lays a page out under a transparent status bar: in immersive portrait mode the content is
 * padded down by the status bar's height, so nothing is drawn beneath it.
 */
object ImmersiveUtils {

    fun setImmersiveMode(activity: Activity, container: ViewGroup?, immersive: Boolean, portrait: Boolean) {
        if (container == null || !immersive) {
            return
        }
        val top = if (portrait) statusBarHeight(activity) else 0
        container.setPadding(container.paddingLeft, top, container.paddingRight, container.paddingBottom)
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
