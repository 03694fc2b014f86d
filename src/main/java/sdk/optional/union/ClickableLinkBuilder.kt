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
        params: String,
        clickSpan: ClickableSpan
    ): SpannableString {
        val element = SpannableString(fullText ?: "")

        try {
            // Only the first occurrence gets the span. If params is not found, the text is
            // returned without it.
            val startIndex = element.toString().indexOf(params)
            if (startIndex >= 0) {
                element.setSpan(
                    clickSpan,
                    startIndex,
                    startIndex + params.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
        }

        return element
    }
}
