package com.android.ttcjpaysdk.base.mvp.mvp

import com.android.ttcjpaysdk.base.network.ICJPayRequest

/**
 * The data side of a presenter: keeps its requests so they can be cancelled with the view.
 */
open class MvpModel {
    private val requests = ArrayList<ICJPayRequest>()

    fun addRequest(request: ICJPayRequest?) {
        if (request != null) {
            synchronized(requests) { requests.add(request) }
        }
    }

    /** Cancels every request still kept. */
    fun cancelRequests() {
        val pending = synchronized(requests) { ArrayList(requests).also { requests.clear() } }
        pending.forEach { it.cancel() }
    }
}
