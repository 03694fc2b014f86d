package com.android.ttcjpaysdk.base.service

/**
 * Service locator of the cashier modules. A service interface is registered by its generated
 * `<interface>$$CJPayService$$Index` class, whose initService puts the provider into the map; the
 * index is loaded the first time the interface is asked for.
 */
class CJPayServiceManager private constructor() {
    private val services: MutableMap<Class<*>, ICJPayService?> = HashMap()

    companion object {
        private val holder: CJPayServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CJPayServiceManager() }

        @JvmStatic
        fun getInstance(): CJPayServiceManager = holder

        val instance: CJPayServiceManager
            @JvmName("instanceOf") get() = holder
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ICJPayService> getIService(clazz: Class<T>): T? {
        synchronized(services) {
            if (!services.containsKey(clazz)) {
                loadIndex(clazz)
            }
            return services[clazz] as T?
        }
    }

    private fun loadIndex(clazz: Class<*>) {
        try {
            val index = Class.forName(clazz.name + "\$\$CJPayService\$\$Index")
            index.getMethod("initService", MutableMap::class.java).invoke(null, services)
        } catch (e: Throwable) {
            // No index: the module is not part of this build.
        }
        if (!services.containsKey(clazz)) {
            services[clazz] = null
        }
    }
}
