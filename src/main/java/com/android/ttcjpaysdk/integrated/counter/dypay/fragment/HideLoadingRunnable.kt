/*
 * Singleton Runnable that hides the brand loading view, meant for posting to the UI thread.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.fragment

import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils

object HideLoadingRunnable : Runnable {
    override fun run() {
        CJPayDyBrandLoadingUtils.hideLoading()
    }
}
