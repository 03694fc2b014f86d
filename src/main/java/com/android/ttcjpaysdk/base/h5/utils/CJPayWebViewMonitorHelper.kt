/*
 * Forwards WebView lifecycle, navigation and load-error events to the WebViewMonitorHelper
 * singleton of a monitoring library. initConfig registers a config that names CJPayWebView's class
 * and a fixed business id, and every other method passes its arguments straight through. Each call
 * is wrapped in a catch of Throwable, so a failure inside the monitoring library never reaches the
 * WebView code that calls these helpers.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.android.ttcjpaysdk.base.h5.CJPayWebView
import com.bytedance.android.monitorV2.webview.WebViewMonitorHelper

object CJPayWebViewMonitorHelper {

    /**
     * The business id under which this SDK's WebView reports are grouped.
     */
    private const val WEB_MONITOR_BID = "cjpay_webview"

    @JvmStatic
    fun initConfig() {
        try {
            val config = WebViewMonitorHelper.getInstance().buildConfig()
            // Only WebViews of this class name are covered by this config.
            config.webViewClasses = arrayOf(CJPayWebView::class.java.name)
            config.bid = WEB_MONITOR_BID
            WebViewMonitorHelper.getInstance().addConfig(config)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun onPageFinished(view: WebView?, url: String?) {
        try {
            WebViewMonitorHelper.getInstance().onPageFinished(view, url)
        } catch (e: Throwable) {
        }
    }

    /**
     * This form matches the older WebViewClient error callback, which takes an error code, a
     * description and the failing URL.
     */
    @JvmStatic
    fun handleRequestError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        try {
            WebViewMonitorHelper.getInstance().handleRequestError(view, errorCode, description, failingUrl)
        } catch (e: Throwable) {
        }
    }

    /**
     * This form matches the newer callback, which passes a WebResourceRequest and a
     * WebResourceError.
     */
    @JvmStatic
    fun handleRequestError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        try {
            WebViewMonitorHelper.getInstance().handleRequestError(view, request, error)
        } catch (e: Throwable) {
        }
    }

    /**
     * Reports responses that arrived with an HTTP error status, not failed connections.
     */
    @JvmStatic
    fun handleRequestHttpError(view: WebView?, request: WebResourceRequest?, error: WebResourceResponse?) {
        try {
            WebViewMonitorHelper.getInstance().handleRequestHttpError(view, request, error)
        } catch (e: Throwable) {

        }
    }

    @JvmStatic
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        try {
            WebViewMonitorHelper.getInstance().onPageStarted(view, url, favicon)
        } catch (e: Throwable) {
        }
    }

    /**
     * newProgress is passed on as received, with no range check.
     */
    @JvmStatic
    fun onProgressChanged(view: WebView?, newProgress: Int) {
        try {
            WebViewMonitorHelper.getInstance().onProgressChanged(view, newProgress)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun handleViewCreate(view: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().handleViewCreate(view)
        } catch (e: Throwable) {
        }
    }


    @JvmStatic
    fun onLoadUrl(view: WebView?, url: String?) {
        try {
            WebViewMonitorHelper.getInstance().onLoadUrl(view, url)
        } catch (e: Throwable) {
        }
    }


    @JvmStatic
    fun goBack(view: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().goBack(view)
        } catch (e: Throwable) {
        }
    }


    @JvmStatic
    fun reload(view: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().reload(view)
        } catch (e: Throwable) {
        }

    }

    /**
     * Forwards the WebView's destroy so the monitor can finish its records for that view.
     */
    @JvmStatic
    fun destroy(view: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().destroy(view)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun onAttachedToWindow(view: WebView?) {
        try {
            WebViewMonitorHelper.getInstance().onAttachedToWindow(view)
        } catch (e: Throwable) {
        }
    }
}
