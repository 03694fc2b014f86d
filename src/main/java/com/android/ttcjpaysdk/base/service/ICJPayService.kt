package com.android.ttcjpaysdk.base.service

/**
 * Marks a cashier module's service, looked up through [CJPayServiceManager].
 */
interface ICJPayService
