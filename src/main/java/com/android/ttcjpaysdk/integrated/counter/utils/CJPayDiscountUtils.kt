/*
 * Builds the voucher report entries sent with an order confirmation, and reads discount labels,
 * promotion banners and the home-page banner that drive the cashier's display. Every helper is
 * stateless and reads the current order from the static ShareData getters on each call, so results
 * follow whatever response was stored there last. Report entries all come from
 * createReportDiscountInfo, which maps one voucher plus a bank code or installment value to a
 * JSONObject. Confirmation reporting branches on CJPayUIStyleUtils.isNewDyPayStyle: the classic
 * style reads top-level quickpay/addcard methods, while the new style walks the sub-methods of the
 * "bytepay" item and falls back to summary data when those yield nothing.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

import org.json.JSONArray
import org.json.JSONObject

class CJPayDiscountUtils {

    /**
     * All helpers live in the companion object so callers use them without an instance; none of
     * them keeps state between calls.
     */
    companion object {
        /**
         * Returns one JSON entry per voucher on the methods that show a discount label, in list
         * order; an empty list or no labelled methods gives an empty array.
         */
        fun getAllDiscountForConfirm(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            return if (!CJPayUIStyleUtils.isNewDyPayStyle()) {
                // Only quickpay and addcard methods whose vouchers_label is non-empty are kept; a
                // label with an empty vouchers list adds nothing here.
                val filteredArray = paymentMethods.filter { paymentMethodInfo ->
                    paymentMethodInfo.paymentType == "quickpay"
                            || paymentMethodInfo.paymentType == "addcard"
                }.filter { paymentMethodInfo ->
                    !paymentMethodInfo.voucher_info.vouchers_label.isNullOrEmpty()
                }
                val jsonArray = JSONArray()
                filteredArray.forEach { paymentMethod ->
                    paymentMethod.voucher_info.vouchers.forEach { voucher ->
                        try {
                            // Each entry carries the method's card front_bank_code, so every
                            // voucher of one card reports the same code.
                            jsonArray.put(createReportDiscountInfo(voucher, paymentMethod.card.front_bank_code))
                        } catch (exception: Exception) {

                        }
                    }
                }
                return jsonArray
            } else {
                //新收银台抖音支付服务标
                getDyPayAllDiscountForConfirm(paymentMethods)
            }
        }

        /**
         * Collects entries in four steps: labelled bytepay sub-methods, then every creditpay
         * installment voucher, then two fallbacks that run only when the earlier steps leave gaps.
         */
        private fun getDyPayAllDiscountForConfirm(paymentMethods: ArrayList<PaymentMethodInfo>): JSONArray {
            val paramsArray = JSONArray()
            //bytepay子项-折扣详情
            val bytepayPayMethod: PaymentMethodInfo? = paymentMethods.find { paymentMethodInfo ->
                paymentMethodInfo.paymentType == "bytepay"
            }
            // Null when no "bytepay" method exists, which turns off both fallback checks below,
            // since they compare against this list.
            val bytepaySubPayMethod =
                bytepayPayMethod?.subMethodInfo?.filter { paymentMethodInfo -> !paymentMethodInfo.voucher_info.vouchers_label.isNullOrEmpty() }
            bytepaySubPayMethod?.forEach { paymentMethod ->
                paymentMethod.voucher_info.vouchers.forEach { voucher ->
                    try {
                        // Sub-methods report their own front_bank_code rather than one read from a
                        // nested card object.
                        paramsArray.put(createReportDiscountInfo(voucher, paymentMethod.front_bank_code))
                    } catch (exception: Exception) {

                    }
                }
            }

            //不组合支付，信用卡选中态详情
            val combinePay = paymentMethods.find { paymentMethodInfo ->
                paymentMethodInfo.paymentType == "bytepay"
            }?.subMethodInfo?.find { paymentMethodInfo ->
                paymentMethodInfo.paymentType == "creditpay"
            }
            combinePay?.let {
                // Passing true adds the vouchers of every installment entry, not only the chosen
                // one, each tagged with that entry's installment value as front_bank_code.
                val creditPayVoucherInfo = getCreditPayVoucherInfo(it, true)
                if (creditPayVoucherInfo?.isNotEmpty() == true) {
                    creditPayVoucherInfo.forEach { jsonObj ->
                        paramsArray.put(jsonObj)
                    }
                }
            }

            //异常情况，只有一个抖音支付子项，并且存在组合标，数组为空，直接投递组合标
            if (paramsArray.length() == 0 && bytepaySubPayMethod?.size == 1) {
                // Reached only when nothing was collected and exactly one bytepay sub-method
                // carries a label; an entry holding just that label is posted when the sub-method
                // has a label but no vouchers, e.g. label "A" with 0 vouchers gives
                // [{"label":"A"}].
                val bytePaySubMethod = bytepaySubPayMethod[0]
                if (bytePaySubMethod.voucher_info.vouchers.size == 0 && !bytePaySubMethod.voucher_info.vouchers_label.isNullOrEmpty()) {
                    try {
                        val obj = JSONObject()
                        obj.put("label", bytePaySubMethod.voucher_info.vouchers_label)
                        paramsArray.put(obj)
                    } catch (exception: Exception) {

                    }
                }
            }

            //异常情况，bytepay子项数量为零，那就用bytepay的组合明细和组合标
            if (bytepaySubPayMethod?.isEmpty() == true && ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.size ?: 0 > 0) {
                // Runs when bytepay exists but none of its sub-methods is labelled, and the
                // summary voucher_msg_list has at least one entry; the summary's vouchers are then
                // reported with an empty front_bank_code.
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers?.forEach { voucher ->
                    try {
                        paramsArray.put(createReportDiscountInfo(voucher, ""))
                    } catch (exception: Exception) {

                    }
                }
            }
            return paramsArray
        }

        /**
         * True only when no quickpay/addcard method carries a discount label and the promotion
         * info has both a card banner and a button label.
         */
        fun getIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            //不含组合标且存在营销banner时展示
            val combineMethod = paymentMethods.find { paymentMethod ->
                (paymentMethod.paymentType == "quickpay"
                        || paymentMethod.paymentType == "addcard")
                        && paymentMethod.voucher_info.vouchers_label.isNullOrEmpty().not()
            }
            val promotion = getPromotionInfo(ShareData.checkoutResponseBean)
            // When no labelled method is found combineMethod is null, the safe-call chain yields
            // null, and isNullOrEmpty treats that as empty, so this first condition holds.
            val hasCombineAndPromotionInfo = combineMethod?.voucher_info?.vouchers_label.isNullOrEmpty()
                    && promotion.card_banner.isNullOrEmpty().not()
                    && promotion.card_banner_button_label.isNullOrEmpty().not()
            return hasCombineAndPromotionInfo
        }

        /**
         * The parameter is not read; the result comes only from the stored summary's
         * voucher_msg_list and is false when any link in the chain is null.
         */
        fun getDyPayIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            return ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.isNullOrEmpty()?.not() ?: false
        }

        /**
         * Also ignores its parameter; true when home_page_guide_text is non-empty. Unlike the
         * previous helper this chain uses no safe calls.
         */
        fun getNewDyPayIsShowCut(paymentMethods: ArrayList<PaymentMethodInfo>): Boolean {
            return ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text.isNullOrEmpty().not()
        }

        /**
         * Scans pay type items in order and returns the promotion info of the first "bytepay" item
         * whose pay_channels list includes "quickpay"; a null bean or no match gives a new empty
         * PromotionInfo.
         */
        fun getPromotionInfo(checkoutResponseBean: CounterResponseBean?): QuickPay.PromotionInfo {
            checkoutResponseBean?.let {
                val types = it.data.paytype_items
                types.forEach { type ->
                    when (type.ptcode) {
                        "bytepay" -> {
                            // The return inside this forEach is a non-local return from
                            // getPromotionInfo, so the scan stops at the first match.
                            type.paytype_item.paytype_info.pay_channels.forEach { channel ->
                                when (channel) {
                                    "quickpay" -> return type.paytype_item.paytype_info.quick_pay.promotion_info
                                }
                            }
                        }
                    }
                }
            }

            return QuickPay.PromotionInfo()
        }

        /**
         * A null method makes the chain null, isNullOrEmpty returns true, and the result is false.
         */
        fun hasDiscountForMethodInfo(method: PaymentMethodInfo?): Boolean {
            return method?.voucher_info?.vouchers_label.isNullOrEmpty().not()
        }

        //获取单独的支付方式提交订单时的折扣信息, 如果有多个，拼接在JSONArray中
        fun getDiscountReportInfo(info: PaymentMethodInfo, frontBankCode: String?): JSONArray {
            // Passes false for isCreditPayVoucherAll, so for creditpay only the chosen
            // installment's vouchers are reported.
            return JSONArray().apply {
                getSingleMethodDiscountReportInfo(info, frontBankCode, false)?.takeIf { it.size > 0 }?.forEach { this.put(it) }
            }
        }


        /**
         * Creditpay methods take their vouchers from pay_type_data through
         * getCreditPayVoucherInfo; any other type reports its own voucher_info vouchers with the
         * given frontBankCode, which may be null.
         */
        fun getSingleMethodDiscountReportInfo(info: PaymentMethodInfo, frontBankCode: String?, isCreditPayVoucherAll: Boolean): ArrayList<JSONObject> {
            val resultJsonObjectList = ArrayList<JSONObject>()
            if (info.paymentType == "creditpay") {
                getCreditPayVoucherInfo(info, isCreditPayVoucherAll)?.takeIf { it.size > 0 }?.forEach { resultJsonObjectList.add(it) }

            } else {
                info.voucher_info.vouchers.forEach {
                    try {
                        resultJsonObjectList.add(createReportDiscountInfo(it, frontBankCode))
                    } catch (e: Exception) {

                    }
                }
            }
            return resultJsonObjectList
        }

        /**
         * With installment entries present, each entry contributes its vouchers when
         * isCreditPayVoucherAll is true or the entry is chosen, tagged with its installment value;
         * with no installment entries, the method-level vouchers are reported with the fixed value
         * "1".
         */
        private fun getCreditPayVoucherInfo(method: PaymentMethodInfo, isCreditPayVoucherAll: Boolean): ArrayList<JSONObject> {
            val resultJsonObjectList = ArrayList<JSONObject>()
            if (method.pay_type_data.credit_pay_methods.isNotEmpty()) {
                method.pay_type_data.credit_pay_methods.forEach { creditPayMethod ->
                    if (isCreditPayVoucherAll || creditPayMethod.choose) {
                        creditPayMethod.voucher_info.vouchers.forEach {
                            try {
                                resultJsonObjectList.add(createReportDiscountInfo(it, creditPayMethod.installment))
                            } catch (e: Exception) {

                            }
                        }
                    }
                }

            } else {
                method.pay_type_data.voucher_info.vouchers.forEach {
                    try {
                        resultJsonObjectList.add(createReportDiscountInfo(it, "1"))
                    } catch (e: Exception) {
                    }
                }
            }
            return resultJsonObjectList
        }

        /**
         * Field "type" is 0 for "discount_voucher" and 1 for any other voucher_type, including
         * null; e.g. a "discount_voucher" reducing 500 gives {"id":…,"type":0,"reduce":500,…}.
         */
        fun createReportDiscountInfo(info: VoucherInfo.Voucher, frontBankCode: String?): JSONObject {
            val obj = JSONObject()
            // A failing put is swallowed, so the returned object may hold only the fields written
            // before the failure.
            try {
                obj.put("id", info.voucher_no)
                obj.put("type", if (info.voucher_type == "discount_voucher") 0 else 1)
                obj.put("reduce", info.reduce_amount)
                obj.put("label", info.label)
                obj.put("front_bank_code", frontBankCode)
            } catch (e: Exception) {
            }
            return obj
        }

        //判断快捷Tab是否含有新卡（快捷支付权益标，选择银行卡时有权益标）
        fun hasNewCardDiscount(): Boolean {
            // Returns false when no pay type item is stored; otherwise three independent checks
            // run in order and the first that passes returns true.
            val qucikPay = ShareData.getCJPayPayTypeItemInfo()
            qucikPay?.let {

                // A card with an empty bank_card_id is the new-card entry; it counts only when it
                // also carries a discount label.
                it.paytype_info.quick_pay.cards.forEach { card ->
                    //找到无卡ID并且有权益标的新卡项
                    if (card.bank_card_id.isNullOrEmpty() && card.voucher_info.vouchers_label.isNullOrEmpty().not()) {
                        return true
                    }
                }
                //判断平台立减营销信息是否存在
                if (it.paytype_info.quick_pay.promotion_info.plat_voucher_info.vouchers_label.isNullOrEmpty().not()) {
                    // The platform voucher label counts even when existing cards carry no labels.
                    return true
                }
                //判断隐藏新卡营销信息是否存在
                if (it.paytype_info.quick_pay.cards.size == 0 && it.paytype_info.quick_pay.promotion_info.card_label.isNullOrEmpty().not()) {
                    // The promotion card_label is checked only when the cards list is empty.
                    return true
                }
            }
            return false
        }

        //判断抖音支付页新卡项是否要展示权益标
        fun hasNewCardDiscountForDyPay(): Boolean {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                // Only the sub-pay item of type "new_bank_card" is checked, and only its
                // pay_type_data label counts.
                it.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.forEach { item ->
                    if (item.sub_pay_type == "new_bank_card"
                            && item.pay_type_data.voucher_info.vouchers_label.isNullOrEmpty().not()) {
                        return true
                    }
                }
            }
            return false
        }

        //是否展示立减数字：营销类型与实付金额不为空，非随机立减，且营销类型不为"0"或"10"
        fun isShowDiscountAmount(): Boolean {
            // A missing confirm response means no discount figure is shown.
            if (ShareData.tradeConfirmResponseBean == null) {
                return false
            }

            // All six conditions must hold; a random discount hides the figure even when both the
            // amount and the voucher type are present.
            return (ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info != null &&
                    ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type.isNullOrEmpty().not() &&
                    !(ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.real_trade_amount.isNullOrEmpty()) && !ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.has_random_discount
                    && "0" != ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type
                    && "10" != ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type)
        }

        //判断首页 banner 的 btn action 是否为组合支付且 banner text 不为空
        fun hasCombineBanner(): Boolean {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                // Only the "combine_pay" action counts; any other action, or a null chain, falls
                // through to false.
                if (it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "combine_pay") {
                    return !it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text.isNullOrEmpty()
                }
            }
            return false
        }

        //获取微信卡InfoBanner
        fun getWxCardBanner(): String? {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                // With the "bindcard" action the banner text is returned as is and may be null;
                // any other action, or no stored item, gives an empty string.
                return if (it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                    it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                } else {
                    ""
                }
            }
            return ""
        }

        //获取recommendBanner
        fun getRecommendBanner(): String? {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                // Same as getWxCardBanner but for the "sub_pay_type_list" action.
                return if (it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "sub_pay_type_list") {
                    it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                } else {
                    ""
                }
            }
            return ""
        }

        /**
         * Extracts the bank part of a "bindcard" banner text; every other case returns an empty
         * string.
         */
        fun getWxBannerBankCard(): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                return if (it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                    val content = it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text ?: ""
                    // Both markers are searched from the start of the text; a missing end marker
                    // gives -1, which is below start and yields "".
                    var start = content.indexOf("添加")
                    var end = content.indexOf("银行")
                    if (start < 0 || end < start) {
                        ""
                    } else {
                        // Moving end past the two-character end marker keeps that marker in the
                        // result: for "添加XY银行卡", start is 0 and end 4, which becomes 6, so
                        // substring(2, 6) is "XY银行".
                        end += 2
                        if (end > content.length) {
                            ""
                        } else {
                            content.substring(start + 2, end)
                        }
                    }
                } else {
                    ""
                }
            }
            return ""
        }

        fun getWxBannerBankType(): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                return if (it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                    val content = it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                    // Any bindcard text lacking "储蓄卡", or a null text, falls back to "信用卡".
                    if (content != null && content.contains("储蓄卡")) {
                        "储蓄卡"
                    } else {
                        "信用卡"
                    }
                } else {
                    ""
                }
            }
            return ""
        }

        fun hasRecommend(): Boolean {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                // True for any non-empty banner text, whatever its btn_action.
                if (dyPay.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text.isNullOrEmpty().not()) {
                    return true
                }
            }
            return false
        }

        fun getRecommendType(): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                // Maps the banner action to a report code; "sub_pay_type_list" and unknown or null
                // actions give "".
                return when (it.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action) {
                    "combine_pay" -> "combine"
                    "bindcard" -> "wxcard"
                    else -> ""
                }
            }
            return ""
        }

        /**
         * Returns the banner text for any action, "" when absent.
         */
        fun getRecommendTitle(): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                return dyPay.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text ?: ""
            }
            return ""
        }

        /**
         * Returns the banner button text, "" when absent.
         */
        fun getRecommendBtnText(): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                return dyPay.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_text ?: ""
            }
            return ""
        }

        /**
         * Builds a comma-joined label string for the bytepay title; no stored item, a null summary
         * or an empty sub-pay list gives "".
         */
        fun getByteTitle(): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                val subPayInfo = it.paytype_info?.sub_pay_type_sum_info ?: return ""
                if (subPayInfo.sub_pay_type_info_list.isEmpty()) return ""
                try {
                    // With per-sub-pay messages enabled, the labels come from the chosen sub item
                    // only, e.g. labels "A","B" give "A,B"; no chosen item or no list gives "".
                    if (dyPay.paytype_info?.sub_pay_type_sum_info?.use_sub_pay_list_voucher_msg == true) {
                        return dyPay.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.find { subit -> subit.choose }?.pay_type_data?.bytepay_voucher_msg_list?.let {
                            var bytepayLabelTip = ""
                            var i = 0
                            val size = it.size
                            while (i < size) {
                                val label = it[i]
                                bytepayLabelTip = if (i == 0) {
                                    label.label
                                } else {
                                    "$bytepayLabelTip,${label.label}"
                                }
                                i++
                            }
                            bytepayLabelTip
                        } ?: ""
                    }

                    // Otherwise the map value keyed by the first sub item's index, as a string, is
                    // parsed as a JSON array of strings; a parse or lookup exception is caught
                    // below and the method returns "".
                    val json = JSONArray(dyPay.paytype_info?.sub_pay_type_sum_info?.bytepay_voucher_msg_map?.get(
                            dyPay.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.get(0)?.index.toString()
                    ))

                    var bytepayLabelTip = ""

                    // Labels are joined with commas and no trailing separator, so a one-element
                    // array yields just that label.
                    for (i in 0 until json.length()) {
                        val label = json.getString(i)
                        bytepayLabelTip = if (i == 0) label else "$bytepayLabelTip,$label"
                    }

                    return bytepayLabelTip

                } catch (exception: Exception) {
                }
            }

            return ""
        }

        /**
         * Reads per-sub-pay messages only when use_sub_pay_list_voucher_msg is true; otherwise, or
         * with no stored item, it returns the sub item's vouchers_label.
         */
        private fun getSubPayVoucherLabel(subPayTypeInfo: SubPayTypeInfo): String {
            val dyPay = ShareData.getCJPayPayTypeItemInfo()
            dyPay?.let {
                if (dyPay.paytype_info?.sub_pay_type_sum_info?.use_sub_pay_list_voucher_msg == true) {
                    val sub_pay_sum_info = dyPay.paytype_info.sub_pay_type_sum_info
                    // Card style joins the first two messages with "+", e.g. ["A","B","C"] gives
                    // "A+B", and uses whichever one is non-empty when the other is empty; an empty
                    // list gives "".
                    return if (sub_pay_sum_info.isCardShowType()) {
                        val voucherMsgList = subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list.ifEmpty { null }
                        voucherMsgList?.let {
                            val item1 = if (voucherMsgList.size > 0) voucherMsgList[0] else ""
                            val item2 = if (voucherMsgList.size > 1) voucherMsgList[1] else ""
                            when {
                                !item1.isNullOrEmpty() && !item2.isNullOrEmpty() -> "$item1+$item2"
                                !item1.isNullOrEmpty() -> item1
                                !item2.isNullOrEmpty() -> item2
                                else -> ""
                            }
                        } ?: ""
                    } else {
                        // The non-card style uses only the first message, or "" when the list is
                        // empty.
                        val voucherMsgList = subPayTypeInfo.pay_type_data.sub_pay_voucher_msg_list.ifEmpty { null }
                        voucherMsgList?.let {
                            voucherMsgList[0]
                        } ?: ""
                    }
                }
            }

            return subPayTypeInfo.pay_type_data.voucher_info.vouchers_label
        }

        /**
         * index selects a slot in card_style_index_list; an index at or beyond its size, a missing
         * summary or no sub item with the matching index gives "".
         */
        fun getCardMsg(index: Int): String {
            val card = ShareData.getCJPayPayTypeItemInfo()
            card?.let {
                return card.paytype_info?.sub_pay_type_sum_info?.let { sub_pay_sum_info ->
                    if (sub_pay_sum_info.card_style_index_list.size <= index) return ""
                    // Matching is by the sub item's own index field, not by its position in
                    // sub_pay_type_info_list.
                    val find = sub_pay_sum_info.sub_pay_type_info_list.find { subit -> subit.index == (sub_pay_sum_info.card_style_index_list.get(index)) }
                    val label = find?.let { subitem ->
                        if (getSubPayVoucherLabel(find).isNullOrEmpty()) return@let null
                        val subPayVoucherLabel = getSubPayVoucherLabel(find)
                        // The voucher whose label equals the sub-pay label supplies the report
                        // fields; with a match the result is
                        // "shortName,label,voucher_no,voucher_type", and without one it is the
                        // label alone.
                        val vouchers = find.pay_type_data.voucher_info.vouchers.find { innerVoucherInfo -> innerVoucherInfo.label == subPayVoucherLabel }
                        vouchers?.let {
                            "${find.pay_type_data.card_style_short_name},${vouchers?.label},${vouchers?.voucher_no},${vouchers?.voucher_type}"
                        } ?: subPayVoucherLabel
                    }
                    // An empty sub-pay label makes this null, and the elvis below turns it into
                    // "".
                    label
                } ?: ""
            }

            return ""
        }
    }
}
