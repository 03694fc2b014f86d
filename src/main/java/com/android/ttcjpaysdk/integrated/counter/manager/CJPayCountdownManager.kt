/*
 * Runs a per-second payment countdown for an Activity context. init starts a CountDownTimer that
 * calls back into the manager through a weak reference, and the manager formats the remaining time
 * as mm:ss in a localized string for the listener. When the timer ends, it pushes a zero reading,
 * shows a one-button expiry dialog unless the recorded pay result has code 0, and posts a
 * CJPayCountdownFinishEvent. onDestroy cancels the timer and dismisses the dialog.
 */
package com.android.ttcjpaysdk.integrated.counter.manager

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayCountdownFinishEvent
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.isAlive
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils

import jaldalix.plugin.union.R

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone

class CJPayCountdownManager(context: Context) {

    private var countDownTimer: Timer? = null
    private var mTimeCountdownFinishDialog: CJPayCommonDialog? = null
    var onCountdownListener: OnCountdownListener? = null

    private var showLeftTime = false
    val context: Context = context
    private var dialogWidth = 270

    /**
     * leftTime is in seconds and becomes milliseconds with 1-second ticks, so 90 gives a 90000 ms
     * timer. Zero or a negative value starts nothing. A second call while a timer exists only
     * updates showLeftTime and dialogWidth.
     */
    fun init(leftTime: Long, showLeftTime: Boolean, dialogWidth: Int = 270) {
        this.showLeftTime = showLeftTime
        this.dialogWidth = dialogWidth
        if (leftTime > 0 && countDownTimer == null) {
            countDownTimer = Timer(leftTime * 1000, 1000, this)
            countDownTimer?.start()
        }
    }

    private fun generateTime(context: Context?, time: Long): String {
        if (context == null) {
            return ""
        }
        // Formatting in GMT treats the millisecond count as a duration, not a local clock time, so
        // 65000 ms becomes "01:05". Minutes wrap past an hour, so 3600000 ms shows "00:00".
        val simpleDateFormat = SimpleDateFormat("mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return context?.resources?.getString(R.string.cj_pay_remaining_time, simpleDateFormat.format(time))?:""
    }

    fun onDestroy() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        mTimeCountdownFinishDialog?.dismissSafely()

        // Clearing the field lets a later init start a fresh timer.
        countDownTimer = null
    }

    // Holds the manager weakly so a running timer does not keep it alive
    class Timer(millisInFuture: Long, countDownInterval: Long, countdownManager: CJPayCountdownManager) : CountDownTimer(millisInFuture, countDownInterval) {
        private var wr: WeakReference<CJPayCountdownManager> = WeakReference(countdownManager)

        override fun onTick(millisUntilFinished: Long) {
            this.wr.get()?.updateTimeCountDown(millisUntilFinished)
        }

        override fun onFinish() {
            this.wr.get()?.finishTimeCountDown()
        }
    }

    private fun updateTimeCountDown(millisUntilFinished: Long) {
        try {
            // Ticks that arrive after the context is gone are dropped, and any exception is
            // swallowed so a tick cannot crash the caller.
            if (!context.isAlive()) {
                return
            }
            if (showLeftTime) {
                onCountdownListener?.onTimeChange(generateTime(context, millisUntilFinished))
            }
        } catch (t: Throwable) {
        }
    }

    private fun finishTimeCountDown() {
        try {
            if (!context.isAlive()) {
                return
            }
            // The zero reading is sent because CountDownTimer does not deliver a final tick at 0.
            if (showLeftTime) {
                onCountdownListener?.onTimeChange(generateTime(context, 0))
            }
            // The dialog appears when no pay result is recorded or its code is nonzero. The finish
            // event below is posted in every case that gets past the alive check.
            if (CJPayCallBackCenter.getInstance().payResult != null) {
                if (CJPayCallBackCenter.getInstance().payResult?.code != 0) {
                    showTimeCountDownFinishDialog()
                }
            } else {
                showTimeCountDownFinishDialog()
            }
            EventManager.notify(CJPayCountdownFinishEvent())
        } catch (t: Throwable) {
        }
    }

    private fun showTimeCountDownFinishDialog() {
        if (!context.isAlive()) {
            return
        }
        // context must be an Activity here. If the cast throws, the exception is caught in
        // finishTimeCountDown, and both the dialog and the event are skipped.
        if (CJPayCallBackCenter.getInstance().blockDialog != null) {
            CJPayCallBackCenter.getInstance().blockDialog.showBlockDialog(
                    context as Activity, false, null)
        }
        // The dialog is built once and reused on later finishes. It keeps the dialogWidth that was
        // in effect when it was first built.
        if (mTimeCountdownFinishDialog == null) {
            mTimeCountdownFinishDialog = CJPayDialogUtils.initDialog(
                    CJPayDialogUtils.getDefaultBuilder(context as Activity)
                            .setTitle(context.resources.getString(R.string.cj_pay_time_countdown_finish_dialog_title))
                            .setSingleBtnStr(context.resources.getString(R.string.cj_pay_i_know))
                            .setSingleBtnListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    // The dialog closes before the listener is told the button was
                                    // pressed.
                                    mTimeCountdownFinishDialog?.dismiss()
                                    onCountdownListener?.onClickIKnowButton()
                                }
                            })
                            .setWidth(dialogWidth)
                            .setHeight(107))
        }
        mTimeCountdownFinishDialog?.show()
        // The listener is notified after show, even when a block dialog was shown as well.
        onCountdownListener?.showLeftTimeDialog()
    }

    interface OnCountdownListener {
        fun onTimeChange(text: String)

        fun showLeftTimeDialog()

        fun onClickIKnowButton()
    }
}
