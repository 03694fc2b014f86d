/*
 * Holds one payment type entry for the payment method list as mutable fields that default to empty
 * strings, empty lists or fresh objects. Two derived flags combine them: isCardInactive tests
 * card_level, and isEnable needs both the status value and an active card. view_type marks an
 * entry as a normal row, a split line or a fold area.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod.bean

import com.android.ttcjpaysdk.base.ui.data.CJPayCreditPayMethods
import com.android.ttcjpaysdk.thirdparty.data.CJPayVoucherInfo

import java.util.ArrayList

/**
 * 支付方式选择接口下发的payType
 */
class MethodPayTypeInfo {

    enum class ViewType {
        NORMAL,
        SPLIT_LINE,
        FOLD_AREA
    }

    /**
     * These accessors only pass the value through, so the fields behave as plain properties.
     */
    var icon_url: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var status: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var title: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var sub_title: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var msg: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var bank_code: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var card_type: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var card_add_ext: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var show_combine_pay: Boolean = false
    var paymentType: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var is_credit_activate: Boolean = false
    /**
     * Starts as a new empty list rather than null, so callers can iterate without a null check.
     */
    var voucher_msg_list: ArrayList<String> = arrayListOf()
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var voucher_info: CJPayVoucherInfo = CJPayVoucherInfo()
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var select_page_guide_text: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * Defaults to NORMAL, so an entry counts as an ordinary row unless a caller sets another type.
     */
    var view_type: MethodPayTypeInfo.ViewType = MethodPayTypeInfo.ViewType.NORMAL
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var credit_pay_methods: ArrayList<CJPayCreditPayMethods> = arrayListOf()
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * The default of -1 is not 2, so a type whose level was never set is never counted as
     * inactive.
     */
    var card_level: Int = -1

    val isCardInactive: Boolean
        get() = card_level == 2

    var index: Int = 0
    var isShowLoading: Boolean = false
    var choose: Boolean = false

    val isEnable: Boolean
        get() {
            // Example: status "1" with card_level 2 gives false, while status "1" with the default
            // -1 gives true. Any other status gives false, so a freshly built instance is
            // disabled.
            return status == "1" && !isCardInactive
        }
}
