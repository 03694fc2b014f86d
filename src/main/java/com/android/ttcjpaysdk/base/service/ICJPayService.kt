package com.android.ttcjpaysdk.base.service

/**
 * Marks a cashier module's service, looked up through [CJPayServiceManager].
 */
interface ICJPayService {
    /** The module's package; providers that name one override it. */
    fun getPackageName(): String? = null
}
