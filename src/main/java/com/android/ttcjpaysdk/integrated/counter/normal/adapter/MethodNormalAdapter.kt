/*
 * Maps a list of payment methods to rows of a RecyclerView for the normal counter style. The item
 * count comes from the inherited data list. getItemViewType reads each item's paymentType and
 * picks view type 0 or 1. onCreateViewHolder turns that type into a holder inflated from
 * cj_pay_item_method_normal_layout, and onBindViewHolder hands the item at the same position to
 * that holder. Every override first calls PatchProxy.proxy, and a non-null result replaces the
 * body that follows.
 */
package com.android.ttcjpaysdk.integrated.counter.normal.adapter

import android.content.Context
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.normal.viewholder.MethodNormalViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * The incoming context is passed through ZeusTransformUtils.wrapperContextForParams with the
 * "jaldalix.plugin.union" package before the superclass receives it.
 */
class MethodNormalAdapter(context: Context?) : MethodAdapterProxy(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
) {

    companion object {
        /**
         * This field is shared by all instances, starts as null and is handed to every
         * PatchProxy.proxy call below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * getItemViewType returns these view type values and onCreateViewHolder matches on them,
         * so the two must stay distinct.
         */
        const val VIEW_TYPE_QUICK_PAY = 0
        const val VIEW_TYPE_ADD_BANK_CARD = 1
    }

    override fun getItemCount(): Int {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(), this, changeQuickRedirect, false, "b785153e9099310450c738d9c4126e34"
        )
        return if (patch != null) {
            patch.result as Int
        } else {
            // The count is simply the size of the inherited data list, with no header or footer
            // rows added.
            data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(position), this, changeQuickRedirect, false, "470615cf466dcacc6f5dc194261e2f4b"
        )
        return if (patch != null) {
            patch.result as Int
        } else {
            // The element is cast to PaymentMethodInfo, so every entry in data must be one. A null
            // paymentType is treated as the empty string.
            val paymentType = (ZeusTransformUtils.preCheckCast(
                data[position], PaymentMethodInfo::class.java, "jaldalix.plugin.union"
            ) as PaymentMethodInfo).paymentType
            // Examples: "addnormalcard" gives 1, while "quickpay", "addspecificcard", "" (from
            // null) or any unknown value all give 0.
            when (paymentType ?: "") {
                "addspecificcard", "quickpay" -> {
                    VIEW_TYPE_QUICK_PAY
                }
                "addnormalcard" -> VIEW_TYPE_ADD_BANK_CARD
                else -> VIEW_TYPE_QUICK_PAY
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false,
            "6ae70c951e815addbf3d4870a8903c8d"
        )
        return if (patch != null) {
            patch.result as RecyclerView.ViewHolder
        } else {
            // Type 0 builds a MethodNormalViewHolder, type 1 a MoreMethodViewHolder, and any other
            // value falls through to MethodViewHolder. Each inflates with attachToRoot set to
            // false, so RecyclerView adds the row view itself.
            when (viewType) {
                VIEW_TYPE_QUICK_PAY -> {
                    MethodNormalViewHolder(
                        ZeusTransformUtils.inflate(
                            inflate,
                            ZeusTransformUtils.mapRes(
                                R.layout.cj_pay_item_method_normal_layout,
                                "layout",
                                "cj_pay_item_method_normal_layout"
                            ),
                            parent,
                            false,
                            "jaldalix.plugin.union"
                        )
                    )
                }
                VIEW_TYPE_ADD_BANK_CARD -> {
                    MoreMethodViewHolder(
                        ZeusTransformUtils.inflate(
                            inflate,
                            ZeusTransformUtils.mapRes(
                                R.layout.cj_pay_item_method_normal_layout,
                                "layout",
                                "cj_pay_item_method_normal_layout"
                            ),
                            parent,
                            false,
                            "jaldalix.plugin.union"
                        )
                    )
                }
                else -> {
                    MethodViewHolder(
                        ZeusTransformUtils.inflate(
                            inflate,
                            ZeusTransformUtils.mapRes(
                                R.layout.cj_pay_item_method_normal_layout,
                                "layout",
                                "cj_pay_item_method_normal_layout"
                            ),
                            parent,
                            false,
                            "jaldalix.plugin.union"
                        )
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(holder, position), this, changeQuickRedirect, false,
            "eb60e625ca8978eed53a7442b61c311e"
        )
        // A non-null patch result skips the default binding entirely, so the holder keeps whatever
        // it showed before.
        if (patch != null) {
            return
        }

        val bean: PaymentMethodInfo = data[position] as PaymentMethodInfo
        // Only holders that extend BaseViewHolder receive the item. Any other holder is left
        // unbound.
        if (holder is BaseViewHolder) {
            (holder as BaseViewHolder).bindData(bean)
        }
    }

}
