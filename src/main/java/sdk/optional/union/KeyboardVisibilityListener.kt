/*
 * Watches each layout pass of the anchor view's window and compares the visible display frame
 * height with the previous pass, reporting a keyboard shown when it shrinks by at least 200 pixels
 * and hidden when it grows by that much. While no keyboard is shown, frames whose height matches
 * the first frame's height or width are skipped. clearReferences drops the view and callback.
 */
package sdk.optional.union

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

class KeyboardVisibilityListener(
    private var anchorView: View?,
    private var listener: UnionWebKitFragment.OrientationCallback?
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    var lastHeight = 0
    private var keyboardShown = false

    // 键盘高度阈值，用于区分普通布局变化和键盘弹出/收起
    private val threshold = 200
    private var visibleFrame = Rect()

    override fun onGlobalLayout() {
        val r = Rect()
        anchorView?.getWindowVisibleDisplayFrame(r)

        // Filled only on the first usable pass; left and top stay 0, so its height is the first
        // bottom and its width the first right.
        if (visibleFrame.height() == 0 || visibleFrame.width() == 0) {
            visibleFrame.right = r.right
            visibleFrame.bottom = r.bottom
        }

        val currentHeight = r.height()

        if(lastHeight == 0){
            lastHeight = currentHeight
        }

        // A height equal to either first dimension, as after rotation swaps them, counts as full
        // screen when hidden, so no event fires.
        if (!keyboardShown &&
            (r.height() == visibleFrame.height() || r.height() == visibleFrame.width())){
            return
        }

        // For example, 1800 to 1000 differs by 800, which reaches 200, so shown is reported.
        if (abs(lastHeight - currentHeight) >= threshold) {
            if (lastHeight > currentHeight) {
                // 键盘弹出
                keyboardShown = true
                listener?.onKeyboardShown()
            } else {
                // 键盘收起
                keyboardShown = false
                listener?.onKeyboardHidden()
            }
        }
        lastHeight = currentHeight
    }

    fun clearReferences() {
        anchorView = null
        listener = null
    }
}
