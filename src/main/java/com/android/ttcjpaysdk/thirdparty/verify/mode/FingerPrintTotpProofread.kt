/*
 * Keeps the offset between the device clock and the server clock for TOTP codes. startProofread
 * posts a form to the totp_proofread endpoint, but only while no offset is stored. The response is
 * not read from the returned request. Instead, a network interceptor, registered when this object
 * is first used, picks out that response by its path and parses its Date header. It stores device
 * time minus server time in CJPayOTPGenerator.totpProofreadValue. release cancels a pending
 * request and zeroes the offset, so the next start requests it again.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayInterceptor
import com.android.ttcjpaysdk.base.network.ICJPayRequest
import com.android.ttcjpaysdk.base.network.ICJPayResponse
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayOTPGenerator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object FingerPrintTotpProofread {
    private const val PATH_NAME = "totp_proofread"
    private val url = CJPayParamsUtils.getHttpUrl(PATH_NAME, CJPayParamsUtils.HostAPI.BDPAY)

    private var request: ICJPayRequest? = null

    private val interceptor = object : ICJPayInterceptor {
        override fun intercept(response: ICJPayResponse) {
            // The path suffix check keeps responses from other endpoints from changing the offset.
            if (response.path?.endsWith(PATH_NAME) == true) {
                val header = response.headers()
                    .find { header -> "Date".equals(header.name, true) }

                // A missing Date header becomes an empty string, which saveProofreadValue ignores.
                saveProofreadValue(header?.value ?: "")
            }
        }
    }

    init {
        CJPayNetworkManager.addInterceptor("", interceptor)
    }

    private fun saveProofreadValue(dateStr: String?) {
        if (dateStr.isNullOrEmpty()) {
            return
        }
        // HTTP Date header in RFC 1123 format
        val sf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        sf.timeZone = TimeZone.getTimeZone("GMT")
        // A header that fails to parse leaves the stored offset as it was.
        try {
            sf.parse(dateStr)?.let {
                if (it.time > 0) {
                    // The offset is in milliseconds: a device clock 3 s ahead of the server gives
                    // 3000.
                    CJPayOTPGenerator.totpProofreadValue =
                        Calendar.getInstance(TimeZone.getTimeZone("GMT")).timeInMillis - it.time
                }
            }
        } catch (_: Exception) {
        }
    }

    fun startProofread() {
        // Any nonzero offset counts as already measured, so no request is sent.
        if (CJPayOTPGenerator.totpProofreadValue != 0L) {
            return
        }
        request = CJPayNetworkManager.postForm(
            url,
            CJPayParamsUtils.getHttpData("", "", "", ""),
            CJPayParamsUtils.getNetHeaderData(url, "", null),
            null
        )
    }

    fun release() {
        request?.cancel()
        CJPayOTPGenerator.totpProofreadValue = 0
    }
}
