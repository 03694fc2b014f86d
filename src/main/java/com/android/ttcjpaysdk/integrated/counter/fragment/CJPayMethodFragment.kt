/*
 * Runs the method page, which lists every pay method of the order in the confirm page's style.
 * initData builds the rows from the checkout answer around the current choice in ShareData, then
 * logs the page show. Choosing a method or a credit voucher hands it back to the activity's
 * backToConfirm. Bind card opens front bind card, and combine pay opens the combine page with the
 * row's method. The page keeps no choice of its own; it relies on ShareData and on the activity.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayConfirmPresenter
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R

/**
 * The method page: every pay method of the order; choosing one goes back to the confirm page with
 * it.
 */
class CJPayMethodFragment : CommonFragment<CJPayConfirmPresenter>() {

    private var wrapper: BaseMethodWrapper? = null
    private var adapter: MethodAdapterProxy? = null

    override fun getContentViewLayoutId(): Int = R.layout.cj_pay_fragment_integrated_method_style

    override fun getModel(): MvpModel = CJPayCounterModel()

    override fun bindViews(view: View) {
        // Takes the service from the confirm page's choice, so this page is drawn in the same
        // style as the confirm page.
        val service = CJPayConfirmFragment.styleService()
        wrapper = service?.getMethodWrapper(view) as? BaseMethodWrapper
        adapter = service?.getMethodAdapter(view.context) as? MethodAdapterProxy
        wrapper?.getRecyclerView()?.let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
    }

    override fun initData() {
        val bean = ShareData.checkoutResponseBean
        wrapper?.bindData(bean)
        // When nothing has been chosen yet, an empty PaymentMethodInfo stands in, so the wrapper
        // never receives null.
        val selected = ShareData.getSelectPaymentMethodInfo() ?: PaymentMethodInfo()
        // The rows are built around the current choice; without a wrapper the list is empty.
        val list = wrapper?.getCardInfoList(bean, selected) ?: ArrayList()
        adapter?.dataChangedNotify(list)
        // Logged after the adapter has the rows, with the same list it shows.
        wrapper?.logPageShow(list, null)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun initActions(view: View) {
        wrapper?.initActions()
        adapter?.onMethodAdapterListener = object : MethodAdapterProxy.OnMethodAdapterListener {
            // The tapped method goes back to the activity, which returns to the confirm page with
            // it.
            override fun onSelectPaymentMethodInfo(info: PaymentMethodInfo) {
                (activity as? CJPayCounterActivity)?.backToConfirm(info)
            }

            override fun onSelectBindCard(info: PaymentMethodInfo) {
                (activity as? CJPayCounterActivity)?.toFrontBindCard()
            }

            // The row's own method is handed to the combine page.
            override fun onCombinePayClick(info: PaymentMethodInfo) {
                (activity as? CJPayCounterActivity)?.toCombine(info)
            }

            // A credit voucher item returns to the confirm page the same way a plain method does.
            override fun onClickCreditPayVoucherItem(info: PaymentMethodInfo) {
                (activity as? CJPayCounterActivity)?.backToConfirm(info)
            }

            override fun onClickIconTips(tips: IconTips?) {
            }
        }
        // The rows initData bound take the listener when bound again.
        adapter?.notifyDataSetChanged()
    }

    override fun refreshData() {
        // A refresh rebuilds the rows from the current ShareData, so they show the latest choice.
        initData()
    }
}
