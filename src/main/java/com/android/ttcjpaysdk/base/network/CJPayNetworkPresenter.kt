package com.android.ttcjpaysdk.base.network

/**
 * Base of presenters that send cashier requests: keeps them so they can be cancelled together.
 */
open class CJPayNetworkPresenter {
    private val requests = ArrayList<ICJPayRequest>()

    fun addRequest(request: ICJPayRequest?) {
        if (request != null) {
            synchronized(requests) { requests.add(request) }
        }
    }

    fun cancelRequest() {
        val pending = synchronized(requests) { ArrayList(requests).also { requests.clear() } }
        pending.forEach { it.cancel() }
    }
}
