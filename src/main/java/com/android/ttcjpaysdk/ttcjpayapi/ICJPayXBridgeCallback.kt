package com.android.ttcjpaysdk.ttcjpayapi

/**
 * Result of a native call made for an XBridge method.
 */
interface ICJPayXBridgeCallback {
    fun success(ret: MutableMap<String, Any>)

    fun fail(ret: MutableMap<String, Any>)
}
