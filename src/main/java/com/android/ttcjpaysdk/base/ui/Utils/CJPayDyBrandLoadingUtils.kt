/*
 * Keeps at most one brand loading view on screen and dismisses it after a timeout taken from
 * settings. showLoading and showOldLoading each drop any earlier view, build a new one for the
 * given Activity and start the shared countdown. hideLoading cancels the countdown and clears the
 * view, and the countdown's onFinish hides the view only if it is still showing. Both settings
 * values are read once, when the object is first used.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.widget.DyBrandLoadingView

object CJPayDyBrandLoadingUtils {
    private var dyBrandLoadingView: DyBrandLoadingView? = null
    /**
     * A missing config also counts as enabled, because null is not equal to 0.
     */
    private val settingsControlIsShowLoading =
        CJPaySettingsManager.getInstance().cjPayLoadingConfig?.loading_time_out != 0
    // 超时秒数不在 1..Int.MAX_VALUE 内时按 15 秒处理
    private val msLoadingTime =
        (CJPaySettingsManager.getInstance().cjPayLoadingConfig?.loading_time_out
            ?: 15).toLong().let {
            // Example: loading_time_out 8 gives 8000 ms, and 0 or -3 gives 15000 ms.
            if (it in 1..Int.MAX_VALUE) (it * 1000) else 15 * 1000L
        }
    /**
     * The duration and the interval are the same value, so onFinish fires once msLoadingTime has
     * passed.
     */
    private val loadingCountdown = LoadingCountdownTimer(msLoadingTime, msLoadingTime, msLoadingTime)

    fun showLoading(context: Context?, loadingMessage: String = ""): Boolean {
        var isShow = false
        // If any of the three conditions fails, nothing changes, no timer starts and false is
        // returned.
        if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading && context is Activity && settingsControlIsShowLoading) {
            if (dyBrandLoadingView != null) {
                if (dyBrandLoadingView?.isShowing() == true) {
                    dyBrandLoadingView?.hideLoading()
                }
                dyBrandLoadingView = null
            }
            dyBrandLoadingView = DyBrandLoadingView(context)
            dyBrandLoadingView?.setLoadingMessage(loadingMessage)
            loadingCountdown.start()
            // The countdown is already running here, so it keeps going even if this returns false.
            isShow = dyBrandLoadingView?.showLoading() ?: false
        }
        return isShow
    }

    fun showOldLoading(context: Context?) {
        // Unlike showLoading, this path ignores the brand promotion flag and sets no message.
        if (context is Activity && settingsControlIsShowLoading) {
            if (dyBrandLoadingView != null) {
                if (dyBrandLoadingView?.isShowing() == true) {
                    dyBrandLoadingView?.hideLoading()
                }
                dyBrandLoadingView = null
            }
            dyBrandLoadingView = DyBrandLoadingView(context)
            dyBrandLoadingView?.showOldLoading()
            loadingCountdown.start()
        }
    }

    fun hideLoading() {
        loadingCountdown.cancel()
        dyBrandLoadingView?.hideLoading()
        dyBrandLoadingView = null
    }

    private class LoadingCountdownTimer(
        private val msLoadingTime: Long,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // Reads the object's shared field, so it acts on whichever view the latest show call
            // created.
            dyBrandLoadingView?.takeIf {
                it.isShowing() == true
            }?.let {
                dyBrandLoadingView?.hideLoading()
                dyBrandLoadingView = null
            }
        }
    }
}
