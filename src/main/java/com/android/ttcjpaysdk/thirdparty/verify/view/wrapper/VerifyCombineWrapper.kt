/*
 * Builds rows for a combined-payment breakdown from the pay info and shows or hides their
 * container. initData clears the list container and turns each combine_show_info entry into a
 * type/message pair. It passes the pairs and one text color to setCombineViews, which inflates one
 * item layout per pair. A message may mark a span with '$' signs; that span is shown bold and the
 * markers are removed. Margins from setMarginTop and setMarginBottom are read while rows are
 * built, so they must be set before initData to take effect.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.plugin.union.R

class VerifyCombineWrapper(contentView: View?, val payInfo: CJPayPayInfo?) : BaseWrapper(contentView) {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call below; each public method returns at once when
         * that call gives a non-null result.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    private val combineLayoutRoot: View?
    private val combineLayout: LinearLayout?
    private val lineSpacing: Int

    /**
     * Top margin of the first row and bottom margin of the last row, both zero until set; rows
     * between get lineSpacing above and no bottom margin.
     */
    private var marginTop: Int = 0
    private var marginBottom: Int = 0


    init {
        combineLayoutRoot =
            contentView?.findViewById(
                R.id.cj_pay_view_verify_combine_info_layout
            )
        combineLayout = contentView?.findViewById(R.id.verify_combine_layout)
        // Four density-independent pixels converted to pixels for the current screen, used as the
        // gap above every row but the first.
        lineSpacing = 4f.dip2px(context)
    }

    fun initData() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "8e114e6d64ffb0594159513756e0921b"
            ) != null
        ) {
            return
        }
        // Clearing first keeps repeated initData calls from appending a second copy of the rows;
        // setCombineViews itself never clears.
        combineLayout?.removeAllViews()
        // A null payInfo or null combine_show_info gives a null list, and setCombineViews then
        // adds nothing.
        val combineList = payInfo?.combine_show_info?.takeIf {
            payInfo != null
        }?.map {
            Pair(it.combine_type, it.combine_msg)
        }
        val textColor = context.resources.getColor(
            R.color.cj_pay_color_gray_161823_opacity_90
        )
        setCombineViews(combineList, textColor)
    }

    fun setCombineViews(combineList: List<Pair<String?, String?>?>?, textColor: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(combineList, textColor),
                this,
                changeQuickRedirect,
                false,
                "49efa13fef881cd4aaef1ca65ffc8309"
            ) != null
        ) {
            return
        }
        combineList?.let {
            for ((i, combine) in combineList.withIndex()) {
                val combineItemLayout = LayoutInflater.from(context).inflate(
                    R.layout.cj_pay_view_verify_combine_item_layout,
                    null
                )
                val itemTypeView =
                    combineItemLayout.findViewById<TextView?>(R.id.verify_combine_item_type)
                itemTypeView?.apply {
                    text = combine?.first
                    setTextColor(textColor)
                }
                val itemMsgView =
                    combineItemLayout.findViewById<TextView>(R.id.verify_combine_item_msg)
                itemMsgView.setTextColor(textColor)
                // Each entry needs a non-null message, since the !! below throws on a null one.
                var spannedText = combine?.second
                itemMsgView.text = spannedText
                val length = spannedText!!.length
                // With fewer than two '$' characters, startIndex is -1 or equals lastIndex, so the
                // plain text set above stays, markers included.
                val startIndex = spannedText.indexOf('$')
                val lastIndex = spannedText.lastIndexOf('$')
                // Text between the first and last '$' is shown bold, with the markers removed
                if (startIndex != -1 && startIndex != lastIndex) {
                    // Drops every '$', including any between the first and last, so inner markers
                    // never show.
                    spannedText = spannedText.filterNotTo(StringBuilder()) {
                        it == '$'
                    }.toString()
                    val sp = SpannableString(spannedText)
                    val fakeBoldFontSpan = FakeBoldColorSpan(
                        color = itemMsgView.context.resources.getColor(
                            R.color.cj_pay_color_gray_161823_opacity_90
                        )
                    )
                    // End subtracts every '$' removed before lastIndex, since each shifts later text
                    // left by one. "a$bc$d" gives 1 and 4, becomes "abcd", and [1, 3) bolds "bc".
                    sp.setSpan(
                        fakeBoldFontSpan,
                        startIndex,
                        lastIndex - (length - spannedText.length - 1),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    itemMsgView.text = sp
                }
                // For three rows, row 0 gets marginTop above and rows 1 and 2 get lineSpacing;
                // only row 2 gets marginBottom below. A single row gets both margins.
                val topMargin = if (i == 0) {
                    marginTop
                } else {
                    lineSpacing
                }
                val bottomMargin = if (i == combineList.size - 1) {
                    marginBottom
                } else {
                    0
                }
                val layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.setMargins(0, topMargin, 0, bottomMargin)
                combineItemLayout.layoutParams = layoutParams
                // When combineLayout is null, rows are still inflated but never attached.
                combineLayout?.addView(combineItemLayout)
            }
        }
    }

    fun showWrapper() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "dbf2d94a66c8a85514d3441ea5470b8a"
            ) != null
        ) {
            return
        }
        // Only the root's visibility changes; the rows stay in place between show and hide.
        combineLayoutRoot?.visibility = View.VISIBLE
    }

    fun hideWrapper() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "41f26e4d18fcace36699a70fa9e97b8f"
            ) != null
        ) {
            return
        }
        combineLayoutRoot?.visibility = View.GONE
    }

    fun setMarginTop(top: Int) {
        this.marginTop = top
    }

    fun setMarginBottom(bottom: Int) {
        this.marginBottom = bottom
    }
}
