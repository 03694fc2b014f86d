/*
 * Kotlin extensions for Android views: a click listener that drops repeated taps, visibility
 * setters, a setter that shows text or hides the view, and a margin update.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun <T : View> T?.setDebouncingOnClickListener(doClick: T.() -> Unit) {
    val safeDoClick = doClick
    // A null receiver gets no listener, and the default window is 500 ms.
    if (this!=null) this.setDebouncingOnClickListener(safeDoClick, 500L)
}

fun <T : View> T?.setDebouncingOnClickListener(doClick: T.() -> Unit, interval: Long) {
    if (this!=null) setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            // ViewExtension.enabled is one flag shared by every debounced view, so once a click
            // passes, clicks on any of them are dropped while the flag stays false;
            // ViewExtension.ENABLE_AGAIN is posted interval ms later.
            if (ViewExtension.enabled) {
                ViewExtension.enabled = false

                ViewExtension.debouncingHandler.postDelayed(ViewExtension.ENABLE_AGAIN, interval)
                doClick(this@setDebouncingOnClickListener)
            }
        }
    })
}

fun View.viewVisible() {
    visibility = View.VISIBLE
}

fun View.viewGone() {
    visibility = View.GONE
}

fun View.viewInvisible() {
    visibility = View.INVISIBLE
}

fun TextView.setTextAndVisible(content: String?) {
    // Null and empty text both count as length 0, so the view is hidden and keeps its old text.
    if (content?.length ?: 0 > 0) {
        this.text = content
        this.viewVisible()
    } else {
        this.viewGone()
    }
}

fun View.setMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // If the params are not MarginLayoutParams, nothing changes; setting them back makes the view
    // request a new layout.
    val params = this.layoutParams as? ViewGroup.MarginLayoutParams
    params?.let {
        it.setMargins(left, top, right, bottom)
        this.layoutParams = it
    }
}
