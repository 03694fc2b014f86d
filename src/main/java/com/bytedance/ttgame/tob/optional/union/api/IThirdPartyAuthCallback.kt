package com.bytedance.ttgame.tob.optional.union.api

/**
 * Told the partner-app authorisation after each login.
 */
interface IThirdPartyAuthCallback {
    fun onResult(result: ThirdPartyAuthResult)
}
