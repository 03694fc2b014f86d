/*
 * Shows a list of CJPayPaymentMethodInfo entries in a RecyclerView. A caller passes a list to
 * dataChangedNotify, which replaces the backing list and asks the view to refresh. The
 * RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder. Each holder gets
 * the listener that is set when the holder is created, so onMethodAdapterListener should be
 * assigned before the first layout pass.
 */
package com.android.ttcjpaysdk.thirdparty.counter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class CJPayBdPayContinuePayMethodAdapter(context: Context, private val type: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * This wrapped context is used both to build the inflater and to convert dp to pixels in
     * onBindViewHolder.
     */
    val context = ZeusTransformUtils.wrapperContext(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context,
        "jaldalix.plugin.union"
    )
    // 填充器
    private val inflate: LayoutInflater
    // 数据
    private var data: ArrayList<CJPayPaymentMethodInfo> = arrayListOf()

    init {
        // This works because property initializers and init blocks run in declaration order, so
        // the context property above is already set.
        inflate = LayoutInflater.from(this.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // When PatchProxy.proxy returns a non-null result, that value is returned and the body
        // below is skipped; the other overridden methods follow the same pattern.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, "f29842cc3a806a199e55b72aa697ecbb")
        if (result != null) {
            return result.result as RecyclerView.ViewHolder
        }

        val bindViewHolder =
            CJPayBdPayContinuePayMethodHolder(ZeusTransformUtils.inflate(inflate, ZeusTransformUtils.mapRes(R.layout.cj_pay_bd_pay_continue_method_layout, "layout", "cj_pay_bd_pay_continue_method_layout"
                ), parent, false, "jaldalix.plugin.union") as View)
        // The listener is copied once, at creation. A listener assigned later never reaches
        // holders that already exist.
        bindViewHolder.onMethodAdapterListener = onMethodAdapterListener

        return ZeusTransformUtils.preCheckCast(
            bindViewHolder,
            RecyclerView.ViewHolder::class.java,
            "jaldalix.plugin.union"
        ) as RecyclerView.ViewHolder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, "394b855a4e63cedfaa6df1be82773006") != null) {
            return
        }

        // RecyclerView keeps position below getItemCount, so indexing data here stays within
        // range.
        val methodInfo: CJPayPaymentMethodInfo =
            ZeusTransformUtils.preCheckCast(data[position], CJPayPaymentMethodInfo::class.java, "jaldalix.plugin.union") as CJPayPaymentMethodInfo
        // Only holders of this adapter's holder type are bound. Any other holder is left
        // untouched.
        if (ZeusTransformUtils.preCheckCast(
                if (ZeusTransformUtils.instanceOf(holder, CJPayBdPayContinuePayMethodHolder::class.java)) holder else null,
                CJPayBdPayContinuePayMethodHolder::class.java,
                "jaldalix.plugin.union"
            ) as CJPayBdPayContinuePayMethodHolder? != null) {
            (ZeusTransformUtils.preCheckCast(
                holder,
                CJPayBdPayContinuePayMethodHolder::class.java,
                "jaldalix.plugin.union"
            ) as CJPayBdPayContinuePayMethodHolder).bindData(methodInfo)

            // The margin is set on every bind because holders are recycled. Without the else
            // branch, a view first bound at position 0 with 8dp would keep that 8dp when it is
            // reused at position 5.
            val params = ZeusTransformUtils.preCheckCast(holder.itemView.layoutParams, RecyclerView.LayoutParams::class.java, "jaldalix.plugin.union") as RecyclerView.LayoutParams
            // 第一项顶部留出间距
            if (position == 0) {
                params.topMargin = CJPayBasicUtils.dipToPX(context, 8f)
            } else {
                params.topMargin = 0
            }
        }
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "a961ff96caf2f518eda19eb8565eab9e")
        if (result != null) {
            return result.result as Int
        }
        // An empty list gives zero rows.
        return data.size
    }
    fun dataChangedNotify(list: ArrayList<CJPayPaymentMethodInfo>){
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, "07f3b286e048782234d67366a06630b6") != null) {
            return
        }
        // Clearing and then calling addAll copies the elements into the adapter's own list, so
        // later edits to the caller's list show up only after the next call.
        this.data.clear()
        @Suppress("UNCHECKED_CAST")
        this.data.addAll(ZeusTransformUtils.preCheckCast(list, Collection::class.java, "jaldalix.plugin.union") as Collection<CJPayPaymentMethodInfo>)
        // The whole list is rebound, because there is no per-item change tracking.
        this.notifyDataSetChanged()
    }

    var onMethodAdapterListener: OnMethodAdapterListener? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "475c0ab97da5dde2f5c5f39689923c83") != null) {
                return
            }
            // If the proxy short-circuits, the stored listener stays unchanged.
            field = ZeusTransformUtils.wrapperContextForParams(value, OnMethodAdapterListener::class.java, "jaldalix.plugin.union") as OnMethodAdapterListener?
        }


    /**
     * Each callback receives the chosen method info and an index. This adapter only passes the
     * listener on to its holders.
     */
    interface OnMethodAdapterListener {
        fun onSelectBindCard(info: CJPayPaymentMethodInfo, index: Int)

        fun onSelectBalance(info: CJPayPaymentMethodInfo, index: Int)

        fun onSelectBankCard(info: CJPayPaymentMethodInfo, index: Int)
    }
}
