/*
 * Turns a list of payment methods into RecyclerView rows. Each entry's paymentType picks one of
 * four row kinds, and a holder is inflated for that kind. getItemViewType picks the kind and
 * onCreateViewHolder builds the holder. onBindViewHolder passes a shared multiple-voucher flag to
 * the two voucher-aware holders, then binds the entry. The flag is recomputed only in
 * dataChangedNotify, so a new list must arrive through that call for the flag to stay current.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.MethodCreditPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.MethodDyPaySplitLineViewHolder
import com.android.ttcjpaysdk.integrated.counter.dypay.viewholder.MethodNewDyPayViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class MethodDyPayAdapter(val context: Context) : MethodAdapterProxy(context) {
    companion object {
        const val VIEW_TYPE_DY_PAY = 0
        const val VIEW_TYPE_CREDIT_PAY = 1
        const val VIEW_TYPE_DY_SPLIT_LINE = 2
        const val VIEW_TYPE_DY_UNAVAILABLE_CARD_SPLIT_LINE = 3
    }

    /**
     * It is true when more than one available method carries a voucher, and it stays false until
     * the first list arrives through dataChangedNotify.
     */
    private var hasMultipleVoucher = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: BaseViewHolder
        when(viewType){
            VIEW_TYPE_DY_PAY -> {
                viewHolder = MethodNewDyPayViewHolder(inflate.inflate(R.layout.cj_pay_item_method_dypay_style_layout, parent, false))
            }
            VIEW_TYPE_CREDIT_PAY -> {
                viewHolder = MethodCreditPayViewHolder(inflate.inflate(R.layout.cj_pay_item_method_credit_pay_layout, parent, false))
            }
            VIEW_TYPE_DY_SPLIT_LINE -> {
                viewHolder = MethodDyPaySplitLineViewHolder(inflate.inflate(R.layout.cj_pay_item_method_dypay_split_line_layout, parent, false))
            }
            VIEW_TYPE_DY_UNAVAILABLE_CARD_SPLIT_LINE -> {
                viewHolder = BaseViewHolder(inflate.inflate(R.layout.cj_pay_item_method_dypay_unavailable_card_split_line_layout, parent, false))
            }
            else -> {
                // This fallback row is used for any view type outside the four constants, although
                // getItemViewType here never returns such a value.
                viewHolder = MethodViewHolder(inflate.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val methodBean = data[position]
        // Holders that are not BaseViewHolder are left unbound.
        if(holder is BaseViewHolder){
            //设置多个bytius优惠券标志位
            if(holder is MethodNewDyPayViewHolder){
                holder.setsMultipleVoucher(hasMultipleVoucher)
            } else if(holder is MethodCreditPayViewHolder){
                holder.setsMultipleVoucher(hasMultipleVoucher)
            }
            holder.bindData(methodBean)
            if(CJPayUIStyleUtils.isNewDyPayStyle()){
                val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Other positions reset the margin to 0 because recycled holders keep their layout
                // params. Without the reset, a view that was reused from position 0 would keep its
                // extra 8dp.
                if(position == 0){
                    //第一个额外多出8dp的间距
                    params.topMargin = CJPayBasicUtils.dipToPX(context,8.0F)
                } else{
                    (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The cast throws if an element is not a PaymentMethodInfo. Any other paymentType,
        // including null, renders as the default pay row.
        return when((this.data[position] as PaymentMethodInfo).paymentType){
           "creditpay" -> {
               VIEW_TYPE_CREDIT_PAY
           }
            "dyStyleSplitLine" -> {
                VIEW_TYPE_DY_SPLIT_LINE
            }
            "dyStyleUnavailableCardSplitLine" -> {
                VIEW_TYPE_DY_UNAVAILABLE_CARD_SPLIT_LINE
            }
            else -> {
               VIEW_TYPE_DY_PAY
           }
        }
    }

    override fun dataChangedNotify(list: java.util.ArrayList<PaymentMethodInfo>) {
        super.dataChangedNotify(list)
        //计算是否有多张优惠券
        hasMultipleVoucher = calculationHashMulitVoucher(data)
    }

    private fun calculationHashMulitVoucher(data: ArrayList<PaymentMethodInfo>): Boolean {
        var availabledAndHasVoucherCount = 0
        data.forEach {
            // A method counts if it is available (status "1") and has a voucher label, or if it is
            // an available creditpay entry with a non-empty voucher message list. For example, a
            // labelled card plus such a creditpay entry gives 2, so the flag is true, while either
            // one alone gives 1 and the flag is false.
            if((it.status == "1" && !TextUtils.isEmpty(it.voucher_info.vouchers_label)) || (it.paymentType == "creditpay" && it.status == "1" && it.pay_type_data.voucher_msg_list.isNotEmpty())){
                availabledAndHasVoucherCount++
            }
        }
        // The count must be strictly above one, so a single voucher, or none, leaves the flag
        // false.
        return availabledAndHasVoucherCount > 1
    }
}
