/*
 * Shared, process-wide state for choosing a payment method: caller params, latest pre-trade info,
 * expansion flag and chosen sub-pay type. payInfo is parsed from outParams on each read, and
 * release() returns every field to its initial value.
 */
package com.android.ttcjpaysdk.bdpay.paymentmethod

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo

object ShareData {

    const val HEIGHT = "height"

    var outParams: ICJPayPaymentMethodService.OutParams? = null

    var frontPreTradeInfo: FrontPreTradeInfo = FrontPreTradeInfo()
        set(value) {
            field = value
        }

    // A refresh is also needed whenever the pre-trade info did not come back with the success code
    var isNeedAfresh: Boolean = false
        get() {
            // Assigning false clears only the stored flag; the getter still reports true while the
            // pre-trade code differs.
            return field || frontPreTradeInfo.code != "CD000000"
        }

    val payInfo: CJPayPayInfo
        get() {
            // Parsed again on every read, so a new outParams shows at once; if the parser yields
            // null, a default CJPayPayInfo is returned, so callers never get null.
            return CJPayJsonParser.fromJson(outParams?.payInfo, CJPayPayInfo::class.java) ?: CJPayPayInfo()
        }

    var isExpanded = false

    var selectedPayInfo: FrontSubPayTypeInfo? = null

    fun release() {
        isNeedAfresh = false
        isExpanded = false
        outParams = null
        frontPreTradeInfo = FrontPreTradeInfo()
        selectedPayInfo = null
    }

}
