package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.view.View
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.ChannelData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.normal.provider.CJPayIntegratedNormalProvider
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayConfirmPresenter
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R
import org.json.JSONObject

/**
 * The confirm page: the order's amount and pay methods in the counter's style, the countdown and
 * the pay button, which confirms the trade with the chosen method.
 */
class CJPayConfirmFragment : CommonFragment<CJPayConfirmPresenter>(), CJPayCounterContract.CJPayConfirmView {

    private var wrapper: BaseConfirmWrapper? = null
    private var adapter: CJPayConfirmAdapter? = null
    private var countdownManager: CJPayCountdownManager? = null
    /**
     * A page-local ShareData instance that holds the current choice; the default selection is
     * written into it, and select updates it.
     */
    private val selection = ShareData()
    /**
     * The rows the adapter shows; select, the button check and "more methods" all read this same
     * list.
     */
    private var methods = ArrayList<PaymentMethodInfo>()

    /** A method chosen on the method page, taken as the choice once the page has its list. */
    var pendingSelect: PaymentMethodInfo? = null

    companion object {
        /** Whether the partner-app style (also its game and outer-pay variants) draws the page. */
        fun isDyPayStyle(): Boolean {
            // Outer pay, style 0 and the game style all count as the dy-pay style; any other style
            // uses the normal service.
            val style = CJPayIntegratedNormalProvider.showStyle()
            return ShareData.isOuterPay() || style == 0 || style == ShareData.SHOW_STYLE_GAME
        }

        fun styleService(): ICJPayIntegratedStyleService? {
            // Also used by the method page, so both pages draw in the same style.
            return if (isDyPayStyle()) {
                CJPayServiceManager.getInstance().getIService(ICJPayIntegratedDyPayService::class.java)
            } else {
                CJPayServiceManager.getInstance().getIService(ICJPayIntegratedNormalService::class.java)
            }
        }
    }

    override fun getContentViewLayoutId(): Int {
        if (isDyPayStyle()) {
            // In the dy-pay style, outer pay gets its own layout; other styles pick a layout by
            // show style, with normal as the fallback.
            return if (ShareData.isOuterPay()) R.layout.cj_pay_view_integrated_confirm_outer_pay
            else R.layout.cj_pay_view_integrated_confirm_dy_pay
        }
        return when (CJPayIntegratedNormalProvider.showStyle()) {
            CJPayIntegratedNormalProvider.SHOW_STYLE_FULL_SCREEN -> R.layout.cj_pay_view_integrated_confirm_full_screen
            CJPayIntegratedNormalProvider.SHOW_STYLE_GAME -> R.layout.cj_pay_view_integrated_confirm_game
            else -> R.layout.cj_pay_view_integrated_confirm_normal
        }
    }

    override fun getModel(): MvpModel = CJPayCounterModel()

    override fun bindViews(view: View) {
        val service = styleService()
        // The safe casts give null when the service is missing or returns another type, and every
        // later wrapper and adapter call then does nothing.
        wrapper = service?.getConfirmWrapper(view) as? BaseConfirmWrapper
        adapter = service?.getConfirmAdapter(view.context) as? CJPayConfirmAdapter
        // The list gets its layout manager and adapter only when the wrapper exposes a
        // RecyclerView.
        wrapper?.getRecyclerView()?.let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
    }

