/*
 * Reports the outcome of turning on fingerprint payment to the switch callback held by the
 * registered fingerprint service. It also prepares a password for sending by encrypting it, builds
 * random letter-and-digit keys, and sends lock-tip dialog buttons on to follow-up pages. The
 * reporting helpers share no state. Each one looks the service up again and does nothing when the
 * service or its callback is absent.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint.utils

import android.app.Activity
import android.text.TextUtils
import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintService
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog
import java.security.SecureRandom
import kotlin.jvm.JvmStatic

object CJPayFingerprintUtils {
    @JvmStatic
    fun notifyEnableFingerprintFailed(msg: String?) {
        // The service is looked up on every call, so a callback set after this object is first
        // used is still found.
        val service = CJPayServiceManager.getInstance()
                .getIService(ICJPayFingerprintService::class.java)
        if (service != null) {
            if (service.switchCallback != null) {
                // Failure passes false for both flags, the message as given and a trailing 0; the
                // success path below differs only in the two flags.
                service.switchCallback.onResult(false, false, msg, 0)
            }
        }
    }

    @JvmStatic
    fun showEnableFingerprintSucceeded(msg: String?) {
        val service = CJPayServiceManager.getInstance()
                .getIService(ICJPayFingerprintService::class.java)
        if (service != null) {
            if (service.switchCallback != null) {
                service.switchCallback
                        .onResult(true, true, msg, 0)
            }
        }
    }

    @JvmStatic
    fun generateSafePwd(pwd: String?): String {
        // Null and empty input both return an empty string and skip encryption.
        if (TextUtils.isEmpty(pwd)) {
            return ""
        }
        // Encrypted without salt and tagged with a fixed label for this flow.
        return CJPayEncryptUtil.getEncryptDataWithoutSalt(pwd, "开通指纹-验密")
    }

    @JvmStatic
    fun getRandomKey(length: Int): String {
        val random = SecureRandom()
        val buffer = StringBuffer()
        for (i in 0 until length) {
            // nextInt(62) gives 0..61, exactly the indices of the 62-character alphabet, so every
            // letter and digit can appear. For example, length 4 yields a string like "aZ3k", and
            // a length of 0 or less yields "" because the loop range is empty.
            buffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[random.nextInt(62)])
        }
        return buffer.toString()
    }

    @JvmStatic
    fun processClickAction(activity: Activity?, errorDialog: CJPayPasswordLockTipDialog?, action: Int) {
        // Nothing opens from a null or finishing activity.
        if (activity == null || activity.isFinishing) {
            return
        }
        // The dialog is dismissed first so it does not stay over the page being opened.
        if (errorDialog != null && errorDialog.isShowing) {
            errorDialog.dismiss()
        }

        // 6: retrieve password, 13: contact customer service
        when (action) {
            // Both branches use the fingerprint service's shared host info, and any other action
            // does nothing beyond the dismissal above.
            6 -> ErrorDialogUtil.goRetrievePassword(activity, CJPayFingerprintService.hostInfo)
            13 -> ErrorDialogUtil.goCustomerService(activity, CJPayFingerprintService.hostInfo)
        }
    }
}
