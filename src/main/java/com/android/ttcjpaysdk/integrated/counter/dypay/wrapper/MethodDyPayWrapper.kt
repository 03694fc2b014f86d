package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Binds the payment-method selection page: it wires the back arrow and title bar, and shows a
 * loading view. It builds the ordered list of payment methods for the recycler view and reports a
 * page-show event describing that list.
 */
class MethodDyPayWrapper(contentView: View) : BaseMethodWrapper(contentView) {

    /**
     * Each view is looked up once, when the wrapper is built, so contentView must already hold
     * these ids. The non-null `as` cast means construction fails if a lookup yields null or a view
     * of another type.
     */
    private val backView: ImageView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val middleTitleView: TextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val recyclerView: ExtendRecyclerView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_recycler_view, "id", "cj_pay_payment_method_recycler_view")), ExtendRecyclerView::class.java, "jaldalix.plugin.union") as ExtendRecyclerView
    private val loadingView: CJPayTextLoadingView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView::class.java, "jaldalix.plugin.union") as CJPayTextLoadingView
    /**
     * mHeaderLayout and dividerLine are kept as plain Views because setTitleData only changes
     * their layout params and visibility.
     */
    private val mHeaderLayout: View = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_titlebar_root_view, "id", "cj_pay_titlebar_root_view"))
    private val dividerLine: View = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider_line, "id", "cj_pay_bottom_divider_line"))


    override fun getResId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_integrated_method_style, "layout", "cj_pay_fragment_integrated_method_style")
    }

    /**
     * The back arrow uses a debouncing listener, so rapid taps trigger a single back press. If the
     * wrapped context is not an Activity, the safe call makes the tap do nothing.
     */
    override fun initActions() {
        this.backView.setDebouncingOnClickListener {
            val wrappedContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?
            (ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(wrappedContext, Activity::class.java)) wrappedContext else null, Activity::class.java, "jaldalix.plugin.union") as Activity?)?.onBackPressed()
        }
    }

    /**
     * The response bean is ignored here; binding only restyles the title bar, and the list itself
     * comes from getCardInfoList.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        setBackImage()
        setTitleData()
    }

    /**
     * Shows or hides the shared loading view. Callers must pair the calls, since nothing here
     * tracks whether it is already showing.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }
    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    /**
     * Replaces whatever back icon the layout declared with the left-arrow drawable from resources.
     */
    private fun setBackImage() {
        this.backView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_arrow_noise_reduction"))
    }

    private fun setTitleData() {
        // Casting to LinearLayout.LayoutParams assumes the title bar sits directly in a
        // LinearLayout; any other parent throws ClassCastException. The height is set to 54dp,
        // converted to pixels for the current context.
        val headerParams = mHeaderLayout.layoutParams as LinearLayout.LayoutParams
        headerParams.height = CJPayBasicUtils.dipToPX((ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?), 54f)
        // Falls back to an empty title when no context or resources can be obtained, so the text
        // is never null.
        this.middleTitleView.text = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_method_select_title, "string", "cj_pay_method_select_title")) ?: ""
        CJPayFakeBoldUtils.fakeBold(this.middleTitleView)
        // The bottom divider under the title bar is always hidden on this page.
        dividerLine.visibility = View.GONE
    }

    /**
     * Delegates to CJPayDiscountUtils; a null method info is passed through unchanged.
     */
    fun isHasDiscount(paymentMethodInfo: PaymentMethodInfo?): Boolean {
        return CJPayDiscountUtils.hasDiscountForMethodInfo(paymentMethodInfo)
    }

    /**
     * Builds the display list from ShareData's pay-type info rather than from the passed bean.
     * Usable items keep their source order; a split-line entry follows the zone item; then come a
     * marker entry and all unusable items. selectCardInfo.index marks which item is created as
     * selected. If ShareData holds no info, the result is an empty list.
     */
    override fun getCardInfoList(checkoutResponseBean: CounterResponseBean?, selectCardInfo: PaymentMethodInfo): ArrayList<PaymentMethodInfo> {
        val cardInfoList = ArrayList<PaymentMethodInfo>()
        val unavailableCardInfoList = ArrayList<PaymentMethodInfo>()
        ShareData.getCJPayPayTypeItemInfo()?.let { payTypeItemInfo ->
            payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach {
                // Items with a null sub_pay_type, or a type not listed below, add nothing. The
                // zone split-line check after this block still runs for them.
                it.sub_pay_type?.let { type ->
                    when (type) {
                        "bank_card" -> {
                            // A bank card is usable only with status "1" and no
                            // insufficient-balance flag for its card number.
                            if ("1" == it.status && !CJPayPaymentMethodUtils.getIsInsufficient(it.pay_type_data.card_no)) {
                                cardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(it, it.index == selectCardInfo.index))
                            } else if (CJPayPaymentMethodUtils.getIsInsufficient(it.pay_type_data.card_no)) {
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(it, false).let { card ->
                                    card.sub_title = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_bank_card_insufficent, "string", "cj_pay_bank_card_insufficent")) ?: ""
                                    unavailableCardInfoList.add(card)
                                }
                            } else {
                                unavailableCardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(it, false))
                            }
                        }
                        "income" -> {
                            // When income payment is in its failure state, the item is forced to
                            // status "0" with a not-available tip. It still stays in the main list
                            // rather than the unusable group.
                            if (isIncomePayFailStatus()) {
                                CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(it, false).let { income ->
                                    income.status = "0"
                                    income.sub_title = getIncomePayNotAvailableTips()
                                    cardInfoList.add(income)
                                }
                            } else {
                                // Only an explicit status "0" makes income unusable; any other
                                // status, including null, keeps it usable.
                                if ("0" == it.status) {
                                    unavailableCardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(it, false))
                                } else {
                                    cardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(it, it.index == selectCardInfo.index))
                                }
                            }
                        }
                        "credit_pay" -> {
                            if (it.status == "1") {
                                cardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(it, it.index == selectCardInfo.index))
                            } else {
                                // Unusable credit pay keeps its selected flag. Its subtitle is
                                // picked from ShareData.creditPayActivateCode: "-1", "-3" and "-4"
                                // each map to their own string resource.
                                CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(it, it.index == selectCardInfo.index).let { creditCard ->
                                    creditCard.sub_title = when (ShareData.creditPayActivateCode) {
                                        "-1" -> {
                                            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_fail_subtitle, "string", "cj_pay_credit_pay_activate_fail_subtitle")) ?: ""
                                        }
                                        "-3" -> {
                                            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_timeout_subtitle, "string", "cj_pay_credit_pay_activate_timeout_subtitle")) ?: ""
                                        }
                                        "-4" -> {
                                            (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_insufficient_subtitle, "string", "cj_pay_credit_pay_insufficient_subtitle")) ?: ""
                                        }
                                        else -> {
                                            // Any other code keeps the subtitle the item was
                                            // created with, or an empty string if that was null.
                                            creditCard.sub_title ?: ""
                                        }
                                    }
                                    unavailableCardInfoList.add(creditCard)
                                }
                            }
                        }
                        "balance" -> {
                            // isBanlanceLimit is checked before status, so an over-limit balance
                            // is always forced to status "0" with the over-limit subtitle.
                            if ("1" == it.status && !isBanlanceLimit()) {
                                cardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(it, it.index == selectCardInfo.index))
                            } else if (isBanlanceLimit()) {
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(it, false).let { balance ->
                                    balance.status = "0"
                                    balance.sub_title = (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { ZeusTransformUtils.getResources(it, "jaldalix.plugin.union") }?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_balance_over_limit, "string", "cj_pay_balance_over_limit")) ?: ""
                                    unavailableCardInfoList.add(balance)
                                }
                            } else {
                                unavailableCardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(it, false))
                            }
                        }
                        "new_bank_card" -> {
                            // A new-card entry is always added to the usable list, whatever its
                            // status.
                            cardInfoList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(it, it.index == selectCardInfo.index))
                        }
                    }
                }
                // A split line follows the item at the zone index when the zone has a title
                val insertIndex = it.index.takeIf { index ->
                    payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.let { info -> index == info.zone_index } == true
                            && !TextUtils.isEmpty(payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_title)
                }
                // The split line is added right after the zone item's turn in the main list, even
                // when that item itself went to the unusable group. For example, with zone_index 2
                // and a title, the line follows whatever the main list holds after item 2.
                if (insertIndex != null) {
                    val splitLineInsertInfo = PaymentMethodInfo().apply {
                        split_Line_text = payTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_title
                        paymentType = "dyStyleSplitLine"
                    }
                    cardInfoList.add(splitLineInsertInfo)
                }
            }
            // The "dyStyleUnavailableCardSplitLine" entry is added only when at least one item is
            // unusable, so an all-usable list has no trailing marker.
            if (unavailableCardInfoList.size > 0) {
                cardInfoList.add(PaymentMethodInfo().apply {
                    paymentType = "dyStyleUnavailableCardSplitLine"
                })
                cardInfoList.addAll(unavailableCardInfoList)
            }
            // Move the selected card with a bank code to the position of the add-card entry
            if (payTypeItemInfo.paytype_info.sub_pay_type_sum_info.isCardShowType()) {
                // Only an item matching the selected index with a non-empty front_bank_code is
                // moved; otherwise the list stays as built.
                cardInfoList.firstOrNull {
                    it.index == selectCardInfo.index && it.front_bank_code.isNotEmpty()
                }?.let { selectCard ->
                    val indexOfSelectCard = cardInfoList.indexOf(selectCard)
                    // After removal, the add-card index is measured on the shorter list, so the
                    // selected card lands just before the add-card entry. Example: [A, S, C,
                    // addcard] becomes [A, C] plus addcard at index 2, giving [A, C, S, addcard].
                    if (cardInfoList.remove(selectCard)) {
                        cardInfoList.firstOrNull {
                            it.paymentType == "addcard" && it.front_bank_code.isNotEmpty()
                        }?.let { addCard ->
                            cardInfoList.indexOf(addCard).takeIf { it != -1 }?.let {
                                // This returns from getCardInfoList itself, not just from the
                                // lambda.
                                return cardInfoList.apply { add(it, selectCard) }
                            }
                        } ?: return cardInfoList.apply { add(indexOfSelectCard, selectCard) }
                    } else {
                        // remove returns false only if the item vanished between firstOrNull and
                        // remove, which the code above cannot cause; the list is returned
                        // unchanged.
                        return cardInfoList
                    }
                }
            }
        }
        return cardInfoList
    }

    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?) :String {
        // Returns an empty code for a null method, so callers never receive null.
        return methodInfo?.front_bank_code ?: ""
    }

    /**
     * Every failure while filling the payload is swallowed, and the event still fires with
     * whatever fields were put before the exception.
     */
    override fun logPageShow(cardMethods: ArrayList<PaymentMethodInfo>, tipsInfo: IconTips?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("campaign_info", getDiscountReportInfo(cardMethods))
            jsonObject.put("all_method_list", getAllMethodListInfo(cardMethods))
            // The fixed insufficient-balance text takes priority over the tips error message; with
            // neither, no error_info key is written.
            if (isShowInsufficient()) {
                jsonObject.put("error_info", "银行卡余额不足")
            } else if (!TextUtils.isEmpty(tipsInfo?.error_message)) {
                jsonObject.put("error_info", tipsInfo?.error_message ?: "")
            }
            // The `!!` throws when ShareData has no pay-type info. The catch below absorbs it, so
            // byte_title is then simply missing.
            jsonObject.put("byte_title", ShareData.getCJPayPayTypeItemInfo()!!.paytype_info.sub_pay_type_sum_info.sub_pay_type_page_subtitle)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_page_imp", jsonObject)
    }

    /**
     * Flattens each method's discount report entries into one array, in list order. Null or empty
     * results from CJPayDiscountUtils add nothing.
     */
    private fun getDiscountReportInfo(methods: ArrayList<PaymentMethodInfo>):JSONArray {
        val reportInfo = JSONArray()
        methods.forEach { method ->
            val cardReportInfo = CJPayDiscountUtils.getSingleMethodDiscountReportInfo(method, method.front_bank_code, true)
            cardReportInfo?.takeIf { it.size > 0 }?.forEach {
                reportInfo.put(it)
            }
        }
        return reportInfo
    }

    /**
     * Each entry records title, status and subtitle. Only "dyStyleSplitLine" entries are skipped,
     * so the unusable-group marker is reported with its own fields.
     */
    private fun getAllMethodListInfo(methods: ArrayList<PaymentMethodInfo>):String {
        val reportInfo = JSONArray()
        methods.forEach { method ->
            try {
                if ("dyStyleSplitLine" != method.paymentType) {
                    val jsonObject = JSONObject()
                    jsonObject.put("info", method.title)
                    jsonObject.put("status", method.status)
                    jsonObject.put("reason", method.sub_title)
                    reportInfo.put(jsonObject)
                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Returned as a string, so the event carries the list as text rather than as a nested JSON
        // array.
        return reportInfo.toString()
    }

}
