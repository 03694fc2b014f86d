package com.android.ttcjpaysdk.base.service

import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean

/**
 * The integrated cashier module.
 */
interface ICJPayIntegratedCounterService : ICJPayService {
    fun preLoad()

    /**
     * The return type is non-null in Kotlin, so an implementation must always return a bean.
     */
    fun getProcessInfo(): CJPayProcessInfoBean
}
