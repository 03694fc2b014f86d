/*
 * Shows at most one loading dialog at a time and lets the user cancel it once it has been up for
 * 8000 ms. showLoadingWithTips sets the isLoading flag and posts the timeout. dismissLoading or a
 * cancel then clears the dialog reference and the flag, so the next show can go ahead.
 */
package sdk.optional.union

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import jaldalix.plugin.union.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Singleton loading manager.
 * Usage: LoadingDialog.showLoading(activity) / LoadingDialog.dismissLoading()
 */
object LoadingDialog {

    private const val TIMEOUT_MS = 8000L
    private var dialog: Dialog? = null
    private val handler = Handler(Looper.getMainLooper())
    private val isLoading = AtomicBoolean(false)

    fun showLoading(activity: Activity) {
        showLoadingWithTips(activity, UnionCoreData.getInstance().context.getString(R.string.osdk_string_union_base_loading_tips))
    }

    fun showLoadingWithTips(activity: Activity, tips: String) {
        // getAndSet makes a second call, made while a dialog is up, return without creating
        // another dialog or posting a second timeout.
        if (isLoading.getAndSet(true)) return

        dialog = LoadingDialog2(activity, tips)
        dialog?.setOnCancelListener(CancelListener)
        dialog?.show()

        handler.postDelayed(TimeoutRunnable , TIMEOUT_MS)
    }

    fun dismissLoading() {
        // Removes the pending timeout so it cannot make a later dialog cancelable.
        handler.removeCallbacksAndMessages(null)
        dialog?.dismiss()
        dialog = null
        isLoading.set(false)
    }

    private fun enableCancel() {
        dialog?.setCancelable(true)
    }

    private object CancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(di: DialogInterface?) {
            dialog = null
            isLoading.set(false)
        }
    }

    private object TimeoutRunnable : Runnable {
        override fun run() {
            enableCancel()
        }
    }

}
