package com.android.ttcjpaysdk.base.service

import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptProxy

/**
 * Gives the encryption engine of the newer version, when a module provides one.
 */
interface IJCPayEncryptService : ICJPayService {
    fun createEncryptInstance(): CJPayEncryptProxy?
}
