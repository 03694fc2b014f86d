/*
 * Registers the payment-method service in a shared service map by loading its implementation class
 * by name through the plugin class loader.
 */
package com.android.ttcjpaysdk.base.service

import com.volcengine.zeus.transform.ZeusTransformUtils

object `ICJPayPaymentMethodService$$CJPayService$$Index` {
    @JvmStatic
    fun initService(map: MutableMap<Class<*>, ICJPayService?>) {
        (ZeusTransformUtils.wrapperContextForParams(
            map,
            MutableMap::class.java,
            "jaldalix.plugin.union"
        ) as MutableMap<Class<*>, ICJPayService?>).put(
            ICJPayPaymentMethodService::class.java,
            createService("com.android.ttcjpaysdk.bdpay.paymentmethod.CJPayPaymentMethodProvider")
        )
    }

    @JvmStatic
    private fun createService(className: String): ICJPayService? {
        // newInstance needs a public no-argument constructor. Any Exception here, including a
        // failed cast, leaves a null entry instead of throwing.
        return try {
            ZeusTransformUtils.forName(className, "jaldalix.plugin.union").newInstance() as ICJPayService
        } catch (th: Exception) {
            null
        }
    }
}
