/*
 * Declares what a host supplies to load, render, message and release an external hybrid card view,
 * driven by map-shaped render data.
 */
package com.android.ttcjpaysdk.base.adapter

import android.net.Uri
import android.view.View
import com.android.ttcjpaysdk.base.service.ICJExternalLivePluginCallback

interface ICJExternalLynxCardAdapter {

    fun load(url: String, renderData: Map<String, Any>)

    /**
     * renderData defaults to null, so callers may load a schema without render data.
     */
    fun loadSchema(schema: Uri, renderData: Map<String, Any?>? = null)

    fun containerId(): String?

    fun getHybridView(): View?

    fun <T> sendJsEvent(name: String, data: T)

    fun updateGlobalProps(data: Map<String, Any>)

    fun checkLiveAvailableAndInstall(callback: ICJExternalLivePluginCallback)

    fun release()

    fun isInit(): Boolean
}
