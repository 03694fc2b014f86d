/*
 * Offers one lazily created shared object whose preLoad asks the service registry for the
 * integrated and front counter services and tells each to preload. Both instance and
 * singleInstance return that same object, built on first access under a lock.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class CJPayPreLoadUtils private constructor() {
    companion object {
        @JvmStatic
        val instance: CJPayPreLoadUtils
            get() = singleInstance
        @JvmStatic
        val singleInstance: CJPayPreLoadUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CJPayPreLoadUtils() }
    }

    fun preLoad() {
        // Preloading is best effort: failures in either counter service are ignored.
        try {
            (CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService::class.java)
                as? ICJPayIntegratedCounterService)?.preLoad()
        } catch (e: Throwable) {

        }
        // This call has its own try block, so a failing integrated counter does not stop the front
        // counter from preloading.
        try {
            (CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService::class.java)
                    as? ICJPayFrontCounterService)?.preLoad()
        }catch (e: Throwable) {

        }
    }
}
