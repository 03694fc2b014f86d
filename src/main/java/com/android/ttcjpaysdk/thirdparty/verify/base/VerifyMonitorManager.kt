/*
 * Notifies a listener only on the first doFirstPageShow call, passing the check type and a process
 * type taken from the shared VerifyVMContext.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base

class VerifyMonitorManager {
    interface OnFirstPageShowListener {
        fun onShow(checkType: String, processType: Int)
    }

    private var onFirstPageShowListener: OnFirstPageShowListener? = null

    fun getOnFirstPageShowListener(): OnFirstPageShowListener? {
        return onFirstPageShowListener
    }

    fun setOnFirstPageShowListener(onFirstPageShowListener: OnFirstPageShowListener?) {
        this.onFirstPageShowListener = onFirstPageShowListener
    }

    var vmContext: VerifyVMContext? = null

    private var isFirstShow: Boolean = true

    fun doFirstPageShow(checkType: String) {
        if (isFirstShow) {
            // processType: 1 for fast pay, otherwise 0
            onFirstPageShowListener?.onShow(
                checkType,
                if (vmContext?.verifyParams?.mIsFastPay == true) {
                    1
                } else {
                    0
                })
        }
        // Cleared even when no listener is set, so a listener attached after the first call is
        // never notified.
        isFirstShow = false
    }
}
