/*
 * Shows a modal dialog that lets the user either cancel or skip an APK update, and reports the
 * choice to an UpdateSkipDialogListener. create builds the dialog and shows it at once. show and
 * dismiss act only while the owner activity is neither finishing nor destroyed, and show moves to
 * the main thread when called from another thread. Neither back press nor an outside tap closes
 * it, so only the two buttons end it.
 */
package sdk.optional.union

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import jaldalix.plugin.union.R

class UpdateSkipDialog(
    activity: Activity,
    listener: UpdateSkipDialogListener
) : Dialog(
    activity,
    R.style.osdk_style_union_apk_update_skip_dialog
) {

    private val ownerActivity = activity

    private val listener = listener

    interface UpdateSkipDialogListener {
        fun onCancel()
        fun onSkip()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOwnerActivity(ownerActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.osdk_dialog_union_apk_update_skip, null))
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_apk_update_dialog_confirm_cancel).setOnClickListener {
            dismissAndCancel()
        }
        findViewById<TextView>(R.id.tv_apk_update_dialog_confirm_skip).setOnClickListener {
            dismissAndSkip()
        }
    }

    override fun show() {
        try {
            // If the activity is finishing or destroyed, the call does nothing. Any exception is
            // swallowed, so show never throws to the caller.
            if (!ownerActivity.isFinishing && !ownerActivity.isDestroyed) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    super.show()
                } else {
                    AppExecutors.getInstance().mainThread().execute { super.show() }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun dismiss() {
        try {
            // The same activity check as show applies, so dismissing after the activity is gone
            // does nothing.
            if (!ownerActivity.isFinishing && !ownerActivity.isDestroyed) {
                super.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    private fun dismissAndCancel() {
        dismiss()
        // The listener runs in a later main-thread task after dismiss, not inside the click
        // handler itself.
        AppExecutors.getInstance().mainThread().execute { listener.onCancel() }
    }

    private fun dismissAndSkip() {
        dismiss()
        AppExecutors.getInstance().mainThread().execute { listener.onSkip() }
    }

    companion object {
        fun create(activity: Activity, listener: UpdateSkipDialogListener): UpdateSkipDialog {
            return UpdateSkipDialog(activity, listener).apply { show() }
        }
    }
}