    override fun initData() {
        val bean = ShareData.checkoutResponseBean
        // The wrapper builds the method rows from the checkout answer; without a wrapper the page
        // has an empty list.
        methods = wrapper?.getConfirmPayList(bean) ?: ArrayList()
        // Writes the default choice into selection, which the next line hands to the wrapper.
        wrapper?.initDefaultSelectMethodInfo(methods, selection)
        // The wrapper draws the price and method of the choice it holds, so it takes it first.
        wrapper?.paymentMethodInfo = selection.selectDetailMethodInfo
        wrapper?.bindData(bean)
        // Limits how many rows show at first; "more methods" lifts the limit later.
        adapter?.setShowNum(bean.payItemsShowNum)
        adapter?.dataChangedNotify(methods)
        // Runs after the list is set, because the button's enabled state depends on methods.
        refreshConfirmButton()
        // The pending choice is cleared before select, so it is applied only once even if initData
        // runs again.
        pendingSelect?.let { chosen ->
            pendingSelect = null
            // The pending method matches by paymentType and bank_card_id. Top-level rows are
            // searched first, then the non-null sub methods of each row. For example, a card
            // picked on the method page selects the confirm page's own sub method object for that
            // card. When nothing matches, the chosen object itself is selected.
            val row = methods.find { it.paymentType == chosen.paymentType && it.bank_card_id == chosen.bank_card_id }
                ?: methods.flatMap { it.subMethodInfo.filterNotNull() }
                    .find { it.paymentType == chosen.paymentType && it.bank_card_id == chosen.bank_card_id }
            select(row ?: chosen)
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val conf = ShareData.checkoutResponseBean.data.cashdesk_show_conf
        // The countdown starts from the config's left_time and whether_show_left_time, and each
        // tick's text goes to the wrapper.
        val countdown = CJPayCountdownManager(view.context)
        countdown.onCountdownListener = object : CJPayCountdownManager.OnCountdownListener {
            override fun onTimeChange(text: String) {
                wrapper?.onTimeChange(text)
            }

            // Intentionally empty: no dialog is shown when time runs low.
            override fun showLeftTimeDialog() {
            }

            override fun onClickIKnowButton() {
                (activity as? CJPayCounterActivity)?.closeAll()
            }
        }
        countdown.init(conf.left_time, conf.whether_show_left_time)
        countdownManager = countdown
    }

    override fun initActions(view: View) {
        // One object serves both wrapper listener slots, so a pay tap and a detail tap act the
        // same in either style.
        val confirmListener = object : BaseConfirmWrapper.OnDyPayConfirmWrapperListener {
            override fun onPayConfirmClick() {
                confirm()
            }

            override fun onSelectDetail() {
                (activity as? CJPayCounterActivity)?.toMethod()
            }
        }
        wrapper?.onConfirmWrapperListener = confirmListener
        wrapper?.onDyPayConfirmWrapperListener = confirmListener
        // The wrapper starts its actions only after both listeners are in place.
        wrapper?.initActions()
        // Row taps, card-type items and credit vouchers all end in select, so every choice follows
        // the same refresh path.
        adapter?.onDyPayConfirmAdapterListener = object : CJPayConfirmAdapter.OnDyPayConfirmAdapterListener {
            override fun onSelectPaymentMethodInfo(info: PaymentMethodInfo) {
                select(info)
            }

            override fun onSelectDetail(info: PaymentMethodInfo) {
                (activity as? CJPayCounterActivity)?.toMethod()
            }

            override fun onClickBindCard(info: PaymentMethodInfo) {
                (activity as? CJPayCounterActivity)?.toFrontBindCard()
            }

            override fun onClickCardTypeItem(info: PaymentMethodInfo) {
                select(info)
            }

            override fun onClickCreditPayVoucherItem(info: PaymentMethodInfo) {
                select(info)
            }

            override fun onClickIconTips(tips: IconTips?) {
            }
        }
        adapter?.onConfirmBannerAdapterListener = object : CJPayConfirmAdapter.OnConfirmBannerAdapterListener {
            override fun onClickBanner() {
                // The combine-pay banner: the balance and a card pay together.
                (activity as? CJPayCounterActivity)?.toCombine(selection.selectDetailMethodInfo ?: PaymentMethodInfo())
            }

            override fun onClickBannerSubPayList(info: PaymentMethodInfo) {
                select(info)
            }

            override fun onClickBannerWxBankCard(info: PaymentMethodInfo) {
                select(info)
            }
        }
        adapter?.onConfirmAdapterListener = object : CJPayConfirmAdapter.OnConfirmAdapterListener {
            override fun onClickMorePayMethod() {
                // The show-number limit is cleared first, so the re-notified list shows every row.
                adapter?.clearAdapterShowNum()
                adapter?.dataChangedNotify(methods)
            }
        }
    }

    /** Takes a method (or a sub method of bytepay) as the page's choice. */
    fun select(info: PaymentMethodInfo) {
        // Both selection fields take the same object, and ShareData is updated too, so the method
        // page later opens on this choice.
        selection.selectPaymentMethodInfo = info
        selection.selectDetailMethodInfo = info
        ShareData.setCJPayPaymentMethodInfo(info)
        // The wrapper takes the new method before it refreshes the row marks, banner, discount and
        // data, because those draw from it.
        wrapper?.paymentMethodInfo = info
        wrapper?.refreshSelect(methods, info, adapter)
        wrapper?.refreshFloatingBanner(info.paymentType)
        wrapper?.refreshDiscountDesc()
        wrapper?.updateData()
        refreshConfirmButton()
    }

    /**
     * Updates the button text, then enables it only when the wrapper reports the current methods
     * payable; a missing wrapper leaves it untouched.
     */
    private fun refreshConfirmButton() {
        wrapper?.updatePayConfirmContent(false)
        wrapper?.setPayConfirmViewEnabled(wrapper?.isPayConfirmEnable(methods) == true)
    }

    private fun confirm() {
        // With no chosen method the tap does nothing, and no loading is shown.
        val info = wrapper?.paymentMethodInfo ?: return
        wrapper?.showConfirmLoading(true)
        // The button stays disabled until an answer arrives, where refreshConfirmButton applies
        // its normal rule again.
        wrapper?.setPayConfirmViewEnabled(false)
        val params = HashMap<String, String>()
        params["trade_no"] = ShareData.checkoutResponseBean.data.trade_info.trade_no
        // The trade number comes from the checkout answer, while ptcode and the card id come from
        // the method the wrapper holds.
        params["ptcode"] = info.paymentType
        params["bank_card_id"] = info.bank_card_id
        params["promotion_process"] = ShareData.checkoutResponseBean.data.promotion_process
        presenter?.tradeConfirm(params)
    }

    override fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean?) {
        wrapper?.showConfirmLoading(false)
        refreshConfirmButton()
        // Both a null answer and one that isn't OK show a toast (its message, or the network error
        // text) and still go to the result page.
        if (result == null || !result.isResponseOk()) {
            // The order was not paid (or the answer says why not): the result page shows its state.
            CJPayBasicUtils.displayToast(context, result?.msg ?: mContext?.getString(R.string.cj_pay_network_error))
            (activity as? CJPayCounterActivity)?.toComplete()
            return
        }
        // Stored globally before moving on, so the result page can read the confirm answer.
        ShareData.tradeConfirmResponseBean = result
        // Only a non-empty data string is parsed; if parsing yields null, channel_data is left as
        // it was.
        if (result.data.pay_params.data.isNotEmpty()) {
            CJPayJsonParser.fromJson(JSONObject(result.data.pay_params.data), ChannelData::class.java)?.let {
                result.data.pay_params.channel_data = it
            }
        }
        (activity as? CJPayCounterActivity)?.toComplete()
    }

    /**
     * A network failure keeps the page open and only re-enables the button, so the user can try
     * again.
     */
    override fun tradeConfirmFailure(message: String?) {
        wrapper?.showConfirmLoading(false)
        refreshConfirmButton()
        CJPayBasicUtils.displayToast(context, message ?: mContext?.getString(R.string.cj_pay_network_error))
    }

    /**
     * This page only confirms; create and query answers are handled elsewhere, so these stay
     * empty.
     */
    override fun tradeCreateSuccess(responseBean: CounterResponseBean?) {}

    override fun tradeCreateFailure(message: String?) {}

    override fun tradeQuerySuccess(responseBean: TradeQueryBean?) {}

    override fun tradeQueryFailure(message: String?) {}

    override fun refreshData() {
        // A refresh rebuilds the list from the stored checkout answer and applies any choice still
        // pending.
        initData()
    }

    override fun onDestroyView() {
        // Stops the countdown before the view is torn down, so no tick reaches a destroyed
        // wrapper.
        countdownManager?.onDestroy()
        super.onDestroyView()
    }
}
