/*
 * Passes a scheme string to the opener registered in CJPayCallBackCenter, and prefers the
 * activity-aware opener when an activity is given.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.app.Activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter

object CJPayOpenSchemeUtils {

    @JvmStatic
    fun openScheme(scheme: String, activity: Activity? = null, doCatch: (() -> Unit)? = null) {

        try {
            val schemeS = String(scheme.toByteArray())
            // If no activity is given, the plain opener is used instead; if neither opener is
            // registered, nothing opens and doCatch is not called.
            if (CJPayCallBackCenter.getInstance().openSchemeWithContextInterface != null && activity != null) {
                CJPayCallBackCenter.getInstance().openSchemeWithContextInterface.openScheme(activity, schemeS)
            } else if (CJPayCallBackCenter.getInstance().openSchemeInterface != null) {
                CJPayCallBackCenter.getInstance().openSchemeInterface.openScheme(schemeS)
            }
        } catch (e: Exception) {
            // Only a thrown exception reaches doCatch.
            doCatch?.invoke()
        }
    }
}
