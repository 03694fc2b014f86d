/*
 * Shows payment methods in a RecyclerView, using one of three row layouts for each entry. A caller
 * fills the rows through dataChangedNotify, and getItemViewType maps each entry's view_type to a
 * layout code. onCreateViewHolder then inflates the matching holder with the wrapped context, and
 * onBindViewHolder hands the entry and the current listener to that holder. Set the listener
 * before rows are bound, because holders receive it only when they are bound.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v7.widget.RecyclerView

class PaymentMethodAdapter(context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Layouts are inflated from this wrapped context, not from the parent view's context.
     */
    private val context: Context = ZeusTransformUtils.wrapperContext(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context,
        "jaldalix.plugin.union"
    )
    /**
     * The adapter owns this list. dataChangedNotify copies into it, so later edits to the caller's
     * list stay unseen until the next call.
     */
    private var data: ArrayList<MethodPayTypeInfo> = arrayListOf()
    var onMethodAdapterListener: OnMethodAdapterListener? = null
        set(value) {
            // Holders bound after this assignment get the wrapped value, while rows already bound
            // keep the listener they had.
            field = ZeusTransformUtils.wrapperContextForParams(value, OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as OnMethodAdapterListener?
        }

    /**
     * Holders use these callbacks to report a chosen method with its row position, or a toggle of
     * the fold area.
     */
    interface OnMethodAdapterListener {
        fun onSelectBalance(info: MethodPayTypeInfo, position: Int)
        fun onSelectBindCard(info: MethodPayTypeInfo, position: Int)
        fun onSelectBankCard(info: MethodPayTypeInfo, position: Int)
        fun onMethodFoldClick(isExpanded: Boolean)
    }

    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them.
     */
    companion object {
        const val VIEW_TYPE_DY_PAY = 0
        const val VIEW_SPLIT_LINE = 1
        const val VIEW_FOLD_AREA = 2
    }

    /**
     * Any code other than 1 or 2 falls through to the normal row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_SPLIT_LINE -> PayWithSplitLineViewHolder(
                ZeusTransformUtils.inflate(
                LayoutInflater.from(context),
                ZeusTransformUtils.mapRes(
                    jaldalix.plugin.union.R.layout.cj_pay_item_pay_with_split_line_layout,
                    "layout",
                    "cj_pay_item_pay_with_split_line_layout"
                ),
                parent,
                false,
                    "jaldalix.plugin.union"
                        )
            )
            VIEW_FOLD_AREA -> PayWithFoldAreaViewHolder(
                ZeusTransformUtils.inflate(
                LayoutInflater.from(context),
                ZeusTransformUtils.mapRes(
                    jaldalix.plugin.union.R.layout.cj_pay_item_pay_with_fold_area_layout,
                    "layout",
                    "cj_pay_item_pay_with_fold_area_layout"
                ),
                parent,
                false,
                        "jaldalix.plugin.union"
                            )
            )
            else -> NormalPayViewHolder(
                ZeusTransformUtils.inflate(
                LayoutInflater.from(context),
                ZeusTransformUtils.mapRes(
                    jaldalix.plugin.union.R.layout.cj_pay_item_normal_pay_layout,
                    "layout",
                    "cj_pay_item_normal_pay_layout"
                ),
                parent,
                false,
                        "jaldalix.plugin.union"
                            )
            )
        }
    }

    /**
     * Split-line rows get neither data nor listener, fold-area rows get only the listener, and
     * normal rows get both.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = ZeusTransformUtils.preCheckCast(data[position], MethodPayTypeInfo::class.java, "jaldalix.plugin.union") as MethodPayTypeInfo
        if (ZeusTransformUtils.instanceOf(holder, NormalPayViewHolder::class.java)) {
            (ZeusTransformUtils.preCheckCast(holder, NormalPayViewHolder::class.java, "jaldalix.plugin.union") as NormalPayViewHolder).bindData(info)
            (ZeusTransformUtils.preCheckCast(holder, NormalPayViewHolder::class.java, "jaldalix.plugin.union") as NormalPayViewHolder).onMethodAdapterListener = onMethodAdapterListener
        } else if (ZeusTransformUtils.instanceOf(holder, PayWithFoldAreaViewHolder::class.java)) {
            (ZeusTransformUtils.preCheckCast(holder, PayWithFoldAreaViewHolder::class.java, "jaldalix.plugin.union") as PayWithFoldAreaViewHolder).onMethodAdapterListener = onMethodAdapterListener
        }
    }

    /**
     * For entries whose view types are normal, split line and fold area, in that order, this
     * returns 0, 1 and 2. Any other view_type also yields 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when ((ZeusTransformUtils.preCheckCast(data[position], MethodPayTypeInfo::class.java, "jaldalix.plugin.union") as MethodPayTypeInfo).view_type) {
            MethodPayTypeInfo.ViewType.SPLIT_LINE -> VIEW_SPLIT_LINE
            MethodPayTypeInfo.ViewType.FOLD_AREA -> VIEW_FOLD_AREA
            else -> VIEW_TYPE_DY_PAY
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces the whole list and invalidates every row. An empty list leaves the adapter showing
     * nothing.
     */
    fun dataChangedNotify(list: ArrayList<MethodPayTypeInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
