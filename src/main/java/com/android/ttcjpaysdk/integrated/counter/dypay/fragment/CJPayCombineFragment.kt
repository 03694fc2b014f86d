/*
 * Shows a combined-payment page where part of the order amount comes from a balance or income
 * amount and the rest from a bank card picked in a list, then sends the confirm request and starts
 * the verification step that follows. initData builds cardDataList from ShareData's pay-type info,
 * initViews fills the header amounts and binds that list to a CombinePayAdapter, and a tap on the
 * pay button sends tradeConfirm through the presenter. The result arrives in tradeConfirmSuccess
 * or tradeConfirmFailure, which restore the button and route through ActionListener to binding a
 * card, card signing, or password, fingerprint or no-password verification. State is shared with
 * the rest of the counter through ShareData, whose combine-pay flag is set before each confirm and
 * cleared on a failed confirm and when the view is destroyed. combineType and combineErrorType
 * must be set before initViews runs, because the header, the adapter and the button text read them
 * there.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayTrackReport
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayMiddleTitleText
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.ChannelData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.dypay.adapter.CombinePayAdapter
import com.android.ttcjpaysdk.integrated.counter.dypay.beans.CombinePayOrder
import com.android.ttcjpaysdk.integrated.counter.fragment.CommonFragment
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayConfirmPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener

import jaldalix.android.support.v7.widget.DefaultItemAnimator
import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import org.json.JSONArray
import org.json.JSONObject

class CJPayCombineFragment : CommonFragment<CJPayConfirmPresenter>(), CJPayCounterContract.CJPayConfirmView {

    /**
     * Callbacks the hosting counter supplies so this fragment can hand off to other steps; the
     * fragment only calls them through the nullable actionListener, so every call is skipped while
     * none is set.
     */
    interface ActionListener : BaseFragmentListener {
        /**
         * Receives the JSON parsed from pay_params.data after a successful confirm, before any
         * branch below picks the next step.
         */
        fun setCheckoutResponseBean(json: JSONObject)

        fun gotoBindCard()

        fun gotoMethodFragment()

        /**
         * A null result is treated as false by selectVerifyMethod, so fingerprint is only tried on
         * an explicit true.
         */
        fun isLocalEnableFingerprint(): Boolean?

        fun startVerifyForPwd()

        fun startVerifyFingerprint()

        fun startPayWithoutPwd()

        fun startVerifyForCardSign()
    }

    fun getActionListener(): ActionListener? {
        return actionListener
    }

    fun setActionListener(actionListener1: ActionListener?) {
        this.actionListener = actionListener1
    }

    /**
     * view
     */
    lateinit var combinePayBtn: CJPayCustomButton
    /**
     * Set from outside through setActionListener; it stays null until then.
     */
    private var actionListener: ActionListener? = null

    lateinit var middleTitleView: CJPayMiddleTitleText
    lateinit var backArrow: ImageView
    lateinit var payOrderValueTV: TextView
    lateinit var mPayUnitView: TextView
    lateinit var payOrderNameTV: TextView
    lateinit var payCombineTypeValueTV: TextView
    lateinit var payBankCardValueTV: TextView
    lateinit var bankCardTipsTV: TextView
    lateinit var bankCardRecyclerView: RecyclerView
    lateinit var combinePayDivider: View
    lateinit var btnLoading: ProgressBar
    /**
     * Full-page loading overlay; showBigLoading and hideBigLoading also swap the title bar between
     * the back arrow and a centered title.
     */
    lateinit var bigLoading: FrameLayout
    lateinit var typeNameTv: TextView
    lateinit var titleLayout: FrameLayout

    /**
     * data
     */
    var cardDataList: MutableList<PaymentMethodInfo> = mutableListOf()
    /**
     * Filled only in initViews for IncomeAndBankCard, then read by walletCashierConfirmClick to
     * report the income and card split; it stays 0 for BalanceAndBankCard.
     */
    var incomeAmount: Long = 0
    /**
     * Created in initViews over the same cardDataList instance, so in-place changes to that list
     * show after notifyData without a new adapter.
     */
    lateinit var cardListAdapter: CombinePayAdapter
    /**
     * Either insufficient-card value switches the header to the red tip and adds error_info to
     * page and back-click events.
     */
    var combineErrorType = ICJPayCombineService.CombinePayErrorType.Init
    var combinePaySource = ICJPayCombineService.CombinePaySource.Init
    /**
     * Chosen before the view is built; the adapter receives the value current at initViews, while
     * later changes through updateCombineType only affect the button text, confirm params and
     * events.
     */
    var combineType = ICJPayCombineService.CombineType.BalanceAndBankCard
    /**
     * Set in changeAndBankCardPay before tradeConfirm is sent, so tradeConfirmSuccess,
     * walletCashierConfirmClick and logAddNewCardClick always read the card of the confirm in
     * progress.
     */
    lateinit var selectedCardInfo: PaymentMethodInfo
    lateinit var payOrderInfo: CombinePayOrder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ret: View? = super.onCreateView(inflater, container, savedInstanceState)
        return ret
    }

    override fun getContentViewLayoutId(): Int = R.layout.cj_pay_fragment_combine_pay_layout

    /**
     * Every lateinit view field is assigned here from the layout of getContentViewLayoutId; the
     * other methods assume this has run.
     */
    override fun bindViews(contentView: View) {
        middleTitleView = contentView.findViewById(R.id.cj_pay_middle_title)
        backArrow = contentView.findViewById(R.id.cj_pay_back_view)
        payOrderValueTV = contentView.findViewById(R.id.pay_order_value_txt)
        mPayUnitView = contentView.findViewById(R.id.cj_pay_unit)
        payOrderNameTV = contentView.findViewById(R.id.pay_name_txt)
        payCombineTypeValueTV = contentView.findViewById(R.id.change_pay_value_txt)
        payBankCardValueTV = contentView.findViewById(R.id.bank_card_pay_value_txt)
        typeNameTv = contentView.findViewById(R.id.combine_header_line_1_left_txt)
        bankCardTipsTV = contentView.findViewById(R.id.bank_card_tips_txt)
        bankCardRecyclerView = contentView.findViewById(R.id.bank_card_list)
        combinePayDivider = contentView.findViewById(R.id.combine_pay_divider)
        combinePayBtn = contentView.findViewById(R.id.combine_pay_btn)
        btnLoading = contentView.findViewById(R.id.combine_pay_btn_loading)
        bigLoading = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
        titleLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    }

    override fun getSource(): String {
        return "支付收银台"
    }

    /**
     * Rebuilds cardDataList in display order: usable cards as they arrive, insufficient cards
     * before the zone split line (or at the end), then an unavailable-card split line followed by
     * insufficient and disabled cards. Example with items A (usable card), B (insufficient card),
     * C (new card, zone_index, non-empty zone_title), D (status "0"): after the loop the list is
     * [A, C, B, split], and the tail step makes it [A, C, B, split, unavailable line, D].
     */
    override fun initData() {
        // Clearing first lets refreshCardList call this again; when the pay-type info is null the
        // list simply stays empty.
        cardDataList.clear() // 重新构建前清空已有数据
        val unavailableCards: MutableList<PaymentMethodInfo> = mutableListOf()
        val insufficientCards: MutableList<PaymentMethodInfo> = mutableListOf()
        val response = ShareData.getCJPayPayTypeItemInfo()
        if (response != null) {
            // Despite its name, this turns true once any new card or usable bank card has the same
            // index as the selected payment method, and then stays true.
            var defaultCombinePayCardIsNewCard = false // 列表中是否已有默认选中的卡
            // With no selected method a fresh PaymentMethodInfo is compared instead, so the match
            // only succeeds if its default index equals an item index.
            val selectPayMethodInfo: PaymentMethodInfo =
                shareData?.selectPaymentMethodInfo ?: PaymentMethodInfo()
            response.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.also {
                for (subMethod in it) {
                    val payMethod: PaymentMethodInfo
                    when (subMethod.sub_pay_type) {
                        // 新卡（新增银行卡）
                        "new_bank_card" -> {
                            if (!defaultCombinePayCardIsNewCard) {
                                defaultCombinePayCardIsNewCard = subMethod.index == selectPayMethodInfo.index // 是否是默认支付卡
                            }
                            payMethod = CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(subMethod, subMethod.index == selectPayMethodInfo.index)
                            cardDataList.add(payMethod)
                        }
                        // 老卡（已绑定的银行卡）
                        "bank_card" -> {
                            // 卡余额不足
                            if (CJPayPaymentMethodUtils.getCombineIsInsufficient(subMethod.pay_type_data.card_no)) {
                                // Insufficient cards are built unchecked and held back, so they
                                // land after the zone split line or at the very end, never among
                                // usable cards.
                                payMethod = CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subMethod, false)
                                payMethod.sub_title = activity?.getString(R.string.cj_pay_bank_card_insufficent)
                                insufficientCards.add(payMethod)
                            } else {
                                // Status "0" marks a card as unavailable here; it is held for the
                                // tail of the list after the unavailable-card split line.
                                if ("0" == subMethod.status) {
                                    payMethod = CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subMethod, false)
                                    unavailableCards.add(payMethod)
                                } else {
                                    if (!defaultCombinePayCardIsNewCard) {
                                        defaultCombinePayCardIsNewCard = subMethod.index == selectPayMethodInfo.index // 是否是默认支付卡
                                    }
                                    payMethod = CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subMethod, subMethod.index == selectPayMethodInfo.index)
                                    cardDataList.add(payMethod)
                                }
                            }
                        }
                    }
                    // Checked for every item whatever its type, right after it is placed, so the
                    // split line goes directly after the item whose index equals zone_index.
                    if (subMethod.index == response.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_index) {
                        // 新卡与老卡可用的分隔符
                        if (!TextUtils.isEmpty(response.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_title)) {
                            // Moving the insufficient cards collected so far in front of the split
                            // line and clearing them stops them being added again at the end.
                            cardDataList.addAll(insufficientCards) // 插入分割线之前先将余额不足的数据插入到cardDataList中
                            insufficientCards.clear()
                            val cjPayPaymentMethodInfo = PaymentMethodInfo()
                            cjPayPaymentMethodInfo.split_Line_text = response.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_title
                            // A synthetic row: paymentType tells the adapter to draw a divider
                            // with the zone title, and status "0" keeps it from counting as a
                            // usable choice.
                            cjPayPaymentMethodInfo.status = "0"
                            cjPayPaymentMethodInfo.paymentType = "dyStyleSplitLine"
                            cardDataList.add(cjPayPaymentMethodInfo)
                        }
                    }

                }
            }
            // Fallback selection: when nothing matched the selected index, the first entry that
            // CJPayPaymentMethodUtils.isCombineEnable accepts is checked, and the loop stops there
            // so only one is checked.
            if (!defaultCombinePayCardIsNewCard && cardDataList.size > 0) {
                for (payMethodNew in cardDataList) {
                    if (CJPayPaymentMethodUtils.isCombineEnable(payMethodNew)) {
                        payMethodNew.isChecked = true
                        break
                    }
                }
            }
            // 插入不可用的银行卡
            if (unavailableCards.size > 0 || insufficientCards.size > 0) {
                // Only added when something follows it; an empty tail gets no divider.
                val cjPayPaymentMethodInfo = PaymentMethodInfo()
                cjPayPaymentMethodInfo.paymentType = "dyStyleUnavailableCardSplitLine"
                cardDataList.add(cjPayPaymentMethodInfo)
            }
            cardDataList.addAll(insufficientCards)
            cardDataList.addAll(unavailableCards)
        }
    }

    /**
     * 列表是否可以上下滚动
     */
    private fun measureIfScrollable(): Boolean {
        // True when the list can move in either direction, meaning its content is taller than the
        // visible area.
        return bankCardRecyclerView.canScrollVertically(1) || bankCardRecyclerView.canScrollVertically(-1)
    }

    /**
     * Runs after layout via post, so the scroll check sees measured sizes; when the list already
     * scrolls, one extra new-card entry is added. The union-pay check runs whether or not an entry
     * was added.
     */
    private fun measureAndTryAddAnotherNewCard() {
        bankCardRecyclerView.post {
            if (measureIfScrollable()) {
                if (addAnotherMethodForNewCard(cardDataList)) {
                    cardListAdapter.notifyData()
                }
            }
            setUnionPayDisable()
        }
    }

    private fun addAnotherMethodForNewCard(cardMethodsList: MutableList<PaymentMethodInfo>): Boolean {
        val response = ShareData.getCJPayPayTypeItemInfo()
        // Without zone_split_info nothing is added and false is returned, so the caller skips
        // notifyData.
        if (response?.paytype_info?.sub_pay_type_sum_info?.zone_split_info != null) {
            val info = CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(response.paytype_info.sub_pay_type_sum_info.zone_split_info.other_card_info, false)
            // The extra entry goes just before the unavailable-card divider so it stays among the
            // usable choices; with no divider it is appended at the end.
            val disableIndex = cardMethodsList.indexOfFirst {
                it.paymentType == "dyStyleUnavailableCardSplitLine"
            }
            if (disableIndex > -1) {
                cardMethodsList.add(disableIndex, info)
            } else {
                cardMethodsList.add(info)
            }
            return true
        }
        return false
    }

    /**
     * Wires the back arrow first, so it still works if the early return below fires.
     */
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        backArrow.setDebouncingOnClickListener {
            val activity = activity
            activity?.onBackPressed()
        }
        // Without a checkout response the method returns before the amounts, adapter and pay
        // button are set up.
        if (ShareData.checkoutResponseBean == null) {
            return
        }
        //收银台数字字体
        val views = arrayOf(mPayUnitView, payOrderValueTV)
        for (view in views) {
            CJPayFontUtils.setNumberNoiseReductionFontTypeface(context, view)
        }

        // The order total shown in the header; the split below is derived from the same amount.
        payOrderValueTV.text = CJPayBasicUtils.getValueStr(ShareData.checkoutResponseBean.data.trade_info.amount)
        payOrderNameTV.text = ShareData.checkoutResponseBean.data.trade_info.trade_name
        if (combineType == ICJPayCombineService.CombineType.BalanceAndBankCard) {
            // Balance split: e.g. an amount of 10000 with balance_amount 3000 shows 3000 on the
            // combine line and passes 10000 - 3000 = 7000 to getValueStr for the card line.
            payCombineTypeValueTV.text = "\u00A5" + CJPayBasicUtils.getValueStr(CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).balance_amount)
            typeNameTv.text = activity?.getString(R.string.cj_pay_combine_type_change) ?: ""
            payBankCardValueTV.text = "\u00A5" + CJPayBasicUtils.getValueStr(
                    ShareData.checkoutResponseBean.data.trade_info.amount - CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).balance_amount
            )
        } else if (combineType == ICJPayCombineService.CombineType.IncomeAndBankCard) {
            // Income split works the same way, with a missing income entry counted as 0 so the
            // card line then shows the whole amount.
            val incomePayTypeData = CJPayDyPaymentMethodUtils.getPayTypeData("income")
            incomeAmount = incomePayTypeData?.income_amount ?: 0L
            payCombineTypeValueTV.text = "\u00A5" + CJPayBasicUtils.getValueStr(incomePayTypeData?.income_amount ?: 0)
            typeNameTv.text = activity?.getString(R.string.cj_pay_combine_type_income) ?: ""
            payBankCardValueTV.text = "\u00A5" + CJPayBasicUtils.getValueStr(
                    ShareData.checkoutResponseBean.data.trade_info.amount - (incomePayTypeData?.income_amount ?: 0)
            )
        }

        // Both insufficient-card errors share the red warning header; any other error type gets
        // the normal prompt.
        if (combineErrorType == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError
                || combineErrorType == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError) {
            bankCardBalanceInsufficent()
        } else {
            bankCardBalanceSufficent()
        }

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        bankCardRecyclerView.layoutManager = layoutManager
        cardListAdapter = CombinePayAdapter(activity, cardDataList, combineType)
        bankCardRecyclerView.adapter = cardListAdapter
        bankCardRecyclerView.itemAnimator = DefaultItemAnimator()

        // Refuses with a toast when nothing is checked; otherwise it locks the button and list
        // before sending the confirm, and logs the add-card click afterwards because the log reads
        // selectedCardInfo, which changeAndBankCardPay sets.
        combinePayBtn.setDebouncingOnClickListener {
            val chooseMethodInfo = cardListAdapter.getCheckedCardData()
            if (chooseMethodInfo == null) {
                CJPayBasicUtils.displayToast(activity, "请选择银行卡")
                return@setDebouncingOnClickListener
            }
            showBtnLoading()
            changeAndBankCardPay(chooseMethodInfo)
            if ("addcard" == chooseMethodInfo.paymentType) {
                logAddNewCardClick()
            }
        }

        // Each tap in the list only refreshes the button label, since the label depends on the
        // tapped method's verify way.
        cardListAdapter.setItemClickListener(object : CombinePayAdapter.ItemClickListener {
            override fun onClick(position: Int, methodInfo: PaymentMethodInfo) {
                setCombinePayBtnText(methodInfo)
            }
        })
        // Sets the label for the initial checked item, then schedules the after-layout check that
        // may add another new-card entry and disables union-pay cards.
        setCombinePayBtnText(cardListAdapter.getCheckedCardData())
        measureAndTryAddAnotherNewCard()
    }

    //按组合类型取普通及免密的按钮文案
    private fun setCombinePayBtnText(methodInfo: PaymentMethodInfo?) {
        // Both labels stay empty for a combine type other than the two handled, and then the
        // button text is left as it was.
        var combinePayBtn: String = ""
        var combinePayNoPwdBtn: String = ""
        if (combineType == ICJPayCombineService.CombineType.BalanceAndBankCard) {
            combinePayBtn = activity?.getString(R.string.cj_pay_change_and_bank_pay) ?: ""
            combinePayNoPwdBtn = activity?.getString(R.string.cj_pay_change_and_bank_nopwd_pay) ?: ""
            adjustCombinePayBtnText(methodInfo, combinePayBtn, combinePayNoPwdBtn)
        } else if (combineType == ICJPayCombineService.CombineType.IncomeAndBankCard) {
            combinePayBtn = activity?.getString(R.string.cj_pay_income_and_bank_pay) ?: ""
            combinePayNoPwdBtn = activity?.getString(R.string.cj_pay_income_and_bank_nopwd_pay) ?: ""
            adjustCombinePayBtnText(methodInfo, combinePayBtn, combinePayNoPwdBtn)
        }
    }

    private fun adjustCombinePayBtnText(methodInfo: PaymentMethodInfo?, combinePayBtn: String?, combinePayNoPwdBtn: String?) {
        // With no checked method the normal label is shown.
        if (methodInfo == null) {
            this.combinePayBtn.text = combinePayBtn.orEmpty()
            return
        }
        // The no-password label is used only when the method's identity_verify_way equals the
        // NoPwd value.
        if (PaymentMethodInfo.IdentityVerifyType.NoPwd.value == methodInfo.identity_verify_way) {
            this.combinePayBtn.text = combinePayNoPwdBtn.orEmpty()
        } else {
            this.combinePayBtn.text = combinePayBtn.orEmpty()
        }
    }


    override fun initActions(contentView: View) {
        logCombinePageShow()
    }

    override fun getModel(): MvpModel = CJPayCounterModel()

    /**
     * Always restores the button first; a null result does nothing more.
     */
    override fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean?) {
        hideBtnLoading()
        if (result != null) {
            if (result.isResponseOk()) {
                ShareData.tradeConfirmResponseBean = result
                // The raw pay_params.data string is parsed into ChannelData here; need_resign_card
                // and user_info.pwd_check_way, read below, come from this object.
                ShareData.tradeConfirmResponseBean.data.pay_params.channel_data = CJPayJsonParser.fromJson(
                    JSONObject(ShareData.tradeConfirmResponseBean.data.pay_params.data),
                    ChannelData::class.java
                )
                // A parse failure here leaves an empty JSONObject, which is still passed to the
                // listener.
                var jsonObject = JSONObject()
                try {
                    jsonObject = JSONObject(ShareData.tradeConfirmResponseBean.data.pay_params.data)
                } catch (e: Exception) {
                }
                actionListener?.setCheckoutResponseBean(jsonObject)
                // Next-step order: a new-card choice goes to card binding with its voucher data, a
                // channel asking for card re-signing goes to card signing, and everything else
                // goes to verification.
                if ("addcard" == selectedCardInfo.paymentType) {
                    shareData?.setBindCardVoucher(selectedCardInfo.card_add_ext, selectedCardInfo.front_bank_code, selectedCardInfo.card_type_name)
                    actionListener?.gotoBindCard()

                    walletCashierConfirmClick("添加新卡支付")
                } else if (ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.need_resign_card) {
                    executeCardSign()

                    walletCashierConfirmClick("去激活")
                } else {
                    CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_confirm_pswd_type_sdk", JSONObject().also {
                        it.put("method", getCurrentMethod())
                    })
                    CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_confirm_loading", JSONObject().apply { put("method", getCurrentMethod()) })
                    // pwd_check_way "3" goes straight to no-password payment; other values go
                    // through selectVerifyMethod.
                    if ("3" == ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.user_info?.pwd_check_way.toString()) {
                        walletCashierConfirmClick("免密支付")

                        paymentConfirmExecuteWithoutPwd()
                    } else {

                        selectVerifyMethod()

                        walletCashierConfirmClick("确认支付")
                    }
                }
            } else {
                // A business error shows the server message and clears the combine-pay flag set in
                // changeAndBankCardPay.
                CJPayBasicUtils.displayToast(context, result.error.msg)
                ShareData.setIsCombinePay(false)
            }
        }
    }

    /**
     * Network or request failure: the toast is only shown while attached to a context, but the
     * flag is always cleared.
     */
    override fun tradeConfirmFailure(message: String?) {
        hideBtnLoading()
        if (context != null) {
            CJPayBasicUtils.displayToastInternal(activity, resources.getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT)
        }
        ShareData.setIsCombinePay(false)
    }

    override fun tradeCreateSuccess(responseBean: CounterResponseBean?) {}

    override fun tradeCreateFailure(message: String?) {}

    override fun tradeQuerySuccess(responseBean: TradeQueryBean?) {}

    override fun tradeQueryFailure(message: String?) {}

    override fun refreshData() {}

    /**
     * "0" goes to password; "1" tries fingerprint only when the listener reports it enabled
     * locally, else falls back to password; any other value starts no verification here.
     */
    private fun selectVerifyMethod() {
        if (ShareData.tradeConfirmResponseBean == null) {
            return
        }
        val method = ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.user_info.pwd_check_way
        if (method == "0") {
            paymentConfirmExecuteWithPwd()
        } else if (method == "1") {
            val isFingerPrintOpen = actionListener?.isLocalEnableFingerprint() ?: false
            if (isFingerPrintOpen) {
                paymentConfirmExecuteFingerprint()
            } else {
                paymentConfirmExecuteWithPwd()
            }
        }
    }

    private fun paymentConfirmExecuteWithPwd() {
        // Each start call is gated the same way: confirm data present, activity attached and
        // CJPayBasicUtils.isClickValid() returning true; otherwise the step is silently skipped.
        if (ShareData.tradeConfirmResponseBean != null && activity != null && CJPayBasicUtils.isClickValid()) {
            actionListener?.startVerifyForPwd()
        }
    }

    private fun paymentConfirmExecuteFingerprint() {
        if (ShareData.tradeConfirmResponseBean != null && activity != null && CJPayBasicUtils.isClickValid()) {
            actionListener?.startVerifyFingerprint()
        }
    }

    private fun paymentConfirmExecuteWithoutPwd() {
        if (ShareData.tradeConfirmResponseBean != null && activity != null && CJPayBasicUtils.isClickValid()) {
            actionListener?.startPayWithoutPwd()
        }
    }

    private fun executeCardSign() {
        // Card signing checks only isClickValid, not the confirm data or the activity.
        if (!CJPayBasicUtils.isClickValid()) {
            return
        }
        actionListener?.startVerifyForCardSign()
    }

    /**
     * Reports which next step was taken, under the label passed in, with the amount split for the
     * current combine type.
     */
    private fun walletCashierConfirmClick(icon: String) {
        val jsonParams = JSONObject()
        try {
            jsonParams.put("icon_name", icon)
            if (combineType == ICJPayCombineService.CombineType.BalanceAndBankCard) {
                jsonParams.put("balance_amount", CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).balance_amount)
                jsonParams.put("card_amount", ShareData.checkoutResponseBean!!.data.trade_info.amount - CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).balance_amount)
            } else if (combineType == ICJPayCombineService.CombineType.IncomeAndBankCard) {
                jsonParams.put("income_amount", incomeAmount)
                jsonParams.put("card_amount", ShareData.checkoutResponseBean!!.data.trade_info.amount - incomeAmount)
            }
            // Discount info is added only when ShareData has a selected method, and it is built
            // from selectedCardInfo.
            if (shareData?.selectPaymentMethodInfo != null) {
                jsonParams.put("activity_info", CJPayDiscountUtils.getDiscountReportInfo(selectedCardInfo, selectedCardInfo.front_bank_code ?: ""))
            }
            // Any exception while filling fields is swallowed, so the event is still sent with the
            // fields added so far.
            jsonParams.put("is_combine_page", "1")
            jsonParams.put("method", getCurrentMethod())
        } catch (e: Exception) {
            // 埋点不进行任何处理
        }

        val params = CJPayCommonParamsBuildUtils.onEvent(context, "wallet_cashier_confirm_click", jsonParams)
        // The same event data is also handed to the app's custom action listener as a map, when
        // one is registered.
        val listener = CJPayCallBackCenter.getInstance().customActionListener
        if (listener != null) {
            listener.onAction(ICustomActionListener.ActionType.CASHIER_CONFIRM_CLICK, CJPayBasicUtils.Json2Map(params))
        }
    }

    /**
     * Joins the combine type and the checked item's paymentType, e.g. payType P with "addcard"
     * checked gives "P_addcard"; with nothing checked or an empty paymentType it is just P.
     */
    fun getCurrentMethod(): String {
        val chooseMethodInfo = cardListAdapter.getCheckedCardData()
        val method = if (chooseMethodInfo != null && !TextUtils.isEmpty(chooseMethodInfo.paymentType)) {
            combineType.payType + "_" + chooseMethodInfo.paymentType
        } else {
            combineType.payType
        }
        return method
    }

    /**
     * Resets the shared pay-type info and rebuilds the list in place, then re-runs the
     * after-layout check, which may add the extra new-card entry again.
     */
    fun refreshCardList() {
        ShareData.setCJPayPayTypeItemInfo(null)
        initData()
        cardListAdapter.notifyData()
        measureAndTryAddAnotherNewCard()
    }

    fun refreshCombinePayHeader() {
        // Scrolls to the top so the header tip that changes below is in view.
        bankCardRecyclerView.scrollToPosition(0)
        if (combineErrorType == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError) {
            bankCardBalanceInsufficent()
        } else if (combineErrorType == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError) {
            bankCardBalanceInsufficent()
        } else {
            bankCardBalanceSufficent()
        }
    }

    fun bankCardBalanceInsufficent() {
        combinePayDivider.visibility = View.INVISIBLE
        bankCardTipsTV.text = activity?.getString(R.string.cj_pay_bank_card_money_not_enough)
                ?: ""
        // Background and text colors of the warning tip; the text color comes from the theme's
        // link color when that is not an empty string.
        bankCardTipsTV.setBackgroundColor(Color.parseColor("#0FFE2C55"))
        try {
            // A null linkTextInfo or a color string Color.parseColor rejects lands in the catch,
            // which uses the fixed color instead.
            val color: String = if (CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo?.textColor != "") {
                CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor
            } else {
                "#FE2C55"
            }
            bankCardTipsTV.setTextColor(Color.parseColor(color))
        } catch (e: Exception) {
            bankCardTipsTV.setTextColor(Color.parseColor("#FE2C55"))
        }
    }

    /**
     * Restores the plain prompt, the divider and neutral colors, undoing
     * bankCardBalanceInsufficent.
     */
    fun bankCardBalanceSufficent() {
        combinePayDivider.visibility = View.VISIBLE
        bankCardTipsTV.text = activity?.getString(R.string.cj_pay_select_bank_card) ?: ""
        bankCardTipsTV.setBackgroundColor(Color.parseColor("#ffffff"))
        bankCardTipsTV.setTextColor(Color.parseColor("#161823"))
    }

    /**
     * Blanks the label and blocks taps on the button and list while the confirm is in flight;
     * hideBtnLoading undoes each of these.
     */
    fun showBtnLoading() {
        btnLoading.visibility = View.VISIBLE
        combinePayBtn.isClickable = false
        combinePayBtn.text = ""
        bankCardRecyclerView.isClickable = false
        cardListAdapter.setClickEnable(false)
    }

    fun hideBtnLoading() {
        // The big loading hides at once, while the button and list unlock only after the delay
        // below.
        hideBigLoading()
        //延迟300ms后恢复按钮及列表状态
        Handler().postDelayed({
            // The delayed block does nothing if the activity is gone or finishing, so views of a
            // closing page are not touched.
            if (activity != null && !activity!!.isFinishing) {
                btnLoading.visibility = View.GONE
                combinePayBtn.isClickable = true
                // Rebuilds the label from the current checked item, since showBtnLoading blanked
                // it.
                setCombinePayBtnText(cardListAdapter.getCheckedCardData())
                bankCardRecyclerView.isClickable = true
                cardListAdapter.setClickEnable(true)
            }
        }, 300)
        //关闭免密合并时展示的loading
        if (ShareData.isNoPwdMerge()) {
            // Pairs with the brand loading shown in changeAndBankCardPay for no-password merge.
            CJPayDyBrandLoadingUtils.hideLoading()
        }
    }

    fun getSelectedCardNo(): String {
        return cardListAdapter.getCheckedCardData().card_no
    }

    /**
     * Same test that initViews and refreshCombinePayHeader use to choose the warning header.
     */
    fun isInsufficentStatus(): Boolean {
        return combineErrorType == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError
                || combineErrorType == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError
    }

    private fun changeAndBankCardPay(bankCardInfo: PaymentMethodInfo) {
        // Request params for tradeConfirm; both combine types use the Pre_Pay_Combine scene and
        // differ only in combine_type.
        val params = HashMap<String, String>()
        if (combineType == ICJPayCombineService.CombineType.BalanceAndBankCard) {
            params["scene"] = "Pre_Pay_Combine"
            params["combine_type"] = "3"
        } else if (combineType == ICJPayCombineService.CombineType.IncomeAndBankCard) {
            params["scene"] = "Pre_Pay_Combine"
            params["combine_type"] = "129"
        }
        params["pay_type"] = "bytepay"
        // An item without bank_card_id, such as a new card entry, sends an empty card_no.
        params["card_no"] = bankCardInfo.bank_card_id ?: ""
        // Promotion info is sent only when it is not empty.
        val promotionInfo = CJPayPaymentMethodUtils.getPromotionProcessInfo(ShareData.checkoutResponseBean)
        if (!TextUtils.isEmpty(promotionInfo)) {
            params["promotion_process"] = promotionInfo
        }
        // Stored before the request so the confirm callbacks and the add-card log read this card.
        selectedCardInfo = bankCardInfo
        // Stays set until a failed confirm or onDestroyView clears it.
        ShareData.setIsCombinePay(true)
        // The brand loading is shown only for an existing card in no-password merge mode;
        // hideBtnLoading hides it whenever that mode is on.
        if (ShareData.isNoPwdMerge() && !TextUtils.isEmpty(bankCardInfo.bank_card_id)) {
            CJPayDyBrandLoadingUtils.showLoading(context, "免密支付")
        }
        // Starts timing the no-password merge request for an existing card when no-password pre
        // mode is on.
        if (ShareData.isNoPwdPre() && !TextUtils.isEmpty(bankCardInfo.bank_card_id)) {
            CJPayTrackReport.getInstance().start(CJPayTrackReport.Scenes.INTEGRATED_COUNTER_NO_PWD_MERGE_API.value)
        }
        presenter?.tradeConfirm(params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the combine-pay flag however the page is left.
        ShareData.setIsCombinePay(false)
    }

    /**
     * Sent after a tap on a new-card entry, with that card's title and discount info.
     */
    private fun logAddNewCardClick() {
        val requestParams: JSONObject = JSONObject()
        try {
            //从XXX进入绑卡页面
            requestParams.put("from", "组合支付页")
            //跳转到绑卡页的哪一步
            requestParams.put("method", "balance_addcard")
            //点击的卡文案
            requestParams.put("addcard_info", selectedCardInfo.title)
            if (selectedCardInfo != null) {
                requestParams.put("activity_info", CJPayDiscountUtils.getDiscountReportInfo(selectedCardInfo, selectedCardInfo.front_bank_code
                        ?: ""))
            }
        } catch (e: java.lang.Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_add_newcard_click", requestParams)
    }

    private fun logCombinePageShow() {
        val requestParams: JSONObject = JSONObject()
        try {
            // Page-show event: discount info from every row in cardDataList plus the raw list of
            // all sub pay types.
            requestParams.put("campaign_info", getDiscountReportInfo(cardDataList))
            requestParams.put("all_method_list", getAllMethodListInfo())
            // The balance split is reported here even for IncomeAndBankCard; an exception stops
            // adding fields but the event is still sent.
            requestParams.put("balance_amount", CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).balance_amount)
            requestParams.put("card_amount", ShareData.checkoutResponseBean!!.data.trade_info.amount - CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).balance_amount)
            if (combineErrorType == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError
                    || combineErrorType == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError) {
                requestParams.put("error_info", 1)
            }
            requestParams.put("method", getCurrentMethod())
        } catch (e: java.lang.Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_combine_imp", requestParams)
    }

    /**
     * Public so the host can log the back tap; error_info appears only in the insufficient-card
     * state.
     */
    fun logBackBtnClick() {
        val requestParams: JSONObject = JSONObject()
        try {
            if (combineErrorType == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError
                    || combineErrorType == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError) {
                requestParams.put("error_info", 1)
            }
            requestParams.put("method", getCurrentMethod())
        } catch (e: java.lang.Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_combine_back_click", requestParams)
    }

    /**
     * Flattens the discount entries of every method into one array; methods with a null or empty
     * list add nothing.
     */
    private fun getDiscountReportInfo(cardList: MutableList<PaymentMethodInfo>): JSONArray {
        val jsonArray = JSONArray()
        cardList.forEach {
            val infoList = CJPayDiscountUtils.getSingleMethodDiscountReportInfo(it, it.front_bank_code, true)
            if (infoList != null && infoList.isNotEmpty()) {
                for (json in infoList) {
                    jsonArray.put(json)
                }
            }
        }
        return jsonArray
    }

    /**
     * One entry per raw sub pay type from ShareData, including ones initData held back, returned
     * as a JSON string; "[]" when there is no info.
     */
    private fun getAllMethodListInfo(): String {
        val jsonArray = JSONArray()
        val response = ShareData.getCJPayPayTypeItemInfo()
        if (response != null) {
            response.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach {
                try {
                    val json = JSONObject()
                    json.put("info", it.title)
                    json.put("status", it.status)
                    json.put("reason", it.sub_title)
                    jsonArray.put(json)
                } catch (e: java.lang.Exception) {
                }
            }
        }
        return jsonArray.toString()
    }

    /**
     * 展示错误提示，错误码为CD002104时不弹toast，最后恢复按钮状态。
     * @param toastMsg toast内容
     * @param isTriggerTradeCreate  是否由下单接口触发
     * @param code 错误码
     */
    fun processRoutineErrorCode(toastMsg: String?, isTriggerTradeCreate: Boolean, code: String? = "") {
        // An empty message also gives no toast, but the button is restored in every case.
        if (!TextUtils.isEmpty(toastMsg) && !TextUtils.equals("CD002104", code)) {
            CJPayBasicUtils.displayToastInternal(activity, toastMsg, Toast.LENGTH_SHORT)
        }
        hideBtnLoading()
    }

    fun showBigLoading() {
        // Exceptions from the views are swallowed, so a call before bindViews has run does nothing
        // visible.
        try {
            bigLoading.visibility = View.VISIBLE //支付后显示loading
            backArrow.visibility = View.GONE
            middleTitleView.text = CJPayBrandPromotionUtils.getMiddleTitle(activity?.resources?.getString(R.string.cj_pay_payment))
            middleTitleView.visibility = View.VISIBLE
            titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Restores the transparent title bar and back arrow; called from hideBtnLoading on every
     * confirm result.
     */
    fun hideBigLoading() {
        try {
            bigLoading.visibility = View.GONE
            backArrow.visibility = View.VISIBLE
            middleTitleView.text = ""
            middleTitleView.visibility = View.GONE
            titleLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Only assigns the field; the header and adapter built in initViews are not redrawn here.
     */
    fun updateCombineType(type: ICJPayCombineService.CombineType) {
        this.combineType = type
    }

    /**
     * 银联不可用时将银联卡置为不可用，并移到列表末尾。
     */
    fun setUnionPayDisable(isNotify: Boolean = true) {
        // Does nothing while isViewInit is false.
        if (!isViewInit) {
            return
        }
        // Posted so it runs after pending list work, including the extra new-card entry added by
        // measureAndTryAddAnotherNewCard.
        bankCardRecyclerView.post {
            if (!ShareData.isUnionPayAvailable) {
                var insertPos = -1
                // Every union-pay row is disabled with the no-union-pay message, but insertPos
                // keeps only the last matching index, so only that one row moves.
                cardDataList.forEachIndexed { index, paymentMethodInfo ->
                    if (paymentMethodInfo.isUnionPay()) {
                        paymentMethodInfo.disableUnionPayBindCard(context?.getString(R.string.cj_pay_no_available_union_pay_card))
                        insertPos = index
                    }
                }
                if (insertPos != -1) {
                    // Removes that row and appends it; e.g. union rows at 1 and 4 in six items are
                    // both disabled and the row at 4 becomes the last item.
                    cardDataList.add(cardDataList.removeAt(insertPos))
                    // Passing false lets a caller change the list without an adapter refresh.
                    if (isNotify) {
                        cardListAdapter.notifyData()
                    }
                }
            }
        }
    }

}
