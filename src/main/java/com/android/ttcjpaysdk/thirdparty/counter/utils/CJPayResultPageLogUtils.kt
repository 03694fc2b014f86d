package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

/** Event fields of the checkout counter's result page and the guides shown after it. */
object CJPayResultPageLogUtils {
    /** The pay type the trade was paid with ("balance", "quickpay"...), or "" before a query answer. */
    @JvmStatic
    fun getCurrentMethod(responseBean: CJPayCounterTradeQueryResponseBean?): String {
        return responseBean?.trade_info?.pay_type ?: ""
    }
}
