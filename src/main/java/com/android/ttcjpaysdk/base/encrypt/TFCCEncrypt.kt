/*
 * Implements CJPayEncryptProxy over the Tfcc library. Encryption Base64-encodes the UTF-8 input,
 * passes it with a key to a Tfcc call, then rewrites the result to URL-safe Base64 with no
 * padding. Decryption maps '-' and '_' back and Base64-decodes what Tfcc returns. Each encrypt
 * call sets the tfcc field, and decrypt reuses it or makes a fresh instance. Failures are reported
 * through CJPayEncryptUploadUtil and yield an empty string.
 */
package com.android.ttcjpaysdk.base.encrypt

import android.text.TextUtils
import android.util.Base64

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bdcaijing.tfccsmsdk.Tfcc

class TFCCEncrypt : CJPayEncryptProxy {
    private var tfcc: Tfcc? = null

    override fun getEncryptDataSM(rawData: String, publicKey: String?): String {
        if (rawData.isEmpty()) {
            CJPayEncryptUploadUtil.walletParamsErrorUpload("encrypt", "")
            return ""
        }
        tfcc = Tfcc()
        // A null or empty publicKey falls back to the bundled key from CJPayBasicUtils.
        val key = publicKey?.takeIf { it.isNotEmpty() } ?: String(CJPayBasicUtils.getTfccKey(), Charsets.UTF_8)

        // Starts at -1, so a report shows -1 if the call leaves the slot unchanged.
        val errorCodes = intArrayOf(-1)
        val base64Data = Base64.encodeToString(rawData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return if (!TextUtils.isEmpty(base64Data))
            getEncStringWithTfcc(errorCodes, base64Data, tfcc!!, key)
        else ""
    }

    override fun getDecryptDataSM(encryptedData: String): String {
        val errorCodes = IntArray(1)
        try {
            if (encryptedData.isEmpty()) {
                CJPayEncryptUploadUtil.walletParamsErrorUpload("decrypt", "")
                return ""
            }
            // Only swaps the alphabet back, e.g. "ab-_c" becomes "ab+/c". Stripped padding is not
            // restored.
            val standardData = encryptedData.replace('-', '+').replace('_', '/')

            // Decryption always uses the bundled key and ignores any key given to encryption.
            val decryptBase64Str = (tfcc ?: Tfcc()).d(String(CJPayBasicUtils.getTfccKey(), Charsets.UTF_8), standardData, errorCodes)
            return String(Base64.decode(decryptBase64Str.toByteArray(), Base64.NO_WRAP))
        } catch (e: Exception) {
            e.printStackTrace()
            CJPayEncryptUploadUtil.walletEnigmaErrorUpload("decrypt", errorCodes[0].toString(), "解密抛异常:${e.message}")
            return ""
        }
    }

    private fun getEncStringWithTfcc(error: IntArray?, base64Data: String?, tfcc: Tfcc, key: String): String {
        return try {
            val encrypt = tfcc.b(key, base64Data, error)
            // For example, "ab+/c=" becomes "ab-_c".
            if (encrypt.isNullOrEmpty()) {
                // If error is null, the code string becomes "null".
                CJPayEncryptUploadUtil.walletEnigmaErrorUpload("encrypt", error?.get(0).toString(), "加密失败")
                ""
            } else {
                // URL-safe Base64 without padding
                encrypt.replace('+', '-').replace('/', '_').replace("=".toRegex(), "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CJPayEncryptUploadUtil.walletEnigmaErrorUpload("encrypt", "", "加密抛异常:${e.message}")
            ""
        }
    }

    override fun getEncryptVersion(): Int {
        return CJPayEncryptUtil.OLD_ENCRYPT_VERSION
    }

}
