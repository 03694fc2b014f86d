/*
 * Shows the full-screen list of payment methods, with one row for each PaymentMethodInfo in the
 * base proxy's getData list. getItemViewType maps each item's paymentType to one of two view
 * types. onCreateViewHolder turns that type into a holder over the same row layout, and
 * onBindViewHolder passes the item at that position to the holder's bindData. Every override first
 * calls PatchProxy.proxy with the shared changeQuickRedirect. On a non-null result it returns that
 * value, or returns at once when binding, and skips its own body.
 */
package com.android.ttcjpaysdk.integrated.counter.fullscreen.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.fullscreen.viewholder.MethodFullScreenViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder
import com.android.ttcjpaysdk.integrated.counter.viewholder.MoreMethodViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class MethodFullScreenAdapter(context: Context) :
        MethodAdapterProxy(ZeusTransformUtils.wrapperContextForParams(context,android.content.Context::class.java,"jaldalix.plugin.union") as Context?) {
    companion object {
        /**
         * Each override in this class passes this field to PatchProxy.proxy.
         */
        @kotlin.jvm.JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * getItemViewType returns these two values and onCreateViewHolder branches on them, so
         * they must stay distinct.
         */
        const val VIEW_TYPE_QUICK_PAY = 0
        const val VIEW_TYPE_ADD_BANK_CARD = 1
    }

    override fun getItemCount(): Int {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf(), this,
            changeQuickRedirect, false, "9413fcbafe1edee114b76411330af0c6")
        if (superPatchRedirectResult != null) {
            return superPatchRedirectResult.result as Int
        }

        // The count equals the data size, so each position maps to exactly one item, with no extra
        // header or footer rows.
        return getData().size
    }

    override fun getItemViewType(position: Int): Int {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(
                position
            ), this, changeQuickRedirect, false, "e78747f9199f3d53e72f9db4749f3a84"
        )
        if (superPatchRedirectResult != null) {
            return superPatchRedirectResult.result as Int
        }

        // Indexing throws if the position is outside getData. The cast fails if the element is not
        // a PaymentMethodInfo.
        val item: PaymentMethodInfo = ZeusTransformUtils.preCheckCast(getData()[position] , PaymentMethodInfo::class.java,"jaldalix.plugin.union") as PaymentMethodInfo
        // For example, "addnormalcard" gives 1 and "quickpay" gives 0. Any unknown or other string
        // also gives 0, so only "addnormalcard" reaches the add-card view type.
        return when (item.paymentType) {
            "quickpay", "addspecificcard" -> VIEW_TYPE_QUICK_PAY
            "addnormalcard" -> VIEW_TYPE_ADD_BANK_CARD
            else -> VIEW_TYPE_QUICK_PAY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(
                parent,
                viewType
            ), this, changeQuickRedirect, false, "c5e12f20076dce9d007f742a768dfa7c"
        )
        if (superPatchRedirectResult != null) {
            return superPatchRedirectResult.result as RecyclerView.ViewHolder
        }

        // Every branch inflates the same row layout and only the holder class differs. The else
        // branch is not reached through getItemViewType, which only returns 0 or 1.
        val holder: MethodViewHolder = when (viewType) {
            VIEW_TYPE_QUICK_PAY -> {
                val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                ZeusTransformUtils.preCheckCast(MethodFullScreenViewHolder(view) , MethodViewHolder::class.java,"jaldalix.plugin.union") as MethodViewHolder
            }
            VIEW_TYPE_ADD_BANK_CARD -> {
                val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                ZeusTransformUtils.preCheckCast(MoreMethodViewHolder(view) , MethodViewHolder::class.java,"jaldalix.plugin.union") as MethodViewHolder
            }
            else -> {
                val view: View = ZeusTransformUtils.inflate(getInflate(), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_method_normal_layout, "layout", "cj_pay_item_method_normal_layout"), parent, false, "jaldalix.plugin.union")
                MethodViewHolder(view)
            }
        }
        // The holder built above is returned as a plain RecyclerView.ViewHolder for the framework.
        return ZeusTransformUtils.preCheckCast(holder , RecyclerView.ViewHolder::class.java,"jaldalix.plugin.union") as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val superPatchRedirectResult : PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(
                holder,
                position
            ), this, changeQuickRedirect, false, "7a3a0dc585ebcbeecd01c553243c0949"
        )
        if (superPatchRedirectResult != null) {
            return
        }

        // Data is bound only when the holder is a BaseViewHolder. Any other holder keeps its
        // inflated view with no data set.
        val data = ZeusTransformUtils.preCheckCast(getData()[position] , PaymentMethodInfo::class.java,"jaldalix.plugin.union") as PaymentMethodInfo
        if (ZeusTransformUtils.instanceOf(holder, BaseViewHolder::class.java)) {
            (ZeusTransformUtils.preCheckCast(holder, BaseViewHolder::class.java,"jaldalix.plugin.union") as BaseViewHolder).bindData(data)
        }
    }
}
