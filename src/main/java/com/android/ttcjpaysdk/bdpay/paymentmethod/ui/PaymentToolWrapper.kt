/*
 * Builds and shows a grouped list of payment methods (balance, bank cards, new-card offers) inside
 * a host view, and passes the user's picks to an OnPaymentToolListener. The constructor inflates
 * the layout and connects a PaymentMethodAdapter. updateGroupInfo then sets the title and the
 * new-card limit, and updatePreTradeInfo supplies the trade data. updateCardMethodData turns that
 * data, through getCardInfoList, into the ordered cardMethods list that the adapter draws.
 * cardMethods is the shared state: changeChooseStatus, hideLoading and the bind-card callback
 * change flags on its items and ask the adapter to redraw. Each method first calls PatchProxy and
 * skips its own body when that call returns a result.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.bean.MethodPayTypeInfo
import com.android.ttcjpaysdk.bdpay.paymentmethod.utils.PaymentMethodUtils
import com.android.ttcjpaysdk.bdpay.paymentmethod.viewholder.PaymentMethodAdapter
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo
import com.android.ttcjpaysdk.thirdparty.data.SubPayTypeGroupInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * contentView is the host container the layout is inflated into, and it is also handed to
 * BaseWrapper; lisenter receives the selection callbacks.
 */
