/*
 * Puts the sign-and-pay provider, made by reflection from its class name, into the given service
 * map.
 */
package com.android.ttcjpaysdk.base.service

import com.volcengine.zeus.transform.ZeusTransformUtils

object `ISignAndPayService$$CJPayService$$Index` {
    /**
     * JvmStatic lets Java call initService as a static method, like the Java index classes.
     */
    @JvmStatic
    fun initService(map: MutableMap<Class<*>, ICJPayService?>) {
        (ZeusTransformUtils.wrapperContextForParams(
            map,
            MutableMap::class.java,
            "jaldalix.plugin.union"
        ) as MutableMap<Class<*>, ICJPayService?>).put(
            ISignAndPayService::class.java,
            createService("com.android.ttcjpaysdk.integrated.counter.dypay.provider.SignAndPayProvider")
        )
    }

    @JvmStatic
    private fun createService(className: String): ICJPayService? {
        return try {
            // Only Exception is caught; any such failure returns null, and that null is stored in
            // the map.
            ZeusTransformUtils.forName(className, "jaldalix.plugin.union").newInstance() as ICJPayService
        } catch (th: Exception) {
            null
        }
    }
}
