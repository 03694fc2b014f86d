package com.bytedance.ttgame.tob.optional.union.api

/**
 * The partner-app authorisation of the current user: code 0 with its data, else an error code.
 */
data class ThirdPartyAuthResult(val code: Int, val msg: String?, val authData: String?)
