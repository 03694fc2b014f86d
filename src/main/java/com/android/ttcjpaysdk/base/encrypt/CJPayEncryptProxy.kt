package com.android.ttcjpaysdk.base.encrypt

/**
 * An SM encryption engine of one version.
 */
interface CJPayEncryptProxy {
    fun getEncryptDataSM(rawData: String, publicKey: String?): String

    fun getDecryptDataSM(encryptedData: String): String

    fun getEncryptVersion(): Int
}
