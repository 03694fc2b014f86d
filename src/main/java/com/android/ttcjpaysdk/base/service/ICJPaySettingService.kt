package com.android.ttcjpaysdk.base.service

/**
 * Cashier switches that a settings module provides.
 */
interface ICJPaySettingService : ICJPayService {
    /** The encryption version to use for passwords and data. */
    fun getEncryptType(): Int

    fun isEventUpload(): Boolean
}
