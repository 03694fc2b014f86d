package sdk.optional.union

import android.view.View

/**
 * Follows the orientation of a page's window: a change away from the orientation it was attached in calls
 * onStateChanged, a change back calls onStateRestored.
 */
class OrientationHelper2 {
    private var decorView: View? = null
    private var initialOrientation: Int? = null
    private var current: Int? = null
    private var callback: OrientationCallback? = null

    fun attach(decorView: View?, orientation: Int?, callback: OrientationCallback) {
        this.decorView = decorView
        this.initialOrientation = orientation
        this.current = orientation
        this.callback = callback
    }

    fun updateOrientation(orientation: Int) {
        val listener = callback ?: return
        if (orientation == current) {
            return
        }
        current = orientation
        if (orientation == initialOrientation) {
            listener.onStateRestored()
        } else {
            listener.onStateChanged()
        }
    }

    fun detach() {
        decorView = null
        callback = null
    }
}
