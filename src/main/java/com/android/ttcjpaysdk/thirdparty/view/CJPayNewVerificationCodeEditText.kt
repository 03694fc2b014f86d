package com.android.ttcjpaysdk.thirdparty.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The new-style SMS code field. Only its cursor blink type is named in the tree (by
 * CJPayNewVerificationCodeEditTextCursorBlinkRun1, its blink step).
 */
class CJPayNewVerificationCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {

    /** The cursor's blink, run by its step. */
    inner class CursorBlink
}
