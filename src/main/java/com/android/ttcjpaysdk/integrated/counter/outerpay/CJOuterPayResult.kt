/*
 * Defines outer pay result codes with default messages and turns them into JSON strings for
 * callbacks. getResult writes code, msg and extra into one object. createResultByCode maps a
 * numeric code to a code/message Pair.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.text.TextUtils
import android.util.Pair
import com.android.ttcjpaysdk.base.ktextension.safePut
import org.json.JSONObject

object CJOuterPayResult {

    val CJ_PAY_PROCESS_SUCCESS = Pair("0", "支付成功")
    val CJ_PAY_PROCESS_CANCEL = Pair("1", "支付取消")
    val CJ_PAY_PROCESS_FAILED = Pair("2", "支付失败，可能有多种原因")
    val CJ_PAY_PARAMS_QUERY_TOKEN_ERROR = Pair("3", "获取下单参数失败")
    val CJ_PAY_CREATE_FAILED = Pair("4", "下单失败")
    val CJ_PAY_SDK_VERSION_ERROR = Pair("5", "抖音版本过低，需要用户升级")
    val CJ_PAY_SDK_PARAMS_ERROR = Pair("6", "传参错误")

    /**
     * extra defaults to "", so the extra key is always present in the output.
     */
    fun getResult(result: Pair<String, String>, extra: String = ""): String {
        val response = JSONObject()
        response.safePut("code", result.first)
        response.safePut("msg", result.second)
        response.safePut("extra", extra)
        return response.toString()
    }

    /**
     * createResultByCode(1) gives ("1", "取消"), and createResultByCode(2, "x") gives ("2", "x").
     * Any other code, such as 5, gives ("2", "失败") and ignores msg.
     */
    fun createResultByCode(code: Int, msg: String = ""): Pair<String, String> {
        return when (code) {
            0 -> Pair("0", if (TextUtils.isEmpty(msg)) "成功" else msg)
            1 -> Pair("1", if (TextUtils.isEmpty(msg)) "取消" else msg)
            2 -> Pair("2", if (TextUtils.isEmpty(msg)) "失败" else msg)
            else -> Pair("2", "失败")
        }
    }

}
