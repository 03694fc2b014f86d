/*
 * Maps a list of payment methods to confirm-page rows, choosing a view holder and layout from each
 * entry's paymentType and the screen orientation. The row count depends on the show number kept by
 * the parent class. When isCanCollapse holds, only getShowNum()+1 rows are shown, taken from the
 * front of data. Otherwise, entries typed "morepaymethod" are stripped from data before its size
 * is returned. clearAdapterShowNum resets that number to 0 and strips the same entries, so the
 * next count shows every remaining row.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.adapter

import android.content.Context
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.GroupTypeDyPayLandViewHolder
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.GroupTypeDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.MoreTypeDyViewHolder
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.SingleTypeDyPayLandViewHolder
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.SingleTypeDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class ConfirmDyPayAdapter(val context: Context) : ConfirmAdapterProxy(context) {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from one another.
     */
    companion object {
        const val VIEW_TYPE_GROUP_NORMAL_DY: Int = 0
        const val VIEW_TYPE_SINGLE_NORMAL_DY: Int = 1
        const val VIEW_TYPE_MORE_TYPE_PAY_DY: Int = 2
    }

    override fun getItemCount(): Int {
        // Example: with 5 entries and a show number of 3, isCanCollapse is true and 4 rows appear,
        // the last one bound to data[3]; with a show number of 0 the else branch runs.
        return if(isCanCollapse()) {
            getShowNum() + 1
        } else {
            // Counting here edits data itself, so a removed "morepaymethod" entry is gone for
            // later binding and for isCanCollapse, whose upper bound is data.size. Removal goes
            // through the iterator so the walk stays valid.
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                val payInfo = iterator.next() as PaymentMethodInfo
                if (payInfo.paymentType == "morepaymethod") {
                    iterator.remove()
                }
            }
            data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // "bytepay" gets the group type; any unknown payment type falls back to the single-row
        // type, the same as "dypay".
        return when (data[position].paymentType) {
            "bytepay" -> {
                VIEW_TYPE_GROUP_NORMAL_DY
            }
            "dypay" -> {
                VIEW_TYPE_SINGLE_NORMAL_DY
            }
            "morepaymethod" -> {
                VIEW_TYPE_MORE_TYPE_PAY_DY
            }
            else -> {
                VIEW_TYPE_SINGLE_NORMAL_DY
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Group and single types each have a landscape and a portrait holder, while the more-type
        // row uses one layout in both orientations. The else branch repeats the single type for
        // any other code.
        return when (viewType) {
            VIEW_TYPE_GROUP_NORMAL_DY -> {
                if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                    GroupTypeDyPayLandViewHolder(
                        inflate.inflate(
                            R.layout.cj_pay_item_confirm_group_type_dy_pay_land_layout,
                            parent,
                            false
                        )
                    )
                } else {
                    GroupTypeDyPayViewHolder(
                        inflate.inflate(
                            R.layout.cj_pay_item_confirm_group_type_dy_pay_layout,
                            parent,
                            false
                        )
                    )
                }
            }
            VIEW_TYPE_SINGLE_NORMAL_DY -> {
                if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                    SingleTypeDyPayLandViewHolder(
                        inflate.inflate(
                            R.layout.cj_pay_item_confirm_single_type_two_layout,
                            parent,
                            false
                        )
                    )
                } else {
                    SingleTypeDyPayViewHolder(
                        inflate.inflate(
                            R.layout.cj_pay_item_confirm_single_type_portrait_layout,
                            parent,
                            false
                        )
                    )
                }
            }
            VIEW_TYPE_MORE_TYPE_PAY_DY -> {
                MoreTypeDyViewHolder(
                    inflate.inflate(
                        R.layout.cj_pay_item_confirm_more_type_layout,
                        parent,
                        false
                    )
                )
            } else -> {
                if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
                    SingleTypeDyPayLandViewHolder(
                        inflate.inflate(
                            R.layout.cj_pay_item_confirm_single_type_two_layout,
                            parent,
                            false
                        )
                    )
                } else {
                    SingleTypeDyPayViewHolder(
                        inflate.inflate(
                            R.layout.cj_pay_item_confirm_single_type_portrait_layout,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val payinfo = data[position]
        // Holders that are not a BaseViewHolder get neither data nor a margin change.
        if (holder is BaseViewHolder) {
            holder.bindData(payinfo)
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Only the first row gets a 4dp top margin. Every other row is reset to 0 because a
            // recycled holder may still carry the margin from an earlier use at position 0.
            if(position==0){
                lp.topMargin = CJPayBasicUtils.dipToPX(
                    context, 4f
                )
            }else{
                (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
            }
        }
    }

    override fun isCanCollapse(): Boolean {
        // True only when a positive show number is smaller than the list size: 3 of 5 collapses,
        // while 0 or 5 of 5 does not.
        return getShowNum() > 0 && getShowNum() < data.size
    }

    override fun clearAdapterShowNum() {
        // Setting 0 makes isCanCollapse false, so the next getItemCount takes the full-list
        // branch.
        setShowNum(0)
        val it = data.iterator()
        while (it.hasNext()) {
            val payInfo = it.next() as PaymentMethodInfo
            if (payInfo.paymentType == "morepaymethod") {
                it.remove()
            }
        }
    }


}
