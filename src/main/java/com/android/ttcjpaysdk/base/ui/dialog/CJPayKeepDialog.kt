/*
 * Shows a fixed-width, non-cancelable retention dialog with a close icon, one continue button and
 * an optional alternate-verification link, and forwards each click to KeepDialogActionListener.
 * Views are bound once during construction. Callers then configure the dialog through chained
 * setters that return the same instance. setContent sends a String to a single text line with a
 * '$'-delimited highlight, or a list of RetainMessageInfo to a stack of inflated rows, and hides
 * whichever view it does not use. The row layout depends on isNewVoucherType, so
 * setIsNewVoucherType must be called before setContent to take effect.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import jaldalix.plugin.union.R
import java.util.ArrayList

class CJPayKeepDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")
) : CJPayFadeAnimationDialog(context, themeResId) {

    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var contentListLayout: LinearLayout
    private lateinit var singleBtn: CJPayCustomButton
    private lateinit var anotherVerifyType: TextView
    /**
     * Receives the three click callbacks; while it is null, clicks on the close icon, button and
     * link do nothing.
     */
    var actionListener: KeepDialogActionListener? = null
    /**
     * Chooses the row layout and the later overrides in setMsgList, and is read only when rows are
     * built.
     */
    private var isNewVoucherType = false

    init {
        init()
    }

    private fun init() {
        val dialogView = View.inflate(context, com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.layout.cj_pay_view_keep_dialog_layout, "layout", "cj_pay_view_keep_dialog_layout"), null)
        setContentView(dialogView)
        // Back presses do not dismiss the dialog, so closing is left to the listener or the
        // caller.
        setCancelable(false)
        closeImage = dialogView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.keep_dialog_close_image, "id", "keep_dialog_close_image"))
        titleTextView = dialogView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.keep_dialog_title, "id", "keep_dialog_title"))
        contentTextView = dialogView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.keep_dialog_text, "id", "keep_dialog_text"))
        contentListLayout = dialogView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.content_list_layout, "id", "content_list_layout"))
        singleBtn = dialogView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.keep_dialog_btn, "id", "keep_dialog_btn"))
        anotherVerifyType = dialogView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.keep_dialog_another_verify_type, "id", "keep_dialog_another_verify_type"))

        closeImage.setDebouncingOnClickListener {
            actionListener?.onClose()
        }
        singleBtn.setDebouncingOnClickListener {
            actionListener?.onContinue()
        }
        anotherVerifyType.setDebouncingOnClickListener {
            actionListener?.onAnotherVerify()
        }

        // Fixes the dialog width at 280dp converted to pixels, while the height follows the
        // content.
        dialogView.layoutParams.width = CJPayBasicUtils.dipToPX(context, 280f)
        dialogView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }


    fun setTitle(title: String): CJPayKeepDialog {
        titleTextView.text = title
        return this;
    }

    fun setButtonText(buttonDesc: String): CJPayKeepDialog {
        singleBtn.text = buttonDesc
        return this
    }

    fun setAnotherVerifyType(verifyDesc: String): CJPayKeepDialog {
        // A non-empty description shows the alternate-verification link and gives the continue
        // button a 13dp bottom margin; an empty one hides the link.
        if (verifyDesc.isNotEmpty() && anotherVerifyType != null) {
            anotherVerifyType.text = verifyDesc
            anotherVerifyType.visibility = View.VISIBLE
            // The cast requires the button's parent to be a RelativeLayout, otherwise it throws.
            val rl = singleBtn.layoutParams as RelativeLayout.LayoutParams
            rl.bottomMargin = CJPayBasicUtils.dipToPX(anotherVerifyType?.context, 13f)
        } else {
            anotherVerifyType.visibility = View.GONE
        }
        return this
    }

    fun setIsNewVoucherType(newType: Boolean): CJPayKeepDialog {
        isNewVoucherType = newType
        return this
    }

    /**
     * Content that is neither a String nor an ArrayList leaves the dialog unchanged.
     */
    fun setContent(content: Any): CJPayKeepDialog {
        if (content is String) {
            setMessage(content)
        } else if (content is ArrayList<*>) {
            // The element type is not checked here; setMsgList later reads each element as a
            // RetainMessageInfo when it builds the rows.
            val msgList: ArrayList<RetainMessageInfo>? = if (content is ArrayList<*>) {
                content as ArrayList<RetainMessageInfo>
            } else {
                null
            }
            setMsgList(msgList)
        }
        return this
    }

    private fun setMessage(contentText: String): CJPayKeepDialog {
        // An empty string hides the text view. The list view is hidden in either case, so only one
        // form of content shows.
        contentTextView.visibility = if (contentText == "") View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE
        // Text between the first and last '$' is highlighted; the '$' markers are stripped
        val indexFirst = contentText.indexOfFirst { c -> c == '$' }
        val indexLast = contentText.indexOfLast { c -> c == '$' }
        // A highlight needs at least two '$' characters. A single '$' or none falls through to the
        // plain branch, which keeps any '$' in the shown text.
        if (indexFirst != -1 && indexFirst != indexLast) {
            val rawText = buildString {
                contentText.forEach { char ->
                    if (char != '$') {
                        append(char)
                    }
                }
            }
            val text = SpannableString(rawText)
            CJPayHostInfo.applicationContext?.let {
                // For "a$bc$d", indexFirst is 1 and indexLast is 4. Stripping gives "abcd", and
                // the span [1, 3) covers "bc", because removing the first '$' shifts the later
                // characters left by one. If applicationContext is null, the stripped text is
                // shown without the span.
                text.setSpan(
                    FakeBoldColorSpan(0f, it.resources.getColor(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.color.cj_pay_color_orange_FF6E26, "color", "cj_pay_color_orange_FF6E26"))),
                    indexFirst,
                    indexLast - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTextView.text = text
        } else {
            contentTextView.text = contentText
        }
        return this
    }

    private fun setMsgList(infoList: ArrayList<RetainMessageInfo>?): CJPayKeepDialog {
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        // Clearing the old rows lets setContent be called again without stacking duplicate rows.
        contentListLayout.removeAllViews()

        val heightPx = CJPayBasicUtils.dipToPX(context, 64f)
        val marginPx = CJPayBasicUtils.dipToPX(context, 20f)

        // A null list leaves the list view visible but empty.
        infoList?.let {
            for ((index, info) in it.withIndex()) {
                val itemView: View
                if (isNewVoucherType) {
                    itemView = View.inflate(context, com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.layout.cj_pay_item_keep_dialog_layout_2, "layout", "cj_pay_item_keep_dialog_layout_2"), null)
                } else {
                    itemView = View.inflate(context, com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.layout.cj_pay_item_keep_dialog_layout, "layout", "cj_pay_item_keep_dialog_layout"), null)
                }

                // The first row gets a 10dp top margin and later rows 8dp; every row is 64dp tall
                // with 20dp side margins.
                val paddingTop = CJPayBasicUtils.dipToPX(context, if (index == 0) 10f else 8f)
                val itemViewLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPx
                )
                itemViewLayoutParams.setMargins(marginPx, paddingTop, marginPx, 0)
                itemView.layoutParams = itemViewLayoutParams

                val leftMsgTopText: TextView = itemView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.cj_pay_keep_dialog_item_left_top_text, "id", "cj_pay_keep_dialog_item_left_top_text"))
                // The top label is made visible only when top_left_msg is non-empty; otherwise it
                // keeps the layout's default visibility.
                if (!TextUtils.isEmpty(info.top_left_msg)) {
                    leftMsgTopText.visibility = View.VISIBLE
                    leftMsgTopText.text = info.top_left_msg
                }
                val leftMsgUnitText: TextView = itemView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.cj_pay_keep_dialog_item_left_unit, "id", "cj_pay_keep_dialog_item_left_unit"))
                val leftMsgText: TextView = itemView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.cj_pay_keep_dialog_item_left_amount, "id", "cj_pay_keep_dialog_item_left_amount"))
                val leftMsgSingleText: TextView = itemView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.cj_pay_keep_dialog_item_left_text, "id", "cj_pay_keep_dialog_item_left_text"))
                CJPayFontUtils.setNumberNoiseReductionFontTypeface(
                    context, leftMsgUnitText
                )
                CJPayFontUtils.setNumberNoiseReductionFontTypeface(
                    context, leftMsgText
                )

                // Type 2 shows left_msg as a single text; any other type shows it as an amount
                // beside the unit view.
                if (info.left_msg_type == 2) {
                    leftMsgSingleText.text = info.left_msg
                    leftMsgSingleText.visibility = View.VISIBLE
                    leftMsgUnitText.visibility = View.GONE
                    leftMsgText.visibility = View.GONE
                } else {
                    leftMsgText.text = info.left_msg
                    leftMsgUnitText.visibility = View.VISIBLE
                    leftMsgText.visibility = View.VISIBLE
                    leftMsgSingleText.visibility = View.GONE
                }

                val rightMsgText: TextView = itemView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.cj_pay_keep_dialog_item_right_text, "id", "cj_pay_keep_dialog_item_right_text"))
                rightMsgText.text = info.right_msg
                contentListLayout.addView(itemView)

                // The new voucher layout then overrides that choice and hides the unit view. Type
                // 2 moves left_msg into the amount view and hides the single text. Other types
                // keep the amount and put the cj_pay_chinese_text_yuan string into the single text
                // view.
                if (isNewVoucherType) {
                    val leftMsgMidText: TextView = itemView.findViewById(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.id.cj_pay_keep_dialog_item_left_mid_text, "id", "cj_pay_keep_dialog_item_left_mid_text"))
                    leftMsgUnitText.visibility = View.GONE
                    if (info.left_msg_type == 2) {
                        leftMsgText.visibility = View.VISIBLE
                        leftMsgText.text = info.left_msg
                        leftMsgSingleText.visibility = View.GONE
                    } else {
                        leftMsgSingleText.visibility = View.VISIBLE
                        leftMsgSingleText.text = leftMsgSingleText.context.resources.getString(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.string.cj_pay_chinese_text_yuan, "string", "cj_pay_chinese_text_yuan"))
                    }
                    // When isMsgShowAtLeft is true, top_left_msg moves from the top label to the
                    // mid label.
                    if (info.isMsgShowAtLeft()) {
                        leftMsgMidText.visibility = View.VISIBLE
                        leftMsgMidText.text = info.top_left_msg
                        leftMsgTopText.visibility = View.GONE
                    }
                }

            }
        }

        return this
    }

    /**
     * The callbacks fire on clicks of the close icon, the continue button and the
     * alternate-verification link, in that order.
     */
    interface KeepDialogActionListener {
        fun onClose()
        fun onContinue()
        fun onAnotherVerify()
    }

}
