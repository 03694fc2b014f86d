/*
 * Handles a click on an error dialog button. It first passes the click to an optional caller
 * listener, then dismisses the dialog if ErrorDialogUtil.shouldDialogCloseOnClick allows it for
 * this action code, and then branches on the action code. Most branches act only when the activity
 * is a CJPayCounterActivity. Others use any Activity, read the shared ShareData.hostInfo, or post
 * a CJPayConfirmAgainEvent. Some branches set a result code in CJPayCallBackCenter before moving
 * to the next screen.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import org.json.JSONObject

class CJPayErrorDialogClickListener(onErrorDialogBtnClick: View.OnClickListener?, private val action : Int, private val dialog: Dialog?, activity: Activity, private val jumpUrl: String?): View.OnClickListener{

    private val onErrorDialogBtnClick = onErrorDialogBtnClick
    private val activity = activity

    override fun onClick(v: View?) {

        // The caller's listener runs before the dismissal and the branch below, so it sees the
        // dialog still open.
        onErrorDialogBtnClick?.onClick(v)
        var shouldDialogClose = ErrorDialogUtil.shouldDialogCloseOnClick(action)
        if (shouldDialogClose) {
            dialog?.dismiss()
        }
        // Any action code not listed here, such as 12, falls to the else branch, which sets 104
        // and backs out.
        when (action) {
            1 -> { // 取消支付
                // The result code is set before closeAll, so it is already recorded when the
                // counter closes.
                CJPayCallBackCenter.getInstance().setResultCode(104)
                if (activity is CJPayCounterActivity) {
                    activity.closeAll()
                }
            }
            2 -> { // 再试一次
                if (activity is CJPayCounterActivity) {
                    activity.toConfirmAgain()
                }
            }
            3 -> { // 切换其他方式
                CJPayCallBackCenter.getInstance().setResultCode(113)
                if (activity is CJPayCounterActivity) {
                    activity.toMethod()
                }
            }
            // Nothing happens here beyond the dismissal check above.
            4, 7 ->{
                //不关窗
            }
            5 -> {
                activity.onBackPressed()
            }
            6 -> {
                // Each host field is null when hostInfo is unset and is passed on as null.
                CJPayForgetPasswordUtils.openForgotPasswordByScheme(ShareData.hostInfo?.appId, ShareData.hostInfo?.merchantId, ShareData.hostInfo?.context)
            }
            // This does the same move as action 3 but leaves the result code unchanged.
            8 -> {
                if (activity is CJPayCounterActivity) {
                    activity.toMethod()
                }
            }
            9 -> {
                if (activity is CJPayCounterActivity) {
                    activity.toFrontBindCard()
                }
            }
            10 -> {
                if (activity is CJPayCounterActivity) {
                    // A null jumpUrl is passed as an empty string.
                    ErrorDialogUtil.goUploadId(activity, jumpUrl ?: "", ShareData.hostInfo)
                }
            }
            11 ->{
                try {
                    // Any exception from building the JSON or notifying is caught and ignored, so
                    // the click then does nothing more.
                    val jsonObj = JSONObject().apply {put("nonblock_anti_laundering_canceled", "1")}
                    EventManager.notify(CJPayConfirmAgainEvent(jsonObj))

                } catch (e: Exception) {
                }
            }
            13 ->{
                ErrorDialogUtil.goCustomerService(activity, ShareData.hostInfo)
            }
            else -> { // 取消支付
                // This matches action 1 but calls onBackPressed instead of closeAll, so it also
                // works for activities that are not the counter.
                CJPayCallBackCenter.getInstance().setResultCode(104)
                activity.onBackPressed()
            }
        }
    }
}
