/*
 * Builds a click listener for an error dialog button. The listener calls the optional callback,
 * dismisses the dialog when the action code allows it, and then, only if an activity was given,
 * either sets a result code on CJPayCallBackCenter and backs out of the activity or opens customer
 * service. Unlike CJPayErrorDialogClickListener, each navigation branch uses onBackPressed, so any
 * Activity works.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import kotlin.jvm.JvmStatic

object CJPayErrorDialogUtils {
 @JvmStatic
 fun getErrorClickListener(action: Int, dialog: CJPayCommonDialog?, activity: Activity?, onErrorDialogBtnClick: OnErrorDialogBtnClick?): View.OnClickListener? {

  return object: View.OnClickListener {
   private val onErrorDialogBtnClick = onErrorDialogBtnClick
   private val activity = activity

   override fun onClick(v: View) {
    onErrorDialogBtnClick?.onClickBtn()
    if (ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
     dialog?.dismiss()
    }
    // With a null activity, only the callback and the dismissal take place.
    if(activity != null) {
     when (action) {
      1 -> { // 取消支付
       // The current payResult callBackInfo is attached again to the new code; if setResultCode
       // returns null, setCallBackInfo is skipped.
       CJPayCallBackCenter.getInstance().setResultCode(104)?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
       activity.onBackPressed()
      }
      2 -> { // 再试一次
       activity.onBackPressed()
      }
      3 -> { // 切换其他方式
       CJPayCallBackCenter.getInstance().setResultCode(113)?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
       activity.onBackPressed()
      }
      4, 6 -> {
       //不关窗
      }
      5 -> {
       activity.onBackPressed()
      }
      13 -> {
       // A new CJPayHostInfo is passed here rather than any shared host data.
       ErrorDialogUtil.goCustomerService(activity, CJPayHostInfo())
      }
      else -> { // 取消支付
       CJPayCallBackCenter.getInstance().setResultCode(104)?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
       activity.onBackPressed()
      }
     }
    }
   }
  }
 }

 /**
  * This callback receives no View, unlike the View.OnClickListener that
  * CJPayErrorDialogClickListener takes.
  */
 public interface OnErrorDialogBtnClick {
    fun onClickBtn()
 }
}
