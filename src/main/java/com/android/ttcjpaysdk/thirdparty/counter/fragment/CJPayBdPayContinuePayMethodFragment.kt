/*
 * Shows a list of other payment methods, where picking one either pays with it or starts binding a
 * card. bindViews creates the adapter and loading view, and initViews then fills the list once.
 * Every row comes from the OnFragmentListener and the static
 * CJPayCheckoutCounterActivity.checkoutResponseBean. If bindViews has not run first, the adapter
 * is null and initViews does nothing. Selecting a row sets it as the chosen method before password
 * verification starts.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.adapter.CJPayBdPayContinuePayMethodAdapter
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * The continue-pay page's list of other methods (type 11): the balance and the bound cards of the checkout answer,
 * the cards that just hit their limit unusable (status "0") with the server's message, and "add a card". Choosing one pays
 * with it (password), or binds a card.
 */
class CJPayBdPayContinuePayMethodFragment : CJPayBaseFragment() {

    /**
     * The host side that this fragment reaches through getFragmentListener; every call site here
     * silently does nothing when no listener is found.
     */
    interface OnFragmentListener : BaseFragmentListener {
        fun bindPaymentMethodForBalance(payTypeInfo: com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo?, card: CJPayCard?, isFirst: Boolean, isMethodSelect: Boolean): CJPayPaymentMethodInfo?

        fun bindPaymentMethodForQuickPay(payTypeInfo: com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo?, card: CJPayCard?, isFirst: Boolean, isMethodSelect: Boolean): CJPayPaymentMethodInfo?

        fun bindPaymentMethodForAddNormalCard(): CJPayPaymentMethodInfo?

        fun isLimitCard(bankCardId: String?): Pair<Int, String>?

        fun getLimitCardCount(): Int

        fun updateSelectedPaymentMethodInfo(selectedPaymentMethodInfo: CJPayPaymentMethodInfo?)

        fun gotoBindCard(isBtnClick: Boolean)

        fun startVerifyForPwd()
    }

    /**
     * Null until bindViews; the safe calls in initViews rely on this.
     */
    private var adapter: CJPayBdPayContinuePayMethodAdapter? = null
    private var loadingView: ProgressBar? = null

    override fun getContentViewLayoutId(): Int = R.layout.cj_pay_fragment_continue_pay_method_layout

    override fun bindViews(contentView: View?) {
        // Without a content view nothing is bound, so the adapter and loading view stay null.
        val view = contentView ?: return
        val list = view.findViewById<RecyclerView>(R.id.cj_pay_continue_pay_method_list)
        loadingView = view.findViewById(R.id.cj_pay_continue_pay_method_loading)
        list.layoutManager = LinearLayoutManager(view.context)
        adapter = CJPayBdPayContinuePayMethodAdapter(view.context).also { list.adapter = it }
        view.findViewById<View>(R.id.cj_pay_continue_pay_method_back).setOnClickListener { activity?.onBackPressed() }
    }

    override fun initData() {
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        // The balance and bank card rows both go to pay(), while the add-card row asks the host to
        // bind a card as a button click.
        adapter?.onMethodAdapterListener = object : CJPayBdPayContinuePayMethodAdapter.OnMethodAdapterListener {
            override fun onSelectBindCard(info: CJPayPaymentMethodInfo, index: Int) {
                getFragmentListener(OnFragmentListener::class.java)?.gotoBindCard(true)
            }

            override fun onSelectBalance(info: CJPayPaymentMethodInfo, index: Int) {
                pay(info)
            }

            override fun onSelectBankCard(info: CJPayPaymentMethodInfo, index: Int) {
                pay(info)
            }
        }
        // The list is built only here, so later changes to the checkout answer are not shown on
        // this page.
        adapter?.dataChangedNotify(methods())
    }

    override fun initActions(contentView: View?) {
    }

    /**
     * Returns with no effect when there is no listener.
     */
    private fun pay(info: CJPayPaymentMethodInfo) {
        val listener = getFragmentListener(OnFragmentListener::class.java) ?: return
        // Must come before startVerifyForPwd so that the verification uses the method just picked.
        listener.updateSelectedPaymentMethodInfo(info)
        listener.startVerifyForPwd()
    }

    /** Balance first, then the bound cards (limited ones disabled with their message), then "add a card". */
    private fun methods(): ArrayList<CJPayPaymentMethodInfo> {
        val result = ArrayList<CJPayPaymentMethodInfo>()
        // With no listener or no paytype_info the page shows an empty list.
        val listener = getFragmentListener(OnFragmentListener::class.java) ?: return result
        val payTypeInfo = CJPayCheckoutCounterActivity.checkoutResponseBean?.paytype_info ?: return result
        // Every row is bound with isFirst and isMethodSelect false; a null result leaves out the
        // balance row.
        listener.bindPaymentMethodForBalance(payTypeInfo, null, false, false)?.let { result.add(it) }
        payTypeInfo.quick_pay?.cards?.forEach { card ->
            val info = listener.bindPaymentMethodForQuickPay(payTypeInfo, card as CJPayCard, false, false) ?: return@forEach
            // Only the Pair's second value is used here. A limited card stays in the list, with
            // status "0" and the returned message as its sub_title.
            listener.isLimitCard(info.bank_card_id)?.let {
                info.status = "0"
                info.sub_title = it.second
            }
            result.add(info)
        }
        // Requires the exact string "1"; a null quick_pay fails the comparison, so no add-card row
        // is shown.
        if ("1" == payTypeInfo.quick_pay?.enable_bind_card) {
            listener.bindPaymentMethodForAddNormalCard()?.let { result.add(it) }
        }
        return result
    }

    /**
     * Both methods do nothing before bindViews has found the progress bar.
     */
    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }
}
