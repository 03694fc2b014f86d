/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding under one built-in key and IV,
 * returning Base64 text without line breaks, and reverses that on decode. Both public calls hand
 * off to private overloads that take the key. The key bytes and the IV spec are each built once on
 * first use and shared by every call, while a fresh Cipher is made per call. Any exception is
 * printed and turned into a null result.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AES256Util {

    /**
     * Built on first access through the defaultSecretKey getter; toByteArray encodes with UTF-8.
     */
    private val defaultSecretKeyLazy = lazy { "AES_KEY_16_BYTES".toByteArray() }
    private val keyViLazy = lazy { "AES_IV__16_BYTES".toByteArray().run { IvParameterSpec(this) } }
    private const val AES = "AES"
    private const val CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding"


    fun encode(content: String): String? {
        return encode(defaultSecretKey, content)
    }

    private fun encode(key: ByteArray, content: String): String? {
        try {
            return SecretKeySpec(key, AES).run {
                val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
                cipher.init(Cipher.ENCRYPT_MODE, this, keyVi)
                val encryptByte: ByteArray = cipher.doFinal(content.toByteArray())
                return Base64.encodeToString(encryptByte, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun decode(content: String?): String? {
        return decode(defaultSecretKey, content)
    }

    private fun decode(key: ByteArray, content: String?): String? {
        try {
            return SecretKeySpec(key, AES).run {
                val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
                cipher.init(Cipher.DECRYPT_MODE, this, keyVi)
                // Input that encode did not produce, such as text with bad padding after
                // decryption, throws here and makes the method return null.
                val encryptByte: ByteArray = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP))
                // String(bytes) decodes with UTF-8, matching the charset encode used.
                return String(encryptByte)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private val defaultSecretKey: ByteArray
        get() = defaultSecretKeyLazy.value

    private val keyVi: IvParameterSpec
        get() = keyViLazy.value
}
