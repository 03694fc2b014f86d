package com.android.ttcjpaysdk.ttcjpayapi

/**
 * Result of a native call made for an XBridge method.
 */
interface ICJPayXBridgeCallback {
    fun success(ret: Map<String, Any?>)

    fun fail(ret: Map<String, Any?>)
}
