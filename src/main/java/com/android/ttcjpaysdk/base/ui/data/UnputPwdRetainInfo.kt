/*
 * Holds the unput-password retain info: a type string that defaults to empty, plus an optional
 * recommended-payment-method entry.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

data class UnputPwdRetainInfo(
    var type: String = "",
    var recommend_pay_type_retain_info: RecommendPayTypeRetainInfo? = null
) : CJPayObject, Serializable
