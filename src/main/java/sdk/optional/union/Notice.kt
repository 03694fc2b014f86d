/*
 * Shows a one-line notice through NoticePopup.instance, either as plain text or with a coloured
 * trailing action that has a click listener. Callers can use the static companion functions, which
 * wrap the activity and listener and delegate to the single NoticeBuilder held in builder. The
 * builder wraps them again, takes its text from a string resource or a String, and colours the
 * last actionLength characters for the action variants. It then hands the text and an optional
 * listener to the popup. Each entry point first asks PatchProxy and returns early when it yields a
 * result.
 */
package sdk.optional.union

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

class Notice {
    /**
     * Does the actual work. Its four methods mirror the companion's and can also be called on a
     * NoticeBuilder directly.
     */
    class NoticeBuilder {
        fun showTextRes(activity: Activity, textRes: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, textRes),
                    this,
                    changeQuickRedirect,
                    false,
                    "e3ae3f0356da9fe6ccee2870de08590d"
                ) != null
            ) {
                return
            }
            val context: Activity = ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity
            // Text is read from the Resources that ZeusTransformUtils returns for the wrapped
            // activity under the plugin key. A textRes missing there makes getText throw
            // Resources.NotFoundException, and any styling stored in the resource is kept.
            val text = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                .getText(textRes)
            val popup: NoticePopup = NoticePopup.instance
            // Passes a null listener, unlike the two action variants below.
            popup.show(context, text, null)
        }

        fun showText(activity: Activity, text: String) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, text),
                    this,
                    changeQuickRedirect,
                    false,
                    "886d5d59a0b0434eef37074d9f3389b0"
                ) != null
            ) {
                return
            }
            val context: Activity = ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity
            val popup: NoticePopup = NoticePopup.instance
            // The String is only cast to CharSequence, so the popup receives it without any spans.
            val charSequence: CharSequence = ZeusTransformUtils.preCheckCast(
                text,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence
            popup.show(context, charSequence, null)
        }

        fun showTextResWithAction(
            activity: Activity,
            textRes: Int,
            actionLength: Int,
            clickListener: View.OnClickListener
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        activity,
                        textRes,
                        actionLength,
                        clickListener
                    ),
                    this,
                    changeQuickRedirect,
                    false,
                    "20725d8cac9266d7054d0ad24b019018"
                ) != null
            ) {
                return
            }
            val context: Activity = ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity
            // The listener is wrapped the same way as the activity before it reaches the popup.
            val listener: View.OnClickListener = ZeusTransformUtils.wrapperContextForParams(
                clickListener,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
            // This uses the same resource lookup as showTextRes. Spans already present in the
            // resource text are copied into the SpannableString below.
            val content = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getText(textRes)
            // Colours the trailing action with a span from content.length - actionLength to
            // content.length. For example, a 22-character text ending in Retry with actionLength 5
            // gives a span from 17 to 22, exactly Retry. actionLength must lie between 0 and the
            // text length, or setSpan throws IndexOutOfBoundsException.
            val action = SpannableString(content).apply {
                setSpan(
                    ForegroundColorSpan(
                        ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(
                            ZeusTransformUtils.mapRes(R.color.union_popup_action, "color", "union_popup_action")
                        )
                    ),
                    content.length - actionLength,
                    content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val popup: NoticePopup = NoticePopup.instance
            // The popup gets both the styled text and the wrapped listener, so the action has a
            // handler attached.
            popup.show(context, action, listener)
        }

        fun showTextWithAction(
            activity: Activity,
            text: String,
            actionLength: Int,
            clickListener: View.OnClickListener
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, text, actionLength, clickListener),
                    this,
                    changeQuickRedirect,
                    false,
                    "47f94591ba9315f277cf0b0796847dac"
                ) != null
            ) {
                return
            }
            val context: Activity = ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity
            val listener: View.OnClickListener = ZeusTransformUtils.wrapperContextForParams(
                clickListener,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
            // Same steps as showTextResWithAction, except the text comes directly from the String.
            // The span bounds use text.length, which equals content.length because content is the
            // same object cast.
            val content: CharSequence = ZeusTransformUtils.preCheckCast(
                text,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence
            val action = SpannableString(content).apply {
                setSpan(
                    ForegroundColorSpan(
                        ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getColor(
                            ZeusTransformUtils.mapRes(R.color.union_popup_action, "color", "union_popup_action")
                        )
                    ),
                    text.length - actionLength,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val popup: NoticePopup = NoticePopup.instance
            popup.show(context, action, listener)
        }

        /**
         * This field is separate from Notice's own changeQuickRedirect, and only the builder
         * methods consult it.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * One shared builder backs all four static functions, so they keep no state of their own.
         */
        @JvmField
        val builder: NoticeBuilder = NoticeBuilder()

        /**
         * JvmStatic lets Java callers write Notice.showTextRes directly. The PatchProxy check
         * passes null as the receiver and true, while the builder methods pass this and false.
         */
        @JvmStatic
        fun showTextRes(activity: Activity, textRes: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, textRes), null,
                    changeQuickRedirect, true, "bced35ea3901a7a5ab6ac5951a2c5025"
                ) != null
            ) {
                return
            }
            // The activity is wrapped here and then wrapped once more inside the builder method.
            builder.showTextRes(
                ZeusTransformUtils.wrapperContextForParams(
                    activity,
                    Activity::class.java,
                    "jaldalix.plugin.union"
                ) as Activity, textRes
            )
        }

        @JvmStatic
        fun showText(activity: Activity, text: String) {
            // Same early-return check as the other companion functions, with its own identifying
            // string.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, text), null, changeQuickRedirect,
                    true, "68c6751deffe9a1afbf4b7e6ecba1528"
                ) != null
            ) {
                return
            }
            builder.showText(
                ZeusTransformUtils.wrapperContextForParams(
                    activity,
                    Activity::class.java,
                    "jaldalix.plugin.union"
                ) as Activity, text
            )
        }

        @JvmStatic
        fun showTextResWithAction(
            activity: Activity,
            textRes: Int,
            actionLength: Int,
            clickListener: View.OnClickListener
        ) {
            // Same null-receiver, true-flag check as the other static entry points.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        activity,
                        textRes,
                        actionLength,
                        clickListener
                    ), null, changeQuickRedirect, true, "f1464b9cca923e0e38d922e253db47ad"
                ) != null
            ) {
                return
            }
            // The activity and the click listener are both wrapped before delegating. actionLength
            // is forwarded unchanged, so the range rule enforced by setSpan in the builder still
            // applies.
            builder.showTextResWithAction(
                ZeusTransformUtils.wrapperContextForParams(
                    activity,
                    Activity::class.java,
                    "jaldalix.plugin.union"
                ) as Activity, textRes, actionLength,
                ZeusTransformUtils.wrapperContextForParams(
                    clickListener,
                    View.OnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as View.OnClickListener
            )
        }

        @JvmStatic
        fun showTextWithAction(
            activity: Activity,
            text: String,
            actionLength: Int,
            clickListener: View.OnClickListener
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        activity,
                        text,
                        actionLength,
                        clickListener
                    ), null, changeQuickRedirect, true, "9e370dd5b25c9ade7b1831570fe7a247"
                ) != null
            ) {
                return
            }
            // Delegates like showTextResWithAction. Here the span bounds come from the raw
            // String's length.
            builder.showTextWithAction(
                ZeusTransformUtils.wrapperContextForParams(
                    activity,
                    Activity::class.java,
                    "jaldalix.plugin.union"
                ) as Activity, text, actionLength,
                ZeusTransformUtils.wrapperContextForParams(
                    clickListener,
                    View.OnClickListener::class.java,
                    "jaldalix.plugin.union"
                ) as View.OnClickListener
            )
        }
    }
}
