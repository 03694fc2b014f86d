package com.bytedance.ttgame.tob.optional.union.webview.api

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import sdk.optional.union.BridgePlatformHandler
import sdk.optional.union.Callback2
import sdk.optional.union.InternalService
import sdk.optional.union.PageEventReporter

/**
 * Opens web pages (http and https only) and gives the web layer its bridge and client services.
 */
interface IWebViewService : ILifecycleService {
    fun showWebView(context_: Context?, title: String?, url: String?)

    fun showWebView(context_: Context?, title: String?, url: String?, bundle: Bundle?)

    /**
     * The callback completes when the last page opened this way closes.
     */
    fun showWebViewWithCallback(context_: Context?, title: String?, url: String?, bundle: Bundle?, callback_: Callback2?)

    fun getBridgePlatformHandler(): BridgePlatformHandler

    fun getInternalService(): InternalService

    fun registerEventHandler(fromScene: String, handler_: PageEventReporter.ReportListener)
}
