package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager

/**
 * Helpers of the cashier's entry.
 */
object TTCJPayBaseUtils {
    /** Closes every page of the cashier that is open. */
    @JvmStatic
    fun finishAll() {
        CJPayActivityManager.finishAll(CJPayHostInfo.applicationContext)
    }
}
