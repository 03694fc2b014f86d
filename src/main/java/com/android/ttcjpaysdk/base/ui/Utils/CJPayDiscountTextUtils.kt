/*
 * Helpers for showing a discounted price. They decide whether the strikethrough layout applies,
 * switch visibility between two views, and turn tilde-marked text into a SpannableString with a
 * strikethrough span.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View

import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo

object CJPayDiscountTextUtils {
    const val CJ_PAY_STRIKE_THROUGH_TEXT_STYLE = "LINE"

    /**
     * A null payInfo makes takeIf unreachable, so the result is false.
     */
    fun shouldShowNewStyle(payInfo: CJPayPayInfo?): Boolean {
        return payInfo?.takeIf {
            // 指定了新样式字段
            it.price_zone_show_style == CJ_PAY_STRIKE_THROUGH_TEXT_STYLE
                    // 而且有推荐文案
                    && it.standard_rec_desc.isNotEmpty()
                    // 而且有展示金额
                    && it.standard_show_amount.isNotEmpty()
        } != null
    }

    fun hideFirstShowSecond(firstView: View?, secondView: View?) {
        firstView?.visibility = View.GONE
        secondView?.visibility = View.VISIBLE
    }

    fun strikeThroughTextProcess(info: String): SpannableString? {
        var spannableString: SpannableString? = null
        try {
            val startIndex = info.indexOfFirst { it == '~' }
            val endIndex = info.indexOfLast { it == '~' }
            // Expects the struck text wrapped in double tildes. For "a~~9.9~~b" the indices are 1
            // and 7, giving substring(3, 6) = "9.9", and the span covers 1 to 4 of "a9.9b".
            val strikeThroughText = info.substring(startIndex + 2, endIndex - 1)
            val processedText = info.replace("~", "")
            spannableString = SpannableString(processedText).apply {
                setSpan(StrikethroughSpan(), processedText.indexOf(strikeThroughText), processedText.indexOf(strikeThroughText) + strikeThroughText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            spannableString = null
        }

        return spannableString
    }
}
