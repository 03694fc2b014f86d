/*
 * Builds a non-cancelable tips dialog with a bold title, a list of sub-title and sub-content rows,
 * and one close button. The constructor inflates the layout, wires the button and sizes the
 * container. setData then fills the title and rebuilds the rows from an IconTips, and
 * setActionListener registers the callback that runs after the button dismisses the dialog. Both
 * setters return the dialog, so calls can chain before showing it.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import jaldalix.plugin.union.R

class CJPayTipsDialog : CJPayFadeAnimationDialog {

    private lateinit var titleTextView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var singleBtn: TextView

    /**
     * Stays null until setActionListener is called; the close button still dismisses without it.
     */
    private var actionListener = null as OnActionListener?

    constructor(context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer) : super(context, themeResId){
        init()
    }

    private fun init(){
        val contentView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_tips_dialog_layout, null)
        setContentView(contentView)
        // Back presses and outside touches do not close the dialog, so the button is the way out.
        setCancelable(false)
        titleTextView = contentView.findViewById(R.id.cj_pay_tips_dialog_title)
        contentLayout = contentView.findViewById(R.id.cj_pay_tips_dialog_content)
        singleBtn = contentView.findViewById(R.id.cj_pay_tips_dialog_single_btn_view)
        singleBtn.setDebouncingOnClickListener {
            // Dismisses first, then notifies the listener, if one is set.
            dismissSafely()
            actionListener?.onClickClose()
        }

        CJPayFakeBoldUtils.fakeBold(titleTextView)
        CJPayFakeBoldUtils.fakeBold(singleBtn)

        // 272 is in dp, measured against a 375dp-wide reference screen.
        setContainerLayoutParams(context, 272, contentView)
    }

    fun setData(tips: IconTips?): CJPayTipsDialog {
        val tempData = tips ?: return this
        // A null tips, an empty title or an empty content list leaves the dialog unchanged,
        // including any rows from an earlier call.
        if(TextUtils.isEmpty(tempData.title) || tempData.content_list.isEmpty()){
            return this
        }

        titleTextView.text = tempData.title
        // Clearing first keeps repeated setData calls from stacking duplicate rows.
        contentLayout.removeAllViews()

        tempData.content_list.forEachIndexed { index, contentInfo ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_tips_dialog_layout, null)
            val itemTitle = itemView.findViewById<TextView>(R.id.cj_pay_tips_item_title)
            val itemContent = itemView.findViewById<TextView>(R.id.cj_pay_tips_item_content)

            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every row, including the first, gets an 8dp top margin.
            layoutParams.setMargins(0, CJPayBasicUtils.dipToPX(context, 8f), 0 ,0)
            itemView.layoutParams = layoutParams

            // Each text view is made visible only when its text is non-empty; otherwise it keeps
            // the visibility from the item layout.
            if(!TextUtils.isEmpty(contentInfo.sub_title)){
                itemTitle.visibility = View.VISIBLE
                itemTitle.text = contentInfo.sub_title
                CJPayFakeBoldUtils.fakeBold(itemTitle)
            }

            if(!TextUtils.isEmpty(contentInfo.sub_content)){
                itemContent.visibility = View.VISIBLE
                itemContent.text = contentInfo.sub_content
            }

            contentLayout.addView(itemView)
        }

        return this
    }

    fun setActionListener(listener: OnActionListener) : CJPayTipsDialog{
        actionListener = listener
        return this
    }


    interface OnActionListener{
        fun onClickClose()
    }

    /**
     * Scales a dp width proportionally to the real screen: at 3x density on a 1080px screen, 816px
     * / 1125px ≈ 0.725, so the result is 783px.
     */
    private fun getDialogWidth(context: Context, inWidth: Int): Int {
        if (inWidth <= 0) {
            return inWidth
        }

        val widthPx: Float = CJPayBasicUtils.getScreenWidth(context).toFloat()
        val inWidthPx = CJPayBasicUtils.dipToPX(context, inWidth.toFloat())
        val dialogWidth = CJPayBasicUtils.dipToPX(context, 375F).toFloat()
        val ratio = inWidthPx / dialogWidth
        return (widthPx * ratio).toInt()
    }

    /**
     * 重新设置布局
     */
    private fun setContainerLayoutParams(context: Context, inWidth: Int, contentContainer: View) {
        // Widths above 375 or below 0 fall back to 272. Zero passes through, gives a width of 0,
        // and leaves the layout params untouched.
        val width = getDialogWidth(context, if (inWidth > 375 || inWidth < 0) 272 else inWidth)
        if (width > 0) {
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.width = width
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
            contentContainer.layoutParams = layoutParams
        }
    }
}
