/*
 * Gives the password pay flow its top-right button info and, optionally, pay info, which defaults
 * to null.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params

import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo

interface VerifyPwdPayParams {
    fun getTopRightBtnInfo(): CJPayTopRightBtnInfo?
    fun getPayInfo(): CJPayPayInfo? = null
}
