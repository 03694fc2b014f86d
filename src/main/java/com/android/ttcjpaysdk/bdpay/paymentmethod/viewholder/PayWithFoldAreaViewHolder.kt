/*
 * Extends the normal payment row with a footer that folds or expands the method list. The footer's
 * expanded state lives in the shared ShareData.isExpanded flag rather than in the holder. Each tap
 * reports the current state to the adapter listener, flips the flag, and then swaps the footer
 * text and arrow icon to match the new state.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.bdpay.paymentmethod.ShareData
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class PayWithFoldAreaViewHolder(itemView: View) : NormalPayViewHolder(itemView) {

    private val foldRootView: View
    private val foldTextView: TextView
    /**
     * This is the footer's own arrow, separate from the parent's private row arrow.
     */
    private val arrowView: ImageView

    /**
     * Built the same way as the parent's context, because that field is private there.
     */
    private val context: Context = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContext(itemView.context, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union")

    init {
        foldRootView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_method_fold_layout, "id", "cj_pay_method_fold_layout"))
        foldTextView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_method_fold_text, "id", "cj_pay_method_fold_text"))
        arrowView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_method_fold_arrow, "id", "cj_pay_method_fold_arrow"))
    }

    /**
     * The parent binding runs first. After that, only the footer's click listener is installed,
     * and its text and arrow are changed only inside the click handler.
     */
    override fun bindData(info: MethodPayTypeInfo) {
        super.bindData(info)
        foldRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The listener receives the state before the toggle. For example, when the flag is
                // false, the listener gets false, the flag becomes true, and the footer switches
                // to the fold text with the up arrow.
                onMethodAdapterListener?.onMethodFoldClick(ShareData.isExpanded)
                ShareData.isExpanded = !ShareData.isExpanded
                if (ShareData.isExpanded) {
                    foldTextView.text = (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_method_bottom_text_folded_left_fold, "string", "cj_pay_method_bottom_text_folded_left_fold"))
                    arrowView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_arrow_up, "drawable", "cj_pay_icon_arrow_up"))
                } else {
                    foldTextView.text = (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") as Context).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_method_bottom_text_folded_left_expand, "string", "cj_pay_method_bottom_text_folded_left_expand"))
                    arrowView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_arrow_down, "drawable", "cj_pay_icon_arrow_down"))
                }
            }
        })
    }
}
