package com.android.ttcjpaysdk.base.service

/**
 * Told when the sign-and-pay page is done and the counter may go on to its confirm page.
 */
interface ISignAndPayCallback {
    fun toConfirm()
}
