/*
 * Defines the result codes and map keys of payment result maps, plus getErrorResult, which builds
 * the failure map that DyPay.pay sends to a callback when payInfo is null or empty.
 */
package com.ss.android.dypay.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object DyPayConstant {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 支付成功
     */
    const val RESULT_CODE_SUCCESS = 0

    /**
     * 取消支付
     */
    const val RESULT_CODE_CANCEL = 1

    /**
     * 支付失败
     */
    const val RESULT_CODE_FAILED = 2

    /**
     * 结果回调中的结果码
     * @see RESULT_CODE_SUCCESS
     * @see RESULT_CODE_CANCEL
     * @see RESULT_CODE_FAILED
     */
    internal const val KEY_RESULT_CODE = "resultCode"

    internal const val KEY_EXTRA_PARAMS = "extraParams"

    /**
     * 中间页动画资源
     */
    const val DY_PAY_SDK_ACTIVITY_ADD_IN_ANIMATION_KEY = "dy_pay_sdk_activity_add_in_animation_key"
    const val DY_PAY_SDK_ACTIVITY_REMOVE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_remove_out_animation_key"
    const val DY_PAY_SDK_ACTIVITY_FADE_IN_ANIMATION_KEY = "dy_pay_sdk_activity_fade_in_animation_key"
    const val DY_PAY_SDK_ACTIVITY_FADE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_fade_out_animation_key"

    /**
     * token参数键
     */
    const val KEY_TOKEN = "token"

    /**
     * 版本号参数键
     */
    const val KEY_VERSION = "version"

    /**
     * 结果回调中的错误信息
     */
    internal const val KEY_RESULT_MSG = "errorMsg"

    /**
     * 创建失败参数
     */
    fun getErrorResult(errorMsg: String = ""): Map<String, String> {
        // A non-null PatchProxy result is returned as the map instead of the one built below.
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(errorMsg), this, changeQuickRedirect, false, "243e1c94ffb00c727a34440d0ec575c8")
        if (result != null) return result.result as Map<String, String>
        // Codes are stored as strings, so getErrorResult("payInfo is null or empty") gives
        // {resultCode="2", errorMsg="payInfo is null or empty"}.
        return mapOf(
            KEY_RESULT_CODE to RESULT_CODE_FAILED.toString(),
            KEY_RESULT_MSG to errorMsg
        )
    }
}
