/*
 * Holds the sub pay type picked in the new password flow and the pay parameters NewPwdUtil builds
 * from it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams
import com.android.ttcjpaysdk.thirdparty.data.FrontSubPayTypeInfo

class VerifyNewPwdParams {
    var subPayInfo: FrontSubPayTypeInfo? = null    // 前端支付方式数据
    var tradeConfirmParams: CJPayTradeConfirmBizContentParams? = null    // pay接口参数
}
