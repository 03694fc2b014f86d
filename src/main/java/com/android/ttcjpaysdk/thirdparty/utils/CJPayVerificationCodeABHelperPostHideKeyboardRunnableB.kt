package com.android.ttcjpaysdk.thirdparty.utils

import android.content.Context

import com.android.ttcjpaysdk.base.ktextension.isAlive

class CJPayVerificationCodeABHelperPostHideKeyboardRunnableB(
    private val function: () -> Unit,
    private val helper: CJPayVerificationCodeABHelper,
    context: Context?
) : Runnable {
    private val contextInlined: Context? = context
    override fun run() {
        // function runs only when a context was supplied; a null context makes this a no-op.
        contextInlined?.let {
            if (it.isAlive()) {
                function.invoke()
            }
        }
    }
}
