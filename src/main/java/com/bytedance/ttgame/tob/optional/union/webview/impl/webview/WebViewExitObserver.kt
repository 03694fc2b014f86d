/*
 * Tracks one optional Callback2 and calls its onComplete once a lifecycle stop finds that no web
 * pages are left. The constructor and the setter both store the callback after passing it through
 * ZeusTransformUtils.wrapperContextForParams, not as the raw argument. On each ON_STOP the
 * observer reads the page count from WebPageManager. The callback fires only at zero, and is then
 * cleared so later stops fire nothing. Each method first asks PatchProxy, and a non-null answer
 * skips its body.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.Lifecycle
import jaldalix.android.arch.lifecycle.LifecycleObserver
import jaldalix.android.arch.lifecycle.OnLifecycleEvent
import sdk.optional.union.Callback2
import sdk.optional.union.WebPageManager

/**
 * 监听当前Activity生命周期，当Activity关闭的时候返回回调消息
 */
class WebViewExitObserver
    (callback: Callback2?) : LifecycleObserver {
    // Nulled right after it fires, so one stored callback completes at most once; a new one must
    // be set for further notices.
    private var exitCallback: Callback2? = null
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "0d03ca69cd85c88e2cf374f9dd859b9b") != null) return
        //当前类型webview不存在了回调onComplete
        val cx = WebPageManager.getPages()
        // A stop while other pages still exist keeps the callback, so it waits for a later stop
        // that finds zero pages.
        if (cx.getCount() == 0) {
            if (exitCallback != null) {
                exitCallback!!.onComplete()
            }
            // Cleared even when it was already null, so zero-page stops after the first do
            // nothing.
            exitCallback = null
        }
    }

    fun getExitCallback(): Callback2? {
        return exitCallback
    }

    fun setExitCallback(exitCallback: Callback2?) {
        if (PatchProxy.proxy(arrayOf(exitCallback), this, changeQuickRedirect, false, "e6a868a31fdc2270b5fbecf441cad50d") != null) return
        // Replaces any pending callback; passing null cancels the notice.
        this.exitCallback = ZeusTransformUtils.wrapperContextForParams(exitCallback, Callback2::class.java, "jaldalix.plugin.union") as Callback2?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        this.exitCallback = ZeusTransformUtils.wrapperContextForParams(callback, Callback2::class.java, "jaldalix.plugin.union") as Callback2?
    }
}
