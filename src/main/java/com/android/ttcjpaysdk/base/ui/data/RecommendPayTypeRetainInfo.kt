/*
 * Data for a retain prompt that recommends another payment method: its title, message, icon, card
 * id and top and bottom button texts.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

/**
 * is_discount is a string that defaults to "0". Every other field defaults to an empty string.
 */
data class RecommendPayTypeRetainInfo(
    var title: String = "",
    var pay_type: String = "", // 推荐的支付方式
    var pay_type_title: String = "", // 推荐支付方式title
    var bank_card_id: String = "",
    var pay_type_icon: String = "",
    var retain_msg: String = "",
    var top_retain_button_text: String = "",
    var bottom_retain_button_text: String = "",
    var is_discount: String = "0"
) : CJPayObject, Serializable
