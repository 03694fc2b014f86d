/*
 * Maps retain-type indexes to names and keeps two shared-preference strings: the retain info for a
 * hashed trade number, and the last hashed trade number stored by updateTradeNoInSp, which
 * isDiffTradeNo compares against.
 */
package com.android.ttcjpaysdk.base.ui.data

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils

object CJPayRetainUtils {
    val retainTypeList = listOf("retain_type_default",
            "retain_type_text",
            "retain_type_bonus")

    var retainFromList = listOf("home_page", "verify_page")

    fun getRetainType(retainType: Int): String {
        // Indexes 0 to 2 map in list order; out-of-range indexes such as -1 or 3 give an empty
        // string.
        if (retainType < 0 || retainType >= retainTypeList.size) {
            return ""
        }
        return retainTypeList[retainType]
    }

    fun saveRetainInfoToSp(hashedTradeNo: String?, retainFrom: String, retainTypeStr: String) {
        if (TextUtils.isEmpty(hashedTradeNo)) {
            return
        }
        // If JSON conversion gives null, an empty string is stored, overwriting any earlier info.
        val retainInfo = CJPayJsonParser.toJsonObject(RetainInfoSp(hashedTradeNo!!, retainTypeStr, retainFrom))?.toString() ?: ""
        CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_retain_info_sp", retainInfo)
    }

    fun isDiffTradeNo(hashedTradeNo: String): Boolean {
        // An empty input always counts as not different.
        return !TextUtils.isEmpty(hashedTradeNo) && !TextUtils.equals(hashedTradeNo, CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", ""))
    }

    fun updateTradeNoInSp(hashedTradeNo: String) {
        if (!TextUtils.isEmpty(hashedTradeNo)) {
            CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", hashedTradeNo)
        }
    }
}
