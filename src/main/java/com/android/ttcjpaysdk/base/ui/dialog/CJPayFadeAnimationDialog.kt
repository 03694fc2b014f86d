/*
 * Base dialog that, when isDoAnim is true, applies a fade window animation when created and
 * adjusts the centered window position after each show using the owner context; when false it
 * behaves as a plain Dialog.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import jaldalix.plugin.union.R

open class CJPayFadeAnimationDialog(
    private val ownerContext: Context,
    themeResId: Int ,
    private val isDoAnim: Boolean = true
) : Dialog(ownerContext, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isDoAnim) {
            CJPayAnimationUtils.setWindowAnimations(window ,R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation)
        }
    }

    override fun show() {
        // The position is adjusted only after super.show has displayed the window.
        super.show()
        if (isDoAnim) {
            CJPayAnimationUtils.dialogCenterPosAdaptive(window, ownerContext)
        }
    }

}
