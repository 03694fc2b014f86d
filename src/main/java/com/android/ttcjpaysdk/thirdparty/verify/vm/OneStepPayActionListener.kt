/*
 * Relays user actions from the one-step payment fragment to VerifyOneStepPaymentVM. It updates the
 * view model's fields, starts its request or downgrade, and then reports an event. Confirm,
 * checkbox on or off, downgrade and close report click codes "1", "2" or "3", "4" and "0". Closing
 * either shows the keep dialog or pops the page and cancels the trade, depending on the keep
 * dialog config.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.ttcjpaysdk.base.ktextension.isAlive
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyOneStepPayFragment
import com.volcengine.zeus.transform.ZeusTransformUtils

class OneStepPayActionListener(private val vm: VerifyOneStepPaymentVM)  :
        VerifyOneStepPayFragment.OnOneStepPayActionListener  {
    override fun onConfirm() {
        // A confirm tapped while a query is still running, or with no context, is dropped without
        // sending a request or reporting an event. This keeps a second no-password request from
        // starting.
        if (vm.isQueryConnecting || vm.vmContext == null) {
            return
        }
        vm.noPwdRequest()
        vm.uploadEventWhenClick("1")
    }

    override fun onShow(discountText:String) {
        vm.activityLabel = discountText
        vm.uploadEventWhenShow()
    }

    override fun onCheckStatus(isChecked: Boolean) {
        vm.isSkipUserConfirmChecked = isChecked
        vm.uploadEventWhenClick(
                if (isChecked)  {
                    "2"
                } else {
                    "3"
                }
        )
    }

    override fun onLeftCloseClicked() {
        val needShowKeepDialog = CJPayKeepDialogUtil.isNeedShow(vm.vmContext?.mContext, vm.getKeepDialogConfig())

        if (needShowKeepDialog) {
            // The page is popped with false here, and with true on the cancel path below.
            vm.vmContext?.mStack?.doPopRightNow(false)
            if (vm.isOldDialog() || vm.isNewDialog()) {
                // For the two dialog-style pages, the keep dialog is posted to the main looper 300
                // ms later. It only shows if the context is an Activity that is still alive when
                // the runnable runs.
                Handler(Looper.getMainLooper()).postDelayed(ZeusTransformUtils.preCheckCast(object : Runnable{
                    override fun run() {
                        (vm.vmContext?.mContext as? Activity)?.takeIf { it.isAlive() }?.run {
                            vm.showKeepDialog(vm.vmContext?.mContext)
                        }
                    }
                },Runnable::class.java,"jaldalix.plugin.union") as Runnable, 300)
            } else {
                vm.showKeepDialog(vm.vmContext?.mContext)
            }
        } else {
            vm.vmContext?.mStack?.doPopRightNow(true)
            vm.oneStepPaymentListener?.onTradeCancel()
        }

        // Reported on every close, whichever branch ran.
        vm.uploadEventWhenClick("0")
    }

    override fun onFirstFrame() {
        vm.vmContext.mMonitorManager.doFirstPageShow("免密")
    }

    override fun onPayWithDowngrade(payType: String) {
        vm.payWithDegrade(payType)
        vm.uploadEventWhenClick("4")
    }
}
