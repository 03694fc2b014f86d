/*
 * Holds the result of a sign-info query as mutable JVM fields and turns the protocol entries of
 * one group into JSON. getProtocolJsonListByGroup walks protocol_info in order, keeps each entry
 * whose group equals the given name, and converts it through CJPayJsonParser. The output keeps the
 * order of protocol_info.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * Every field has a non-null default: empty strings, zero amounts, empty collections and a default
 * SignTemplateInfo.
 */
class QuerySignInfo(
    @JvmField var protocol_group_names: HashMap<String, String> = HashMap(),
    @JvmField var protocol_info: ArrayList<CJPayCardProtocolBean> = ArrayList(),//代扣协议
    @JvmField var is_set_pwd: Boolean = false,
    @JvmField var next_deduct_date: String = "",
    @JvmField var deduct_method_desc: String = "",
    @JvmField var promotion_amount: Int = 0,
    @JvmField var real_trade_amount: Int = 0,
    @JvmField var trade_amount: Int = 0,
    @JvmField var user_account: String = "",
    @JvmField var deduct_order_url: String = "",
    @JvmField var sign_template_info: SignTemplateInfo = SignTemplateInfo(),
    @JvmField var promotion_desc: String = ""
    ):
    CJPayObject, Serializable {

    fun getProtocolJsonListByGroup(groupName: String): ArrayList<JSONObject> {
        val jsonArray: ArrayList<JSONObject> = ArrayList()
        val iterator = protocol_info.iterator()
        while (iterator.hasNext()) {
            val cardInfo = iterator.next() as CJPayCardProtocolBean
            // The match uses exact, case-sensitive string equality.
            if (groupName == cardInfo.group) {
                // A null conversion result is dropped, so the list can be shorter than the number
                // of matches; no match or an empty protocol_info gives an empty list.
                val jsonObject: JSONObject? = CJPayJsonParser.toJsonObject(cardInfo)
                jsonObject?.let {
                    jsonArray.add(it)
                }
            }
        }
        return jsonArray
    }
}