class PaymentToolWrapper(private val contentView: View?, lisenter: OnPaymentToolListener) :
    BaseWrapper(contentView) {

    /**
     * The initial value and every later assignment both go through
     * ZeusTransformUtils.wrapperContextForParams with the plugin package name, so the stored
     * listener is the wrapped form of what the caller passed. The adapter callbacks read this
     * property at call time, so reassigning it redirects later clicks.
     */
    var lisenter: OnPaymentToolListener = ZeusTransformUtils.wrapperContextForParams(
        lisenter,
        OnPaymentToolListener::class.java,
        "jaldalix.plugin.union"
    ) as OnPaymentToolListener
        set(lisenter) {
            // When PatchProxy returns a result, the assignment is skipped and the previous
            // listener stays in place.
            if (PatchProxy.proxy(
                    arrayOf<Any>(
                        lisenter
                    ),
                    this,
                    changeQuickRedirect,
                    false,
                    "3f7556ea082967ec3cdfabf66d9628fd"
                ) != null
            ) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(
                lisenter,
                OnPaymentToolListener::class.java,
                "jaldalix.plugin.union"
            ) as OnPaymentToolListener
        }
    /**
     * These fields sit above the init block, so Kotlin's top-down initialization sets their
     * starting values before initView and initData run. Placed below it, their initializers would
     * run afterwards and wipe out the views and adapter assigned there.
     */
    private var groupTitleView: TextView? = null
    private var recyclerView: ExtendRecyclerView? = null

    /**
     * Created in initData and null until then, which is why it is reached through safe calls
     * everywhere.
     */
    private var adapter: PaymentMethodAdapter? = null
    /**
     * Holds the items currently shown, in display order. updateCardMethodData rebuilds it, while
     * changeChooseStatus, hideLoading and the bind-card callback edit its items in place.
     */
    private var cardMethods: ArrayList<MethodPayTypeInfo> = arrayListOf()//卡支付方式
    /**
     * Starts as an empty FrontPreTradeInfo until updatePreTradeInfo replaces it;
     * updateCardMethodData reads its nested sub_pay_type_sum_info.
     */
    private var preTradeInfo = FrontPreTradeInfo()
    /**
     * Set by updateGroupInfo. While the list is collapsed, getCardInfoList keeps
     * displayNewCardCount + 1 new-card rows, so a value of 0 still shows one row.
     */
    private var displayNewCardCount = 0
    /**
     * The whole tool view; updateCardMethodData hides it when the rebuilt list is empty.
     */
    private var rootLayout: View? = null

    /**
     * initView must run first, because initData attaches the adapter to recyclerView, which stays
     * null until initView looks it up; reversed, the adapter would never be attached.
     */
    init {
        initView()
        initData()
    }

    /**
     * Inflates the layout and looks up the list, title and root views. contentView must be a
     * non-null ViewGroup, since it is cast to one for the inflate call. If inflation yields null,
     * all three view fields stay null and later updates change nothing on screen.
     */
    private fun initView() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "1ff2879861b92cddb854be13b2837a52"
            ) != null
        ) {
            return
        }
        // The inflater and the layout manager both take the context from getContext() wrapped for
        // the plugin package; every resource id is passed through ZeusTransformUtils.mapRes before
        // use.
        val inflater = LayoutInflater.from(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                Context::class.java,
                "jaldalix.plugin.union"
            ) as Context
        )
        val resId = getResId()
        val rootView: View? = ZeusTransformUtils.inflate(
            inflater,
            resId,
            ZeusTransformUtils.preCheckCast(
                contentView as ViewGroup,
                ViewGroup::class.java,
                "jaldalix.plugin.union"
            ) as ViewGroup,
            "jaldalix.plugin.union"
        )
        recyclerView = rootView?.let {
            ZeusTransformUtils.preCheckCast(
                it.findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.cj_pay_method_able_container,
                        "id",
                        "cj_pay_method_able_container"
                    )
                ),
                ExtendRecyclerView::class.java,
                "jaldalix.plugin.union"
            ) as ExtendRecyclerView?
        }
        // A LinearLayoutManager built from a context alone lays rows out vertically; the safe call
        // means a missing container is simply left unconfigured.
        recyclerView?.layoutManager = ZeusTransformUtils.preCheckCast(
            LinearLayoutManager(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                    Context::class.java,
                    "jaldalix.plugin.union"
                ) as Context
            ),
            RecyclerView.LayoutManager::class.java,
            "jaldalix.plugin.union"
        ) as RecyclerView.LayoutManager
        groupTitleView = rootView?.let {
            ZeusTransformUtils.preCheckCast(
                it.findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.cj_pay_group_title,
                        "id",
                        "cj_pay_group_title"
                    )
                ),
                TextView::class.java,
                "jaldalix.plugin.union"
            ) as TextView?
        }
        rootLayout = rootView?.findViewById<View>(ZeusTransformUtils.mapRes(
            R.id.cj_pay_payment_tool_root_view,
            "id",
            "cj_pay_payment_tool_root_view"
        ))
    }

    /**
     * Returns the layout id from PatchProxy when it supplies one, otherwise the mapped id of the
     * payment tool layout.
     */
    private fun getResId(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "2c8d8a6ffe9e0db35f8f1d2fb089a7c8"
        )
        if (result != null) {
            return result.result as Int
        }
        return ZeusTransformUtils.mapRes(
            R.layout.cj_pay_view_payment_tool_layout,
            "layout",
            "cj_pay_view_payment_tool_layout"
        )
    }

    /**
     * Creates the adapter, attaches it to the list and routes its callbacks. Card and balance
     * picks go straight to lisenter, bind-card picks also show a loading state, and fold clicks
     * rebuild the list.
     */
    private fun initData() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "42e2dfee8757c3b80e8ce316aa8fd350"
            ) != null
        ) {
            return
        }
        adapter = PaymentMethodAdapter(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                Context::class.java,
                "jaldalix.plugin.union"
            ) as Context
        )
        recyclerView?.adapter = ZeusTransformUtils.preCheckCast(
            adapter,
            RecyclerView.Adapter::class.java,
            "jaldalix.plugin.union"
        ) as RecyclerView.Adapter<*>?
        adapter?.onMethodAdapterListener = (
            ZeusTransformUtils.preCheckCast(
                object : PaymentMethodAdapter.OnMethodAdapterListener {
                    // The PatchProxy checks inside this object use this member rather than the
                    // companion field, because the member name shadows it; it starts null.
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onSelectBankCard(
                        info: MethodPayTypeInfo,
                        position: Int
                    ) {
                        if (PatchProxy.proxy(
                                arrayOfNulls<Any>(2).also {
                                    it[0] = info as Any
                                    it[1] = (position as Int)
                                },
                                this,
                                changeQuickRedirect,
                                false,
                                "14453db6bcad332806394e49b22dc294"
                            ) != null
                        ) {
                            return
                        }
                        // position is not used here; only the item reaches the listener.
                        lisenter.onSelectPayType(info)
                    }

                    override fun onSelectBalance(
                        info: MethodPayTypeInfo,
                        position: Int
                    ) {
                        if (PatchProxy.proxy(
                                arrayOfNulls<Any>(2).also {
                                    it[0] = info as Any
                                    it[1] = (position as Int)
                                },
                                this,
                                changeQuickRedirect,
                                false,
                                "7f06c7711af0aff615e95f0337ada6b8"
                            ) != null
                        ) {
                            return
                        }
                        lisenter.onSelectBalance(info)
                    }

                    // Marks the first cardMethods item whose index equals info.index as loading,
                    // redraws only the row at position, then tells the listener; hideLoading later
                    // clears the flag. If no item matches, the row is still redrawn and the
                    // listener still called.
                    override fun onSelectBindCard(
                        info: MethodPayTypeInfo,
                        position: Int
                    ) {
                        if (PatchProxy.proxy(
                                arrayOfNulls<Any>(2).also {
                                    it[0] = info as Any
                                    it[1] = (position as Int)
                                },
                                this,
                                changeQuickRedirect,
                                false,
                                "7d1d665400ec7122b8e6e438cf033072"
                            ) != null
                        ) {
                            return
                        }
                        (ZeusTransformUtils.preCheckCast(
                            cardMethods,
                            Iterable::class.java,
                            "jaldalix.plugin.union"
                        ) as Iterable<*>).find {
                            (ZeusTransformUtils.preCheckCast(
                                it,
                                MethodPayTypeInfo::class.java,
                                "jaldalix.plugin.union"
                            ) as MethodPayTypeInfo).index == info.index
                        }?.run {
                            (ZeusTransformUtils.preCheckCast(
                                this,
                                MethodPayTypeInfo::class.java,
                                "jaldalix.plugin.union"
                            ) as MethodPayTypeInfo).isShowLoading = true
                        }
                        adapter?.notifyItemChanged(position)
                        lisenter.onSelectBindCard(info)
                    }

                    // The flag is acted on in reverse. True rebuilds the list collapsed (the
                    // default false), and false rebuilds it with every new-card row, so each click
                    // switches between the two layouts.
                    override fun onMethodFoldClick(isExpanded: Boolean) {
                        if (PatchProxy.proxy(
                                arrayOfNulls<Any>(1).also {
                                    it[0] = (isExpanded as Boolean)
                                },
                                this,
                                changeQuickRedirect,
                                false,
                                "32e01493b9caa03c40658bca1e73a82d"
                            ) != null
                        ) {
                            return
                        }
                        if (isExpanded) {
                            updateCardMethodData()
                        } else {
                            updateCardMethodData(true)
                        }
                    }
                }, PaymentMethodAdapter.OnMethodAdapterListener::class.java,
                "jaldalix.plugin.union"
            ) as PaymentMethodAdapter.OnMethodAdapterListener
        )
    }

    /**
     * Sets the group title in fake bold and stores the new-card limit. The list is not rebuilt
     * here, so the limit only takes effect on the next updateCardMethodData call; calling this
     * before updatePreTradeInfo makes the first build use it.
     */
    fun updateGroupInfo(info: SubPayTypeGroupInfo) {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(1).also {
                    it[0] = info
                }, this, changeQuickRedirect, false, "63a4682242805a7c3f8e87f5636b5678"
            ) != null
        ) {
            return
        }
        groupTitleView?.text = ZeusTransformUtils.preCheckCast(
            info.group_title,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence?
        CJPayFakeBoldUtils.fakeBold(groupTitleView)
        displayNewCardCount = info.display_new_bank_card_count//折叠区管理

    }

    /**
     * Replaces the trade data and rebuilds the list collapsed, which drops any expansion chosen
     * earlier by a fold click.
     */
    fun updatePreTradeInfo(info: FrontPreTradeInfo) {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(1).also {
                    it[0] = info
                }, this, changeQuickRedirect, false, "0efcc1068fc151345fe873881e9e3e13"
            ) != null
        ) {
            return
        }
        this.preTradeInfo = info
        updateCardMethodData()
    }

    /**
     * Clears choose on the first chosen item, then sets it on the first item whose index matches,
     * and redraws the whole list. An index with no match leaves nothing chosen, and if several
     * items were chosen, only the first is cleared.
     */
    fun changeChooseStatus(index: Int) {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(1).also {
                    it[0] = (index as Int)
                }, this, changeQuickRedirect, false, "0cb2526bdf3e956fe72d6a28abad2a3d"
            ) != null
        ) {
            return
        }
        (ZeusTransformUtils.preCheckCast(
            cardMethods,
            Iterable::class.java,
            "jaldalix.plugin.union"
        ) as Iterable<*>).find {
            (ZeusTransformUtils.preCheckCast(
                it,
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).choose
        }?.run {
            (ZeusTransformUtils.preCheckCast(
                this,
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).choose = false
        }
        (ZeusTransformUtils.preCheckCast(
            cardMethods,
            Iterable::class.java,
            "jaldalix.plugin.union"
        ) as Iterable<*>).find {
            (ZeusTransformUtils.preCheckCast(
                it,
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).index == index
        }?.run {
            (ZeusTransformUtils.preCheckCast(
                this,
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).choose = true
        }
        adapter?.dataChangedNotify(cardMethods)
    }

    /**
     * Rebuilds cardMethods from the trade data's sub-pay-type list, redraws, and then shows the
     * root view if any item exists or hides it otherwise.
     */
    private fun updateCardMethodData(isExpanded: Boolean = false) {
        // Visibility flag for rootLayout; it turns false only when the rebuilt list is empty.
        var z = true
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(1).also {
                    it[0] = (isExpanded as Boolean)
                },
                this,
                changeQuickRedirect,
                false,
                "57a34b9dd8afdb5e27e6f35e9d807841"
            ) != null
        ) {
            return
        }
        // When sub_pay_type_sum_info is null, the whole block is skipped, so the previous items
        // and visibility stay as they were.
        preTradeInfo.pre_trade_info.paytype_info.sub_pay_type_sum_info?.run {
            // The list is cleared and refilled in place, not replaced, so the adapter and the
            // other methods keep working on the same instance.
            cardMethods.clear()
            cardMethods.addAll(
                ZeusTransformUtils.preCheckCast(
                    getCardInfoList(
                        ZeusTransformUtils.preCheckCast(
                            this.sub_pay_type_info_list,
                            List::class.java,
                            "jaldalix.plugin.union"
                        ) as List<FrontSubPayTypeInfo>, isExpanded
                    ),
                    Collection::class.java,
                    "jaldalix.plugin.union"
                ) as Collection<MethodPayTypeInfo>
            )
            adapter?.dataChangedNotify(cardMethods)
            val view = rootLayout
            if (cardMethods.size == 0) {
                z = false
            }
            // 0 and 8 are View.VISIBLE and View.GONE; GONE also gives up the space the tool took
            // in its parent.
            view?.setVisibility(if (z) 0 else 8)
        }
    }

    /**
     * Turns the raw sub-pay-type list into display order. Usable balance and cards come first,
     * with any chosen one at the front and balance pulled up to second place. New-card offers
     * follow, then unusable entries. Types other than balance, bank_card and new_bank_card are
     * dropped, and an empty input gives an empty list.
     */
    private fun getCardInfoList(
        originList: List<FrontSubPayTypeInfo>,
        isExpanded: Boolean = false
    ): ArrayList<MethodPayTypeInfo> {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOfNulls<Any>(2).also {
                it[0] = originList
                it[1] = (isExpanded as Boolean)
            },
            this,
            changeQuickRedirect,
            false,
            "009edb3d2b5b063d52e069f374c06556"
        )
        if (result != null) {
            return result.result as ArrayList<MethodPayTypeInfo>
        }
        val typeList = ZeusTransformUtils.wrapperContextForParams(
            originList,
            List::class.java,
            "jaldalix.plugin.union"
        ) as List<*>
        val enableCards = arrayListOf<MethodPayTypeInfo>()
        val newBankCards = arrayListOf<MethodPayTypeInfo>()
        val unEnableCards = arrayListOf<MethodPayTypeInfo>()
        var newCardCount = 0
        (ZeusTransformUtils.preCheckCast(
            typeList,
            Iterable::class.java,
            "jaldalix.plugin.union"
        ) as Iterable<*>).forEach {
            val typeInfo = ZeusTransformUtils.preCheckCast(
                it,
                FrontSubPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as FrontSubPayTypeInfo
            when (typeInfo.sub_pay_type) {
                "balance", "bank_card" -> {
                    PaymentMethodUtils.createPaymentMethod(
                        typeInfo
                    ).run {
                        if (this.isEnable) {
                            // A chosen usable item is inserted at the head, so if several are
                            // chosen, the last one seen ends up first.
                            if (this.choose) {
                                enableCards.add(0, this)
                            } else {
                                enableCards.add(this)
                            }
                        } else {
                            unEnableCards.add(this)
                        }
                    }
                }
                "new_bank_card" -> {
                    // Collapsed, rows are kept while fewer than displayNewCardCount + 1 exist, so
                    // with a limit of 2 and five offers, three are kept. Expanded, all five are
                    // kept.
                    if (isExpanded || newBankCards.size < displayNewCardCount + 1) {
                        newBankCards.add(PaymentMethodUtils.createPaymentMethod(typeInfo))
                    }
                    // Counted for every offer, kept or not, so the fold check below can tell
                    // whether any offers were left out.
                    newCardCount++
                }
            }
        }
        // Only usable entries are searched, so a balance entry that landed in unEnableCards is
        // never moved.
        var balancePayType = ZeusTransformUtils.preCheckCast(
            (ZeusTransformUtils.preCheckCast(
                enableCards,
                Iterable::class.java,
                "jaldalix.plugin.union"
            ) as Iterable<*>).firstOrNull {
                (ZeusTransformUtils.preCheckCast(
                    it,
                    MethodPayTypeInfo::class.java,
                    "jaldalix.plugin.union"
                ) as MethodPayTypeInfo).paymentType == "balance"
            },
            MethodPayTypeInfo::class.java,
            "jaldalix.plugin.union"
        ) as MethodPayTypeInfo?
        balancePayType?.run {
            val index = enableCards.indexOf(this)
            // Balance at index 0 or 1 is left alone; otherwise it moves to index 1. For example,
            // [chosen, A, B, balance] becomes [chosen, balance, A, B], while [A, balance] is
            // unchanged.
            if (index > 1) {
                enableCards.removeAt(index)
                enableCards.add(1, this)
            }
        }
        // The fold row is added only when offers exceed displayNewCardCount + 1. With a limit of 2
        // and five offers, the third kept row gets FOLD_AREA when collapsed, and the fifth when
        // expanded. With exactly three offers, neither case adds it. The size check keeps last()
        // from throwing on an empty list.
        if (newCardCount > displayNewCardCount + 1 && newBankCards.size > 0) {
            (ZeusTransformUtils.preCheckCast(
                (ZeusTransformUtils.preCheckCast(
                    newBankCards,
                    List::class.java,
                    "jaldalix.plugin.union"
                ) as List<*>).last(),
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).view_type = MethodPayTypeInfo.ViewType.FOLD_AREA//最后一张添加折叠布局
        }
        enableCards.addAll(
            ZeusTransformUtils.preCheckCast(
                newBankCards,
                Collection::class.java,
                "jaldalix.plugin.union"
            ) as Collection<MethodPayTypeInfo>
        )

        // The divider goes on the first unusable entry, so it sits between the usable and offer
        // rows above and the unusable ones below.
        if (unEnableCards.size > 0) {
            (ZeusTransformUtils.preCheckCast(
                (ZeusTransformUtils.preCheckCast(
                    unEnableCards,
                    List::class.java,
                    "jaldalix.plugin.union"
                ) as List<*>).first(),
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).view_type = MethodPayTypeInfo.ViewType.SPLIT_LINE//添加分割线
        }

        enableCards.addAll(
            ZeusTransformUtils.preCheckCast(
                unEnableCards,
                Collection::class.java,
                "jaldalix.plugin.union"
            ) as Collection<MethodPayTypeInfo>
        )
        // addAll has already copied these lists' contents into enableCards, so clearing them
        // leaves the returned list intact.
        unEnableCards.clear()
        newBankCards.clear()
        return enableCards
    }

    /**
     * Clears isShowLoading on the first item that has it (the flag set in onSelectBindCard) and
     * redraws the whole list; when no item is loading, only the redraw happens.
     */
    fun hideLoading() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "62fba446a7a84b5764e436e10bfde432"
            ) != null
        ) {
            return
        }
        (ZeusTransformUtils.preCheckCast(
            cardMethods,
            Iterable::class.java,
            "jaldalix.plugin.union"
        ) as Iterable<*>).find {
            (ZeusTransformUtils.preCheckCast(
                it,
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).isShowLoading
        }?.run {
            (ZeusTransformUtils.preCheckCast(
                this,
                MethodPayTypeInfo::class.java,
                "jaldalix.plugin.union"
            ) as MethodPayTypeInfo).isShowLoading = false
        }
        adapter?.dataChangedNotify(cardMethods)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Implemented by the host: the adapter's bank-card pick arrives as onSelectPayType, a balance
     * pick as onSelectBalance, and a bind-card pick as onSelectBindCard.
     */
    public interface OnPaymentToolListener {

        fun onSelectBalance(info: MethodPayTypeInfo)

        fun onSelectPayType(info: MethodPayTypeInfo)

        fun onSelectBindCard(info: MethodPayTypeInfo)
    }
}
