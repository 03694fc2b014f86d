package sdk.optional.union

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan

/**
 * 可点击链接工具类
 */
object ClickableLinkBuilder {

    fun createClickableText(
        fullText: String?,
        linkText: String,
        clickSpan: ClickableSpan
    ): SpannableString {
        val spannable = SpannableString(fullText ?: "")

        try {
            // Only the first occurrence gets the span. If linkText is not found, the text is
            // returned without it.
            val startIndex = spannable.toString().indexOf(linkText)
            if (startIndex >= 0) {
                spannable.setSpan(
                    clickSpan,
                    startIndex,
                    startIndex + linkText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
        }

        return spannable
    }
}
