/*
 * Shows a fingerprint dialog, starts fingerprint auth through the fingerprint service, and turns
 * each auth outcome into dialog changes, service calls and guide-callback events. It has two
 * parallel flows. The guide flow (showFingerprintGuide and the auth overload taking processInfo)
 * can show a toast when auth fails. The plain flow (showFingerprintDialog and the auth overload
 * taking key) never toasts. Both flows share one instance, one main-thread handler and mutable
 * session state (failure counter, cancel flags, toast flags), which only releaseFingerprintGuide
 * resets. Each show method starts auth first, posts the dialog show, and after 200 ms applies the
 * default UI style unless the callback handled the animation end.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

import jaldalix.plugin.union.R

import javax.crypto.Cipher

import org.json.JSONObject

class CJPayFingerprintGuideHelper {

    companion object {

        /**
         * Created eagerly and returned by getInstance, so every caller shares the same counter and
         * flags.
         */
        @JvmField
        val instance = CJPayFingerprintGuideHelper()

        @JvmStatic
        fun getInstance(): CJPayFingerprintGuideHelper {
            return instance
        }
    }

    /**
     * Pre-incremented on each failure: failures 1 and 2 retry, and failure 3 ends verification. It
     * is not reset per dialog, so a session started without releaseFingerprintGuide inherits the
     * earlier count.
     */
    private var fingerCheckFailedTimes = 0
    /**
     * While true, auth errors are ignored. The guide's cancel click sets it; releaseFingerprintGuide()
     * sets it back to false.
     */
    private var manualCancelFingerprint = false
    /**
     * Set by an auth error that was not a manual cancel. The guide flow's posted show checks it;
     * showFingerprintDialog does not.
     */
    private var systemCancelFingerprint = false
    /**
     * May be null; every use goes through ?., so with no service registered nothing is verified
     * and no auth callbacks arrive, though the dialog is still shown.
     */
    private val fingerprintService =
        CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
    /**
     * Set only on the third failure in the guide flow. It stays true until
     * releaseFingerprintGuide, so a later auth error in the same session also shows the toast.
     */
    private var isFromAuthFailed = false
    /**
     * Starts true; the setter can turn the toast off, and releaseFingerprintGuide turns it back
     * on.
     */
    private var isShowToastWhenAuthError = true
    /**
     * Bound to the main looper, so the show, style and title runnables run on the UI thread
     * whatever thread posts them.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * False for null or a finishing activity; the destroyed state is not checked.
     */
    fun Activity?.isAlive(): Boolean {
        return this != null && !this.isFinishing
    }

    /**
     * Runs the block with the activity as receiver only when isAlive passed, which makes the !!
     * non-null.
     */
    fun Activity?.ifAlive(then: Activity.() -> Unit) {
        if (this.isAlive()) {
            then(this!!)
        }
    }

    /**
     * Restores all five session fields to their initial values; without this call between
     * sessions, the counter and flags carry over on the shared instance.
     */
    fun releaseFingerprintGuide() {
        systemCancelFingerprint = false
        manualCancelFingerprint = false
        fingerCheckFailedTimes = 0
        isShowToastWhenAuthError = true
        isFromAuthFailed = false
    }

    fun setIsShowToastWhenAuthError(isShow: Boolean) {
        isShowToastWhenAuthError = isShow
    }

    /**
     * The context must be an Activity: the left click, auth and the posted show all cast it. The
     * impression event at the end fires synchronously, before the posted show has run.
     */
    fun showFingerprintGuide(
        context: Context,
        title: String?,
        fingerIconUrl: String?,
        fingerDialogSubTitle: String?,
        themeResId: Int,
        isSingleBtn: Boolean,
        isFingerprintIconWithGrayCircle: Boolean = false,
        processInfo: JSONObject?,
        uid: String?,
        hostInfo: JSONObject?,
        tradeNo: String?,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        val fingerprintDialog = CJPayFingerprintDialog(
            context,
            themeResId,
            isSingleBtn,
            isFingerprintIconWithGrayCircle
        )
        if (!TextUtils.isEmpty(fingerIconUrl)) {
            fingerprintDialog.setPicUrl(fingerIconUrl)
        }
        if (!TextUtils.isEmpty(fingerDialogSubTitle)) {
            fingerprintDialog.setSubTitle(fingerDialogSubTitle)
        }
        // Left button: while the dialog shows, it picks the UI style, restarts the verifying tip
        // through tryAgain and reports a BUTTON_BACKPACK tap.
        fingerprintDialog.setBtnLeftClick(View.OnClickListener {
            if (fingerprintDialog.isShowing()) {
                // Either value missing selects the plain style with a recommend title formatted
                // from title; for example an icon URL with a null subtitle takes this branch.
                if (fingerIconUrl.isNullOrEmpty() || fingerDialogSubTitle.isNullOrEmpty())  {
                    fingerprintDialog.changeUIStyle(false)
                    fingerprintDialog.setRecommendTitleViewVisible(
                        context.resources.getString(
                            R.string.cj_pay_dialog_fingerprint_title,
                            title
                        )
                    )
                } else {
                    fingerprintDialog.changeUIStyle(true)
                }
            }
            tryAgain(context as Activity, fingerprintDialog)
            onFingerprintGuideCallback?.onFingerprintDialogTapEvent(CJPayFingerprintGuideDialog.BUTTON_BACKPACK)
        })
        fingerprintDialog.setBtnRightClick(View.OnClickListener {
            // Any Throwable is swallowed. If the callback throws, the cancel steps below still run;
            // among those, a step that throws skips the ones after it.
            try {
                onFingerprintGuideCallback?.onFingerprintDialogCancelClickEvent()
            } catch (e: Throwable) {
            }
            try {
                // Set before cancelFingerprintVerify, so that if cancelling produces an
                // onAuthError callback, the error handlers skip it.
                manualCancelFingerprint = true
                (context as? Activity).ifAlive {
                    // With a non-Activity context the safe cast yields null, so the dismiss is
                    // skipped but the service is still cancelled.
                    fingerprintDialog.dismiss() //点击cancel 后dialog消失
                }
                fingerprintService?.cancelFingerprintVerify()
            } catch (e: Throwable) {
            }
        })

        // An empty title keeps whatever title the dialog has by default.
        if (!TextUtils.isEmpty(title)) {
            fingerprintDialog.setTitle(title, context.resources.getColor(R.color.cj_pay_color_black_34))
        }
        // Auth starts before the dialog is shown, so an error handled before the posted show runs
        // sets systemCancelFingerprint and the show is skipped.
        auth(
            context,
            fingerprintDialog,
            processInfo,
            uid,
            hostInfo,
            tradeNo,
            onFingerprintGuideCallback
        )
        handler.post(Runnable {
            // The cancel flag is checked when this runs: a system-side cancel that happens before
            // keeps the dialog from being shown.
            (context as Activity).ifAlive {
                if (!systemCancelFingerprint) {
                    fingerprintDialog.show()  //指纹的dialog弹出
                }
            } // 引导页如果没有取消就弹出指纹输入dialog
        })
        handler.postDelayed(Runnable {
            // A null callback, or one returning false, falls through to the default style. The
            // condition is the mirror of the left click: both values present selects the rich
            // style.
            if (onFingerprintGuideCallback?.onFingerprintDialogAnimationEnd() != true) {
                if (!fingerIconUrl.isNullOrEmpty() && !fingerDialogSubTitle.isNullOrEmpty())  {
                    fingerprintDialog.changeUIStyle(true)
                } else {
                    fingerprintDialog.changeUIStyle(false)
                    // Plain style also reports the forget-password event with tradeNo, "0" and
                    // title.
                    fingerprintDialog.fingerprintForgetPwdEvent(
                        tradeNo,
                        "0",
                        title,
                        false
                    )
                }
            }
        }, 200)
        onFingerprintGuideCallback?.onFingerprintDialogImpEvent()
    }

    /**
     * Each failure or error runs the helper's own handling before the matching callback event, so
     * the dialog is already updated or dismissed when the event fires.
     */
    fun auth(
        context: Context,
        fingerprintDialog: CJPayFingerprintDialog,
        processInfo: JSONObject?,
        uid: String?,
        hostInfo: JSONObject?,
        tradeNo: String?,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        fingerprintService?.auth(context as Activity, object : ICJPayFingerprintAuthCallback {

            override fun onAuthSucceeded(cipher: Cipher?) {
                this@CJPayFingerprintGuideHelper.onAuthSucceeded(context as Activity, fingerprintDialog, cipher, processInfo, uid, hostInfo, tradeNo, onFingerprintGuideCallback)
            }

            override fun onAuthFailed() {
                onAuthFailedWithToast(context as Activity, fingerprintDialog, onFingerprintGuideCallback)
                onFingerprintGuideCallback?.onAuthFailedEvent()
            }

            override fun onAuthError() {
                onAuthErrorWithToast(context as Activity, fingerprintDialog, onFingerprintGuideCallback)
                onFingerprintGuideCallback?.onAuthErrorEvent()
            }

        })
    }

    /**
     * When the activity is not alive nothing runs, including the dismiss. Otherwise verification
     * is cancelled and the dialog dismissed before requestOpenFingerprint receives the cipher.
     */
    private fun onAuthSucceeded(
        activity: Activity?,
        fingerprintDialog: CJPayFingerprintDialog,
        cipher: Cipher?,
        processInfo: JSONObject?,
        uid: String?,
        hostInfo: JSONObject?,
        tradeNo: String?,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        activity.ifAlive {
            onFingerprintGuideCallback?.resetFingerprintGuideForgetPwd()
            fingerprintService?.cancelFingerprintVerify()
            fingerprintDialog.dismissSafely()
            fingerprintService?.requestOpenFingerprint(activity!!, cipher, processInfo, uid, hostInfo, tradeNo)
        }
    }

    private fun onAuthFailedWithToast(
        activity: Activity?,
        fingerprintDialog: CJPayFingerprintDialog,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        // Worked sequence: counts 1 and 2 go to tryAgain if the dialog shows; count 3 marks
        // isFromAuthFailed and ends verification with a possible toast.
        if (++fingerCheckFailedTimes >= 3) {
            isFromAuthFailed = true
            handleVerifyFingerprintErrorWithToast(fingerprintDialog, activity, onFingerprintGuideCallback)
        } else if (fingerprintDialog.isShowing()) {
            tryAgain(activity, fingerprintDialog)
        }
    }

    /**
     * Does nothing unless the dialog is showing and the activity is alive. The delayed title reset
     * re-checks only the activity, not whether the dialog still shows.
     */
    private fun tryAgain(activity: Activity?, fingerprintDialog: CJPayFingerprintDialog) {
        if (fingerprintDialog.isShowing()) {
            activity.ifAlive {
                fingerprintDialog.resetFingerprintResult()
                fingerprintDialog.showFingerprintVerifyingTipEvent()
                // With a 1000 ms delay, the red title shows for about one second before the verify
                // tip replaces it.
                handler.postDelayed(Runnable {
                    activity.ifAlive {
                        fingerprintDialog.setTitle(getString(R.string.cj_pay_fingerprint_verify_tips),
                            resources.getColor(R.color.cj_pay_color_black_34))
                    }
                }, 1000) // 1秒后恢复验证提示
            }
        }
    }

    private fun onAuthErrorWithToast(
        activity: Activity?,
        fingerprintDialog: CJPayFingerprintDialog,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        // A manual cancel leaves systemCancelFingerprint false, so a guide dialog still pending
        // show will appear.
        if (!manualCancelFingerprint) {
            systemCancelFingerprint = true
            handleVerifyFingerprintErrorWithToast(fingerprintDialog, activity, onFingerprintGuideCallback)
        }
    }

    /**
     * Dismisses and reports first, then shows the toast only when the third-failure flag and the
     * toast setting are both true; a null activity yields a null context and text for the toast.
     */
    private fun handleVerifyFingerprintErrorWithToast(fingerprintDialog: CJPayFingerprintDialog, activity: Activity?, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        handleVerifyFingerprintError(fingerprintDialog, activity, onFingerprintGuideCallback)
        if (isFromAuthFailed && isShowToastWhenAuthError) {
            CJPayBasicUtils.displayToast(activity?.applicationContext, activity?.getString(R.string.cj_pay_fingerprint_enable_failed_new))
        }
    }

    /**
     * A lighter variant of showFingerprintGuide: no icon, subtitle, title or cancel-button handler
     * is set, and the show is not gated by systemCancelFingerprint. The context must be an
     * Activity here too.
     */
    fun showFingerprintDialog(
        context: Context,
        themeResId: Int,
        isSingleBtn: Boolean,
        isFingerprintIconWithGrayCircle: Boolean = false,
        key: String?,
        uid: String?,
        hostInfo: JSONObject?,
        memberBizOrderNo: String?,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        val fingerprintDialog = CJPayFingerprintDialog(
            context,
            themeResId,
            isSingleBtn,
            isFingerprintIconWithGrayCircle
        )
        // Only retries; unlike the guide flow it does not change the UI style.
        fingerprintDialog.setBtnLeftClick(View.OnClickListener {
            tryAgain(context as Activity, fingerprintDialog)
            onFingerprintGuideCallback?.onFingerprintDialogTapEvent(CJPayFingerprintGuideDialog.BUTTON_BACKPACK)
        })

        // Resolves to the overload taking key as a String, which uses the no-toast handlers.
        auth(context, fingerprintDialog, key, uid, hostInfo, memberBizOrderNo, onFingerprintGuideCallback)
        handler.post(Runnable {
            (context as Activity).ifAlive {
                fingerprintDialog.show()
            }
        })
        handler.postDelayed(Runnable {
            if (onFingerprintGuideCallback?.onFingerprintDialogAnimationEnd() != true) {
                // When not handled, the style is always plain, and the forget-password event gets
                // memberBizOrderNo, key and no title.
                fingerprintDialog.changeUIStyle(false)
                fingerprintDialog.fingerprintForgetPwdEvent(
                    memberBizOrderNo,
                    key,
                    null,
                    false
                )
            }
        }, 200)
        onFingerprintGuideCallback?.onFingerprintDialogImpEvent()
    }

    /**
     * Same shape as the processInfo overload, but failures and errors go to the WithoutToast
     * handlers.
     */
    fun auth(
        context: Context,
        fingerprintDialog: CJPayFingerprintDialog,
        key: String?,
        uid: String?,
        hostInfo: JSONObject?,
        memberBizOrderNo: String?,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        fingerprintService?.auth(context as Activity, object : ICJPayFingerprintAuthCallback {

            override fun onAuthSucceeded(cipher: Cipher?) {
                this@CJPayFingerprintGuideHelper.onAuthSucceeded(context as Activity, fingerprintDialog, cipher, key, uid, hostInfo, memberBizOrderNo, onFingerprintGuideCallback)
            }

            override fun onAuthFailed() {
                onAuthFailedWithoutToast(context as Activity, fingerprintDialog, onFingerprintGuideCallback)
                onFingerprintGuideCallback?.onAuthFailedEvent()
            }

            override fun onAuthError() {
                onAuthErrorWithoutToast(context as Activity, fingerprintDialog, onFingerprintGuideCallback)
                onFingerprintGuideCallback?.onAuthErrorEvent()
            }

        })
    }

    /**
     * Same sequence as the guide-flow success handler, but key is passed to requestOpenFingerprint
     * in place of processInfo.
     */
    private fun onAuthSucceeded(
        activity: Activity?,
        fingerprintDialog: CJPayFingerprintDialog,
        cipher: Cipher?,
        key: String?,
        uid: String?,
        hostInfo: JSONObject?,
        memberBizOrderNo: String?,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        activity.ifAlive {
            onFingerprintGuideCallback?.resetFingerprintGuideForgetPwd()
            fingerprintService?.cancelFingerprintVerify()
            fingerprintDialog.dismissSafely()
            fingerprintService?.requestOpenFingerprint(activity!!, cipher, key, uid, hostInfo, memberBizOrderNo)
        }
    }

    /**
     * Same three-strike count as the toast version, but it never sets isFromAuthFailed, so no
     * toast is possible.
     */
    private fun onAuthFailedWithoutToast(
        activity: Activity?,
        fingerprintDialog: CJPayFingerprintDialog,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        if (++fingerCheckFailedTimes >= 3) {
            handleVerifyFingerprintError(fingerprintDialog, activity, onFingerprintGuideCallback)
        } else if (fingerprintDialog.isShowing()) {
            tryAgain(activity, fingerprintDialog)
        }
    }

    private fun onAuthErrorWithoutToast(
        activity: Activity?,
        fingerprintDialog: CJPayFingerprintDialog,
        onFingerprintGuideCallback: IFingerprintGuideCallback?
    ) {
        // A manual cancel suppresses this handling, although the caller still fires
        // onAuthErrorEvent.
        if (!manualCancelFingerprint) {
            systemCancelFingerprint = true
            handleVerifyFingerprintError(fingerprintDialog, activity, onFingerprintGuideCallback)
        }
    }

    /**
     * Shared end of verification for both flows: it stops the service, dismisses the dialog and
     * then notifies the callback.
     */
    private fun handleVerifyFingerprintError(fingerprintDialog: CJPayFingerprintDialog, activity: Activity?, onFingerprintGuideCallback: IFingerprintGuideCallback?) {
        fingerprintService?.cancelFingerprintVerify()
        fingerprintDialog.dismissSafely()
        onFingerprintGuideCallback?.onHandleVerifyFingerprintErrorEvent()
    }
}
