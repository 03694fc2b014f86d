/*
 * Gives token pay its token and the animation, mask and extra task options used when it falls back
 * to password entry.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params

interface VerifyTokenPayParams {
    fun getToken(): String?

    fun getTokenDegradePwdParams(): TokenDegradePwdParams?

    class TokenDegradePwdParams {
        var inAnimStyle = 2
        var outAnimStyle = 2
        var extraTask: (() -> Unit)? = null
        var hasMask = false
    }
}
