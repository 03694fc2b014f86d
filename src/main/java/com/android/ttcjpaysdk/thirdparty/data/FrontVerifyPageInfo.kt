/*
 * Holds a response code, a message and a nested VerifyPageInfo. It can re-express these as the
 * JSON of a CJPayCheckoutCounterResponseBean, so callers can read the checkout response shape from
 * data that arrived in this shape.
 */
package com.android.ttcjpaysdk.thirdparty.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

import org.json.JSONObject

class FrontVerifyPageInfo : CJPayObject, Serializable {

    @JvmField
    var code = ""
    @JvmField
    var msg = ""
    @JvmField
    var verify_page_info = VerifyPageInfo()

    /**
     * Builds a new bean, copies code and msg, then assigns fifteen fields from verify_page_info.
     * Object fields end up shared by reference with verify_page_info. Bean fields not listed here
     * keep the bean's own defaults.
     */
    fun toCheckoutResponseBeanJO() : JSONObject {
        val checkoutResponseBeanV = CJPayCheckoutCounterResponseBean()
        checkoutResponseBeanV.code = code
        checkoutResponseBeanV.msg = msg
        checkoutResponseBeanV.merchant_info = verify_page_info.merchant_info
        checkoutResponseBeanV.trade_info = verify_page_info.trade_info
        checkoutResponseBeanV.user_info = verify_page_info.user_info
        checkoutResponseBeanV.cashdesk_show_conf = verify_page_info.cashdesk_show_conf
        checkoutResponseBeanV.result_page_show_conf = verify_page_info.result_page_show_conf
        checkoutResponseBeanV.process_info = verify_page_info.process_info
        checkoutResponseBeanV.nopwd_guide_info = verify_page_info.nopwd_guide_info
        checkoutResponseBeanV.need_resign_card = verify_page_info.need_resign_card
        checkoutResponseBeanV.show_no_pwd_confirm_page = verify_page_info.show_no_pwd_confirm_page
        checkoutResponseBeanV.pay_info = verify_page_info.pay_info
        checkoutResponseBeanV.top_right_btn_info = verify_page_info.top_right_btn_info
        checkoutResponseBeanV.skip_bio_confirm_page = verify_page_info.skip_bio_confirm_page
        checkoutResponseBeanV.used_paytype_info = verify_page_info.used_paytype_info
        checkoutResponseBeanV.paytype_info = verify_page_info.paytype_info
        checkoutResponseBeanV.sdk_show_info = verify_page_info.sdk_show_info

        // Serializes the filled bean, not this object, so the output follows the bean's field
        // layout.
        return CJPayJsonParser.toJsonObject(checkoutResponseBeanV)
    }
}
