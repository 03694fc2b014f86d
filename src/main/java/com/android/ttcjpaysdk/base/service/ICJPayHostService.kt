/*
 * Declares host-side operations a payment component can call: opening schemas, checking plugin
 * load state and adding network parameters to URLs.
 */
package com.android.ttcjpaysdk.base.service

import android.app.Activity

interface ICJPayHostService : ICJPayService {

    /**
     * 打开schema
     */
    fun openSchemaRouter(schema: String, activity: Activity? = null): Boolean

    /**
     * 是否插件加载完毕
     */
    fun isLivePluginAvailable(): Boolean

    fun networkParamsLoadToUrl(url: String, isApi: Boolean = true): String
}
