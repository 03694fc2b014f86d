package com.android.ttcjpaysdk.ttcjpayapi

/**
 * Result of a pay step started from an H5 page.
 */
interface IH5PayCallback {
    fun onResult(code: Int, msg: String?)
}
