package com.ss.android.dypay.api

/**
 * Receives the partner-app pay result: resultCode ("0" paid, "1" cancelled, "2" failed), errorMsg
 * and extraParams.
 */
interface IDyPayResultCallback {
    fun onResult(result: Map<String, String>)
}
