/*
 * Builds click listeners for error dialog buttons, where an action code decides what happens after
 * the click. Each listener first runs the caller's own listener, then dismisses the dialog if
 * ErrorDialogUtil says this action should close it, then acts on the host. The host is an Activity
 * in one overload and a DialogFragment in the other. Both overloads map the same codes to the same
 * steps; to leave, the first calls onBackPressed and the second calls dismissAllowingStateLoss.
 * Some codes first write a result code into the shared CJPayCallBackCenter singleton, so the later
 * pay result carries it.
 */
package com.android.ttcjpaysdk.thirdparty.utils

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.settings.utils.CJPayForgetPasswordUtils
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import jaldalix.android.support.v4.app.DialogFragment
import kotlin.jvm.JvmStatic

object CJPayErrorDialogUtils {

    /**
     * This is the Activity variant; with a null activity, only the caller's listener and the
     * optional dismissal run.
     */
    @JvmStatic
    fun getErrorClickListener(action: Int, dialog: CJPayCommonDialog?,
                              activity: Activity?, merchantId: String?,
                              appId: String?,
                              onErrorDialogBtnClick: View.OnClickListener?): View.OnClickListener {
        return object : View.OnClickListener {
            /**
             * These fields copy the parameters of the same names, and onClick reads the fields,
             * which shadow the parameters.
             */
            val onErrorDialogBtnClick: View.OnClickListener? = onErrorDialogBtnClick
            val activity: Activity? = activity

            override fun onClick(v: View?) {
                // The caller's listener runs before any dismissal or navigation, so it still sees
                // the dialog and host in their current state.
                onErrorDialogBtnClick?.onClick(v)
                if (ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                    dialog?.dismiss()
                }
                activity?.run {
                    when (action) {
                        1 -> {
                            // Sets result code 104 on the shared callback center and sets its
                            // existing callback info again before leaving; code 3 does the same
                            // with 113.
                            CJPayCallBackCenter.getInstance().setResultCode(104).setCallBackInfo(CJPayCallBackCenter.getInstance().payResult.callBackInfo)
                            onBackPressed()
                        }
                        2 ->
                            onBackPressed()
                        3 -> {
                            CJPayCallBackCenter.getInstance().setResultCode(113).setCallBackInfo(CJPayCallBackCenter.getInstance().payResult.callBackInfo)
                            onBackPressed()
                        }
                        // Action 4 does nothing here beyond the caller's listener and the optional
                        // dismissal.
                        4 -> {
                        }
                        5 ->
                            onBackPressed()
                        // Opens forgot-password through a scheme, with this activity as the
                        // context.
                        6 ->
                            CJPayForgetPasswordUtils.openForgotPasswordByScheme(appId, merchantId, this)
                        13 -> {
                            // A fresh host info holds only appId and merchantId for the customer
                            // service page, and its other fields stay unset.
                            val cjPayHostInfo = CJPayHostInfo().apply{
                                this.appId = appId
                                this.merchantId = merchantId
                            }
                            ErrorDialogUtil.goCustomerService(this, cjPayHostInfo)
                        }
                        else -> {
                            if (CJPayCallBackCenter.getInstance().payResult == null) {
                                CJPayCallBackCenter.getInstance().setResultCode(104).setCallBackInfo(CJPayCallBackCenter.getInstance().payResult.callBackInfo)
                            }
                            onBackPressed()
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the DialogFragment variant; dismissAllowingStateLoss does not throw if the host's
     * state has already been saved.
     */
    @JvmStatic
    fun getErrorClickListener(action: Int, dialog: CJPayCommonDialog?,
                              dialogFragment: DialogFragment?, merchantId: String?,
                              appId: String?,
                              onErrorDialogBtnClick: View.OnClickListener?): View.OnClickListener {
        return object : View.OnClickListener {
            /**
             * Only the listener is kept as a field; the other parameters come from the closure.
             */
            val onErrorDialogBtnClick: View.OnClickListener? = onErrorDialogBtnClick
            override fun onClick(v: View?) {
                onErrorDialogBtnClick?.onClick(v)
                if (ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                    dialog?.dismiss()
                }
                dialogFragment?.run {
                    when (action) {
                        1 -> {
                            CJPayCallBackCenter.getInstance().setResultCode(104).setCallBackInfo(CJPayCallBackCenter.getInstance().payResult.callBackInfo)
                            dismissAllowingStateLoss()
                        }
                        2 ->
                            dismissAllowingStateLoss()
                        3 -> {
                            CJPayCallBackCenter.getInstance().setResultCode(113).setCallBackInfo(CJPayCallBackCenter.getInstance().payResult.callBackInfo)
                            dismissAllowingStateLoss()
                        }
                        4 -> {
                        }
                        5 ->
                            dismissAllowingStateLoss()
                        // Inside run, activity is the fragment's own host activity, which is null
                        // while the fragment is not attached.
                        6 ->
                            CJPayForgetPasswordUtils.openForgotPasswordByScheme(appId, merchantId, activity)
                        13 -> {
                            // The host activity is copied to a local so the null check and the
                            // call use the same value.
                            val fragmentActivity = activity
                            fragmentActivity?.run {
                                val cjPayHostInfo = CJPayHostInfo().apply{
                                    this.appId = appId
                                    this.merchantId = merchantId
                                }
                                ErrorDialogUtil.goCustomerService(this, cjPayHostInfo)
                            }
                        }
                        else -> {
                            if (CJPayCallBackCenter.getInstance().payResult == null) {
                                CJPayCallBackCenter.getInstance().setResultCode(104).setCallBackInfo(CJPayCallBackCenter.getInstance().payResult.callBackInfo)
                            }
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }
}
