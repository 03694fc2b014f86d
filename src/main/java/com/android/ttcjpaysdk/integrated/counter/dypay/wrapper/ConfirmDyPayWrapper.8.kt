package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import jaldalix.plugin.union.R
import java.util.ArrayList

/**
 * Confirm-page wrapper for the dypay counter. It builds the pay-method list, keeps one top-level
 * method checked, and drives the discount price and the floating voucher banner.
 */
open class ConfirmDyPayWrapper : BaseConfirmWrapper() {
    private val CJ_ORDER_PREFER_METHOD_FLOATING_SHOW_EVENT = "wallet_cashier_suspension_show"
    private var hasFloatingVoucher = false
    private var lastPayMethod = 0
    private lateinit var mOriginalPrice: TextView
    private lateinit var mOriginalPriceTip: TextView
    private lateinit var mPayValueView: TextView
    private val floatingBannerButton: TextView
    private val floatingBannerLayout: LinearLayout
    private val floatingBannerTextView: TextView

    override fun getBindSelectMethodInfoList(
        context: Context?,
        checkoutResponseBean: CounterResponseBean?,
        shareData: ShareData?,
        lastSubPayList: ArrayList<PaymentMethodInfo>?,
    ): ArrayList<PaymentMethodInfo> {
        val paymentMethods = ArrayList<PaymentMethodInfo>()
        if (shareData != null) {
            if (checkoutResponseBean != null && checkoutResponseBean.data.paytype_items.size != 0) {
                for (typeItems in checkoutResponseBean.data.paytype_items) {
                    if (typeItems.ptcode == "dypay") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForDyPay(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "bytepay") {
                        // With balance and quick pay excluded, bytepay is left out of the list
                        // entirely.
                        if (CJPayCommonParamsBuildUtils.isExcludeBalanceAndQuickPay(context)) {
                            continue
                        }
                        val methodInfo = CJPayPaymentMethodUtils.createPaymentMethodForByteDance(typeItems, "bytepay")
                        paymentMethods.add(methodInfo)
                        // The selected card detail hangs under bytepay, so refreshSelect can check
                        // bytepay when that sub entry is picked.
                        methodInfo.subMethodInfo.add(shareData?.selectDetailMethodInfo)
                        continue
                    } else if (typeItems.ptcode == "alipay") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForAli(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "wx") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForWx(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "qrcode") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForQrCode(typeItems, "bytepay"))
                    } else if (typeItems.ptcode == "cmb_net") {
                        paymentMethods.add(CJPayPaymentMethodUtils.createPaymentMethodForCMB(typeItems, "bytepay"))
                    }
                }
                // Only methods whose paymentType appears in sorted_ptcodes survive, in that order.
                // A code listed twice adds the same method twice.
                if (checkoutResponseBean.data.sorted_ptcodes.isNotEmpty()) {
                    val sortPaymentMethods = ArrayList<PaymentMethodInfo>()
                    for (sortCode in checkoutResponseBean.data.sorted_ptcodes) {
                        for (i in paymentMethods) {
                            if (sortCode == i.paymentType) {
                                sortPaymentMethods.add(i)
                            }
                        }
                    }
                    paymentMethods.clear()
                    paymentMethods.addAll(sortPaymentMethods)
                }
                if (paymentMethods.size > 0) {
                    var checked = false
                    for (paymentMethodInfo in paymentMethods) {
                        if (paymentMethodInfo.isChecked) {
                            checked = true
                        }
                    }
                    // The literal is never empty, so only `checked` decides. With nothing
                    // pre-checked, the first method in the final order is checked.
                    if (!checked && !TextUtils.isEmpty("bytepay")) {
                        paymentMethods[0].isChecked = true
                    }
                }
                return paymentMethods
            }
        }
        // An empty list is returned when shareData or the response is null, or there are no pay
        // type items.
        return paymentMethods
    }

    override fun refreshSelect(paymentMethods: ArrayList<PaymentMethodInfo>, info: PaymentMethodInfo, adapter: CJPayConfirmAdapter?) {
        // A parent is checked if it is `info` itself or holds `info` among its sub methods. All
        // others are cleared first.
        for (p in paymentMethods) {
            p.isChecked = false
            if (p == info) {
                p.isChecked = true
            }
            for (sub in p.subMethodInfo) {
                if (sub == info) {
                    p.isChecked = true
                }
            }
        }
        handleOriginalPrice(info)
        adapter?.dataChangedNotify(paymentMethods)
    }

    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        // Returns an empty string when either the method or its bank code is null.
        return methodInfo?.front_bank_code ?: ""
    }

    private fun handleOriginalPrice(methodInfo: PaymentMethodInfo?) {
        // Without a checkout response, the price views are left untouched.
        val shareData = ShareData.checkoutResponseBean ?: return
        // A struck-through original price is shown only when the config allows it and the method
        // carries a fixed voucher amount above 0.
        if (shareData.data.cashdesk_show_conf.is_show_discount_price && methodInfo != null && methodInfo.voucher_info.order_sub_fixed_voucher_amount > 0) {
            changePayPrice(shareData.data.trade_info.amount, methodInfo.voucher_info.order_sub_fixed_voucher_amount)
            mOriginalPrice.text = "¥" + CJPayBasicUtils.getValueStr(shareData.data.trade_info.amount)
            mOriginalPrice.visibility = 0
            mOriginalPriceTip.visibility = 0
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG, kept on top of the existing flags.
            mOriginalPrice.paintFlags = mOriginalPrice.paintFlags or 16
            if (!TextUtils.isEmpty(shareData.data.cashdesk_show_conf.theme.trade_name_color)) {
                // Only emptiness is checked. Color.parseColor throws IllegalArgumentException on
                // any other unparseable value.
                mOriginalPrice.setTextColor(Color.parseColor(shareData.data.cashdesk_show_conf.theme.trade_name_color))
                mOriginalPriceTip.setTextColor(Color.parseColor(shareData.data.cashdesk_show_conf.theme.trade_name_color))
                return
            }
            return
        }
        mOriginalPriceTip.visibility = 8
        mOriginalPrice.visibility = 8
        // Resets the pay value to the full trade amount, replacing any discounted value set
        // earlier.
        mPayValueView.text = CJPayBasicUtils.getValueStr(shareData.data.trade_info.amount)
    }

    private fun initFloatBannerData() {
        var isEnable = false
        // The banner needs non-empty voucher text and a bytepay pay type whose status is 1.
        val subTypeInfo = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info
        val voucherText: String? = subTypeInfo?.home_page_floating_banner?.voucher_text
        val multiPayTypeItems = getCheckoutResponseBean()?.data
        if (multiPayTypeItems != null && multiPayTypeItems.paytype_items != null) {
            var items: TypeItems? = null
            val it: Iterator<*> = multiPayTypeItems.paytype_items.iterator()
            while (true) {
                if (it.hasNext()) {
                    val next = it.next() as TypeItems
                    if (next.ptcode == "bytepay") {
                        items = next
                        break
                    }
                } else {
                    break
                }
            }
            if (items != null && items.status == 1) {
                isEnable = true
            }
        }
        if (voucherText != null && voucherText.isNotEmpty() && isEnable) {
            hasFloatingVoucher = true
            val homePageFloatingBanner = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_floating_banner
            if (homePageFloatingBanner != null) {
                val resources = getContext().resources
                val floatingBannerText: String = resources.getString(
                    R.string.cj_pay_floating_banner_text,
                    homePageFloatingBanner.banner_text,
                    homePageFloatingBanner.voucher_text
                )
                floatingBannerTextView.text = getSpannableText(
                    floatingBannerText,
                    homePageFloatingBanner.banner_text,
                    homePageFloatingBanner.voucher_text
                )
                floatingBannerButton.text = homePageFloatingBanner.btn_text
            }
            var string: String? = getCheckoutResponseBean()?.data?.default_ptcode
            // Without a default method, the first enabled pay type counts as the default
            if (string == null || string.isEmpty()) {
                val paytypeItems = getCheckoutResponseBean()?.data?.paytype_items
                var typeItems: TypeItems? = null
                if (paytypeItems != null) {
                    val it: Iterator<*> = paytypeItems.iterator()
                    while (true) {
                        if (it.hasNext()) {
                            val next = it.next() as TypeItems
                            if (next.status == 1) {
                                typeItems = next
                                break
                            }
                        } else {
                            break
                        }
                    }
                }
                // If no pay type is enabled, the code is empty, so the banner is shown.
                string = if (typeItems == null) "" else typeItems.ptcode
            }
            // The comparison is case-sensitive. When bytepay is already the default, the banner is
            // hidden. Otherwise it is shown and its show event is reported.
            if (string.equals("bytepay", false)) {
                lastPayMethod = 1
                floatingBannerLayout.visibility = 8
            } else {
                lastPayMethod = 0
                floatingBannerLayout.visibility = 0
                uploadFloatingBanner(CJ_ORDER_PREFER_METHOD_FLOATING_SHOW_EVENT)
            }
        } else {
            floatingBannerLayout.visibility = 8
        }
    }

}
