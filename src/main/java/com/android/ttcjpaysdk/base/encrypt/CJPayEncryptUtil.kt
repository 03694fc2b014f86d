/*
 * Picks one encryption backend when the companion object is first loaded and sends every password
 * and payload encrypt or decrypt through it. The settings service's encrypt type decides the
 * backend: only type 20 asks the encrypt service for an instance, and any other type, or a missing
 * instance, falls back to TFCCEncrypt. Password helpers hash the password with MD5 twice, append
 * the salt, and pass the result through getEncryptDataSM to getEncryptDataWithKey, which calls the
 * proxy. Every encrypt or decrypt path reports the call through CJPayEncryptUploadUtil, and null
 * or empty input returns "" instead of throwing.
 */
package com.android.ttcjpaysdk.base.encrypt

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.service.IJCPayEncryptService

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.jvm.JvmStatic

class CJPayEncryptUtil {

    companion object {

        const val NEW_ENCRYPT_VERSION = 20
        const val OLD_ENCRYPT_VERSION = 3
        /**
         * Assigned once in init and never reassigned, so a later change to the encrypt-type
         * setting does not switch backends within the same process.
         */
        private val encryptProxy: CJPayEncryptProxy

        init {
            // The new encrypt type uses the service-provided implementation, falling back to TFCC
            var encryptInstance: CJPayEncryptProxy?

            if (getEncryptedType() != NEW_ENCRYPT_VERSION) {
                encryptInstance = TFCCEncrypt()
            } else {
                // The safe cast yields null when the service is absent, returns null, or returns
                // an object that is not a CJPayEncryptProxy, and each of these cases leads to the
                // TFCC fallback.
                encryptInstance = CJPayServiceManager.getInstance().getIService(IJCPayEncryptService::class.java)?.createEncryptInstance() as? CJPayEncryptProxy
                if (encryptInstance == null) {
                    encryptInstance = TFCCEncrypt()
                }
            }
            encryptProxy = encryptInstance
        }

        @JvmStatic
        fun getEncryptData(pwd: String?, salt: String?, source: String): String {
            if (!pwd.isNullOrEmpty() && !salt.isNullOrEmpty()) {
                // Example: with salt "ab", the input becomes a 32-character lowercase hex digest
                // of the hex digest, followed by "ab".
                return getEncryptDataSM(md5Encrypt(md5Encrypt(pwd)) + salt, source, "pwd")
            }
            CJPayEncryptUploadUtil.walletEnigmaCallUpload("encrypt", source, "pwd")
            // Each slot is "" when its parameter was present, so only the names of missing
            // parameters are non-empty in the report.
            CJPayEncryptUploadUtil.walletParamsErrorUpload("encrypt", if (pwd.isNullOrEmpty()) "pwd" else "", if (salt.isNullOrEmpty()) "salt" else "")
            return ""
        }

        @JvmStatic
        fun getEncryptDataWithoutSalt(pwd: String?, source: String): String {
            if (pwd.isNullOrEmpty()) {
                CJPayEncryptUploadUtil.walletEnigmaCallUpload("encrypt", source, "pwd")
                CJPayEncryptUploadUtil.walletParamsErrorUpload("encrypt", "pwd")
                return ""
            }

            return getEncryptDataSM(md5Encrypt(md5Encrypt(pwd)), source, "pwd")
        }

        @JvmStatic
        fun getEncryptDataWithoutMd5(rawData: String?, salt: String?, source: String, field: String): String {
            if (!rawData.isNullOrEmpty() && !salt.isNullOrEmpty()) {
                return getEncryptDataSM(rawData + salt, source, field)
            }

            CJPayEncryptUploadUtil.walletEnigmaCallUpload("encrypt", source, field)
            CJPayEncryptUploadUtil.walletParamsErrorUpload("encrypt", if (rawData.isNullOrEmpty()) "rawData" else "", if (salt.isNullOrEmpty()) "salt" else "")

            return ""
        }

        @JvmStatic
        fun getEncryptDataWithKey(rawData: String?, publicKey: String, source: String, field: String? = ""): String {
            CJPayEncryptUploadUtil.walletEnigmaCallUpload("encrypt", source, field)
            // Empty input is not sent to the proxy, but the result upload below still runs and
            // reports failure because the result is empty.
            val ret = if (rawData.isNullOrEmpty()) run {
                CJPayEncryptUploadUtil.walletParamsErrorUpload("encrypt", "rawData")
                ""
            } else {
                encryptProxy.getEncryptDataSM(rawData, publicKey)
            }

            CJPayEncryptUploadUtil.walletEnigmaResultUpload("encrypt", ret.isNotEmpty())
            return ret
        }

        @JvmStatic
        fun getEncryptDataSM(rawData: String?, source: String, field: String? = ""): String {
            return getEncryptDataWithKey(rawData, "", source, field)
        }

        @JvmStatic
        fun getDecryptDataSM(encryptedData: String?, source: String, field: String? = ""): String {
            CJPayEncryptUploadUtil.walletEnigmaCallUpload("decrypt", source, field)
            val ret = if (encryptedData.isNullOrEmpty()) run {
                CJPayEncryptUploadUtil.walletParamsErrorUpload("decrypt", "")
                ""
            } else {
                encryptProxy.getDecryptDataSM(encryptedData)
            }
            CJPayEncryptUploadUtil.walletEnigmaResultUpload("decrypt", ret.isNotEmpty())
            return ret
        }

        @JvmStatic
        fun md5Encrypt(text: String): String {
            if (text.isEmpty()) return ""
            return try {
                val digest: MessageDigest = MessageDigest.getInstance("MD5")
                // Kotlin's toByteArray() defaults to UTF-8, so non-ASCII passwords hash as their
                // UTF-8 bytes.
                val m: ByteArray = digest.digest(text.toByteArray())//加密
                val sb = StringBuilder()
                for (aM in m) {
                    // The mask turns a negative byte such as -1 into 255, which gives "ff" instead
                    // of "ffffffff". The padding below makes each byte exactly two characters, for
                    // example 10 becomes "0a", so the digest is always 32 characters.
                    var ht = Integer.toHexString(aM.toInt() and 0xFF)//按位与
                    if (ht.length == 1) {
                        ht = "0$ht"
                    }
                    sb.append(ht)
                }
                sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        private fun getEncryptedType(): Int {
            // Falls back to 3 when the settings service is unavailable or returns null.
            return (CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java))?.getEncryptType()?: OLD_ENCRYPT_VERSION
        }

        @JvmStatic
        fun isNewEncryptType(): Boolean {
            // Compares the backend's own reported version, not the setting, so the result reflects
            // the backend actually chosen even when init took the fallback.
            return getEncryptVersion() == NEW_ENCRYPT_VERSION
        }

        @JvmStatic
        fun getEncryptVersion(): Int {
            return encryptProxy.getEncryptVersion()
        }
    }
}
