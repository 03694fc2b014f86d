package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.text.TextUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper

class ConfirmDyPayWrapper(
    private val isBind: Boolean
) : BaseConfirmWrapper() {

    companion object {
        private val DYPAYCODE = "dypay"
        private val ALIPAYCODE = "alipay"
        private val WXAYCODE = "wx"
        private val QRCODE = "qrcode"
        private val BYTEPAYCODE = "bytepay"
        private val CMBNETCODE = "cmb_net"

        private val BALANCEPAY = "balance"
        private val INCOMEPAY = "income"
        private val CREDITPAY = "credit_pay"
        private val BANKCARDPAY = "bank_card"
        private val NEWCARDPAY = "new_bank_card"
    }

    /**
     * Builds the confirm-page method list from the checkout response, nesting bytepay sub methods
     * under the bytepay item.
     */
    override fun getConfirmPayList(checkoutResponseBean: CounterResponseBean?): ArrayList<PaymentMethodInfo> {
        val confirmPayList = ArrayList<PaymentMethodInfo>()

        // A null response or an empty paytype_items gives an empty list, and shared credit pay
        // state is left untouched.
        if (checkoutResponseBean == null || checkoutResponseBean.data.paytype_items.size == 0) {
            return confirmPayList
        }
        var defaultPaymentType = checkoutResponseBean.data.default_ptcode
        if (defaultPaymentType == "") {
            // With no server default, the first item with status 1 becomes the default; if there
            // is none, the default stays "" and nothing is auto-selected later.
            defaultPaymentType =
                checkoutResponseBean.data.paytype_items.find { it.status == 1 }.let { if (it == null) "" else it.ptcode }
        }
        // The isEmpty check comes first so that reading element 0 cannot go out of bounds.
        val needRecoverCreditPay = !ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.isEmpty()
                && defaultPaymentType == BYTEPAYCODE
                && CREDITPAY == ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list[0].sub_pay_type
        //抖音支付不是默认支付方式或信用额度不在默认号位时，清除信用额度已选中的分期方式
        if (defaultPaymentType == "" || defaultPaymentType != BYTEPAYCODE || !needRecoverCreditPay) {
            val creditPayItemInfo = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find { it.sub_pay_type == CREDITPAY }
            if (creditPayItemInfo?.pay_type_data != null && creditPayItemInfo.pay_type_data?.credit_pay_methods != null) {
                creditPayItemInfo.pay_type_data?.credit_pay_methods?.find { it.choose }?.choose = false
            }
        }
        for (paymentTypeItem in checkoutResponseBean.data.paytype_items) {
            when (paymentTypeItem.ptcode) {
                DYPAYCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForDyPay(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                ALIPAYCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForAli(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                WXAYCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForWx(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                QRCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForQrCode(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                CMBNETCODE -> confirmPayList.add(
                    CJPayPaymentMethodUtils.createPaymentMethodForCMB(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                )
                BYTEPAYCODE ->{
                    // 需要排除余额和快捷支付时，不展示抖音支付
                    if(CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)){
                        // When balance and quick pay must be excluded, this skips the bytepay item
                        // and its sub methods entirely.
                        continue
                    }
                    val bindItem = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(
                        paymentTypeItem,
                        defaultPaymentType
                    )
                    confirmPayList.add(bindItem)

                    val subItemList = ArrayList<PaymentMethodInfo>()
                    // This overwrites the response item's paytype_item with the shared info, so
                    // the response bean is changed in place.
                    paymentTypeItem.paytype_item = ShareData.getCJPayPayTypeItemInfo()
                    if (paymentTypeItem.paytype_item.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.isNotEmpty()){
                        val subPayTypeSumInfo = paymentTypeItem.paytype_item.paytype_info.sub_pay_type_sum_info
                        if (subPayTypeSumInfo.isCardShowType() && subPayTypeSumInfo.card_style_index_list.isNotEmpty()){
                            // Sub items follow the order of card_style_index_list. An index with
                            // no matching entry is skipped, and a repeated index adds the same sub
                            // type twice.
                            for (index in subPayTypeSumInfo.card_style_index_list) {
                                subPayTypeSumInfo.sub_pay_type_info_list.find { it.index == index }?.let { subPayTypeInfo ->
                                    when(subPayTypeInfo.sub_pay_type){
                                        BANKCARDPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false))
                                        }
                                        NEWCARDPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(subPayTypeInfo, false))
                                        }
                                        BALANCEPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(subPayTypeInfo, false))
                                        }
                                        CREDITPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(subPayTypeInfo, false))
                                        }
                                        INCOMEPAY-> {
                                            subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(subPayTypeInfo, false))
                                        }
                                    }
                                }
                            }
                        } else{
                            // Outside card style only the first sub pay type is shown. The
                            // isNotEmpty check above keeps get(0) in range.
                            subPayTypeSumInfo.sub_pay_type_info_list.get(0).let {subPayTypeInfo->
                                when(subPayTypeInfo.sub_pay_type){
                                    BANKCARDPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, false))
                                    }
                                    NEWCARDPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(subPayTypeInfo, false))
                                    }
                                    BALANCEPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(subPayTypeInfo, false))
                                    }
                                    CREDITPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(subPayTypeInfo, false))
                                    }
                                    INCOMEPAY-> {
                                        subItemList.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(subPayTypeInfo, false))
                                    }
                                }
                            }
                        }
                    }
                    bindItem.subMethodInfo.addAll(subItemList)

                }
            }

        }
        // When sorted_ptcodes is present, it sets both order and membership. For example,
        // ["bytepay","alipay"] turns [alipay, wx, bytepay] into [bytepay, alipay]: wx is dropped,
        // and a repeated code repeats its item.
        checkoutResponseBean.data.sorted_ptcodes.takeIf { it.size > 0 }?.let { sortPayType ->
            val sortedPaymentList = ArrayList<PaymentMethodInfo>()
            sortPayType.forEach { sortPayTypePayType ->
                confirmPayList.forEach {
                    if (sortPayTypePayType == it.paymentType) {
                        sortedPaymentList.add(it)
                    }
                }
            }
            confirmPayList.clear()
            confirmPayList.addAll(sortedPaymentList)
        }

        // 判断确认页的支付方式列表里是否有已选中的支付方式，如果没有且默认支付方式不为空，把第一个设置为选中
        if (confirmPayList.size > 0) {
            var paymentMethodInfoChecked = false
            for (paymentTypeInfoData in confirmPayList) {
                if (paymentTypeInfoData.isChecked) {
                    paymentMethodInfoChecked = true
                }
            }
            if (!paymentMethodInfoChecked && !TextUtils.isEmpty(defaultPaymentType)) {
                // This runs after sorting and before the "more" item is inserted, so the fallback
                // selection lands on the first sorted method and never on the "more" entry.
                confirmPayList[0].isChecked = true
            }
        }
        // The "more" entry goes at index payItemsShowNum. For example, 3 with 5 items puts it
        // fourth, after the first three. The size check keeps the index within add's range.
        if (CJPayPaymentMethodUtils.isNeedCollapseCashDesk() && ShareData.checkoutResponseBean.payItemsShowNum < confirmPayList.size) {
            val moreItem =
                CJPayPaymentMethodUtils.createPaymentMethodForMoreMethod(context)
            confirmPayList.add(ShareData.checkoutResponseBean.payItemsShowNum, moreItem)
        }

        if (ShareData.checkoutResponseBean?.data?.isSignAndPay() == true) {
            // In sign-and-pay, a checked withholding method is unchecked, and every
            // non-withholding method with status "1" is checked instead.
            confirmPayList.find { it.isChecked && it.is_sign_withholding }?.let {
                it.isChecked = false
                confirmPayList.forEach { paymentMethodInfo ->
                    if (!paymentMethodInfo.is_sign_withholding && paymentMethodInfo.status == "1") {
                        paymentMethodInfo.isChecked = true
                    }
                }
            }
        }


        return confirmPayList
    }

}
