// Stand-in for the game host's popup queue: one popup shows at a time, the highest priority first; a popup reports
// its dismissal by the id it was shown with, and then the next one shows.
package com.bytedance.ttgame.tob.common.host.framework.popup

object PopupManager {
    interface IPopupWindow {
        /** The kind of popup, as the popup tells it. */
        val type: Int
            get() = 0

        fun onShow(id: Int)
    }

    private class Entry(val priority: Int, val id: Int, val popup: IPopupWindow)

    private val queue = ArrayList<Entry>()
    private var nextId = 1
    private var showingId = 0

    @JvmStatic
    fun addPopupWindow(priority: Int, popup: IPopupWindow) {
        synchronized(this) {
            queue.add(Entry(priority, nextId++, popup))
        }
        showNext()
    }

    @JvmStatic
    fun onPopupWindowDismiss(id: Int) {
        synchronized(this) {
            if (id != showingId) {
                return
            }
            showingId = 0
        }
        showNext()
    }

    private fun showNext() {
        val entry: Entry
        synchronized(this) {
            if (showingId != 0 || queue.isEmpty()) {
                return
            }
            entry = queue.maxByOrNull { it.priority }!!
            queue.remove(entry)
            showingId = entry.id
        }
        entry.popup.onShow(entry.id)
    }
}
