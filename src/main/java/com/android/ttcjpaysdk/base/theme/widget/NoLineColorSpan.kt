package com.android.ttcjpaysdk.base.theme.widget

import android.text.TextPaint
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan

/**
 * Base for clickable spans that draw text without an underline, in the theme's agreement color.
 */
abstract class NoLineColorSpan : CJPayDebouncingClickableSpan() {
    /**
     * super is not called, so the default link color and underline never apply.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = CJPayThemeManager.instance.agreementTextColor
    }
}
