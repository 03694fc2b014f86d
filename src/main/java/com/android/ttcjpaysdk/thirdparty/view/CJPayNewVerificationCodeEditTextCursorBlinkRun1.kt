/*
 * Wraps a CursorBlink as a no-argument Kotlin function; invoke first offers the call to PatchProxy
 * and returns early when it answers, otherwise it runs invoke_2.
 */
package com.android.ttcjpaysdk.thirdparty.view

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CJPayNewVerificationCodeEditTextCursorBlinkRun1 internal constructor(
    private val cursorBlink: CJPayNewVerificationCodeEditText.CursorBlink
) : kotlin.jvm.functions.Function0<kotlin.Unit> {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun invoke() {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "6f463e6081c50dcba3d080ee58ee2977")?.let { return }
        invoke_2()
    }

    fun invoke_2() {}
}
