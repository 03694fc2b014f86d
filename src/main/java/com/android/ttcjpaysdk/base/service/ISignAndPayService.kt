package com.android.ttcjpaysdk.base.service

import jaldalix.android.support.v4.app.Fragment

/**
 * The sign-and-pay (withholding) page of the integrated counter.
 */
interface ISignAndPayService : ICJPayService {
    fun getFragment(callback: ISignAndPayCallback): Fragment

    fun isSignAndPayFragment(fragment: Fragment): Boolean

    fun interceptBackPressed(fragment: Fragment): Boolean
}
