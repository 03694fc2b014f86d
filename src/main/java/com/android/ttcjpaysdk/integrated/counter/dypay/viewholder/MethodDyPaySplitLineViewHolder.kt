package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import jaldalix.plugin.union.R

class MethodDyPaySplitLineViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val splitText: TextView = itemView.findViewById(R.id.transparent_split_line_text)

    fun getSplitText(): TextView {
        return splitText
    }

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // Null or empty text clears the view, so a reused holder does not keep the
        // text shown for an earlier item.
        if (!TextUtils.isEmpty(info.split_Line_text)) {
            splitText.text = info.split_Line_text
        } else {
            splitText.text = ""
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
