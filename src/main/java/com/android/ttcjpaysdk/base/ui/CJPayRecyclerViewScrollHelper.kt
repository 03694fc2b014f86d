package com.android.ttcjpaysdk.base.ui

import jaldalix.android.support.v7.widget.RecyclerView

/**
 * Scrolls a list to a row once the list is laid out.
 */
object CJPayRecyclerViewScrollHelper {
    @JvmStatic
    fun scrollToPosition(recyclerView: RecyclerView?, position: Int) {
        val list = recyclerView ?: return
        list.post { list.scrollToPosition(position) }
    }
}
