/*
 * Turns raw bytes into a string: getEncryptDataSM Base64-encodes the bytes without line wrapping
 * and passes that text, the public key and a one-element error array to getEncStringWithTfcc.
 * getEncStringWithTfcc hands them to the Tfcc SDK and rewrites a non-empty result into the
 * URL-safe alphabet. Each method first calls PatchProxy.proxy and returns its result instead
 * whenever that result is non-null.
 */
package com.android.ttcjpaysdk.base.h5.jsb

import android.text.TextUtils
import android.util.Base64
import com.bdcaijing.tfccsmsdk.Tfcc
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object TfccUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getEncryptDataSM(rawData: ByteArray, publicKey: String): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(rawData, publicKey), this,
            changeQuickRedirect, false,
            "66ed663d61b143575864212fa2cec749"
        )
        if (patchResult != null) {
            return patchResult.result as String?
        }
        // Empty input yields null before any encoding is attempted.
        if (rawData.isEmpty()) {
            return null
        }
        val error = intArrayOf(-1)
        val encryptedString = Base64.encodeToString(rawData, Base64.NO_WRAP)
        var result: String? = null
        if (!TextUtils.isEmpty(encryptedString)) {
            val stringData = getEncStringWithTfcc(error, encryptedString, publicKey)
            if (stringData != null) {
                result = stringData
            }
        }
        return result
    }

    private fun getEncStringWithTfcc(error: IntArray, dataString: String, publicKey: String): String? {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(error, dataString, publicKey), this,
            changeQuickRedirect, false,
            "c5666ce567f6820ec2209fbf2f4c1c5e"
        )
        if (patchResult != null) {
            return patchResult.result as String?
        }
        // A blank key returns the standard Base64 text unchanged, so '+', '/' and '=' stay in the
        // output in this case only.
        if (publicKey.isBlank()) {
            return dataString
        }
        val result = Tfcc().b(publicKey, dataString, error)
        // URL-safe Base64 without padding
        return if (TextUtils.isEmpty(result)) null else result.replace('+', '-')
            .replace('/', '_').replace("=", "")
    }
}
