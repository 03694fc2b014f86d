/*
 * A clickable text span that ignores repeat taps within 500 ms of the last accepted tap and passes
 * accepted taps to onSpanClicked. It draws links without underline, in the color the subclass
 * returns.
 */
package sdk.optional.union

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class DebouncedClickableSpan : ClickableSpan() {

    private var lastClickTime: Long = 0L
    private val intervalMillis: Int = 500

    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that arrive within intervalMillis of the last accepted one
        var allowed = true
        if (currentTime > 0L) {
            val elapsed = currentTime - lastClickTime
            // For example, a tap accepted at 1000 ms sets lastClickTime to 1000. A tap at 1300
            // gives elapsed 300 and is dropped without moving lastClickTime, and a tap at 1600
            // passes.
            if (lastClickTime >= 0L && elapsed >= 0L && elapsed < intervalMillis) {
                allowed = false
            }
        }
        if (allowed) {
            lastClickTime = currentTime
            onSpanClicked(widget)
        }
    }

    abstract fun onSpanClicked(widget: View)

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = Color.parseColor(getLinkColor())
    }

    abstract fun getLinkColor(): String?
}
