/*
 * CJPayServiceManager finds this object by name and calls its static initService to register the
 * provider of ICJPayIntegratedDyPayService.
 */
package com.android.ttcjpaysdk.base.service

import com.volcengine.zeus.transform.ZeusTransformUtils

object `ICJPayIntegratedDyPayService$$CJPayService$$Index` {
    @JvmStatic
    fun initService(map: MutableMap<Class<*>, ICJPayService?>) {
        (ZeusTransformUtils.wrapperContextForParams(
            map,
            MutableMap::class.java,
            "jaldalix.plugin.union"
        ) as MutableMap<Class<*>, ICJPayService?>).put(
            ICJPayIntegratedDyPayService::class.java,
            createService("com.android.ttcjpaysdk.integrated.counter.dypay.provider.CJPayIntegratedDyPayProvider")
        )
    }

    @JvmStatic
    private fun createService(className: String): ICJPayService? {
        // Any Exception from loading, creating or casting the class yields null. Errors pass up to
        // the service manager, which catches Throwable.
        return try {
            ZeusTransformUtils.forName(className, "jaldalix.plugin.union").newInstance() as ICJPayService
        } catch (th: Exception) {
            null
        }
    }
}
