package com.android.ttcjpaysdk.thirdparty.utils

import android.content.Context

import com.android.ttcjpaysdk.base.ktextension.isAlive

class CJPayVerificationCodeABHelperPostHideKeyboardRunnableB(
    private val function: () -> Unit,
    private val helper: CJPayVerificationCodeABHelper,
    private val context: Context?
) : Runnable {
    override fun run() {
        // function runs only when a context was supplied and is still alive; a null context makes
        // this a no-op.
        context?.let {
            if (it.isAlive()) {
                function.invoke()
            }
        }
    }
}
