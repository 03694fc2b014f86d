package com.android.ttcjpaysdk.base.service

import android.view.View

/**
 * Load progress of a card made by the host's Lynx adapter.
 */
interface ICJExternalLynxCardCallback {
    fun onTemplateLoaded(view: View?, isOffline: Boolean)

    fun onLoadSuccess(view: View)

    fun onLoadFailed(view: View, errMsg: String?)

    fun onPageStart(view: View, url: String?)

    fun onRuntimeReady(view: View)

    fun onFirstScreen(view: View)

    fun onFallback()

    fun onReceivedError(view: View, info: String?)
}
