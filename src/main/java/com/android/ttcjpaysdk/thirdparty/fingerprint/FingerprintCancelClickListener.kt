package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import android.content.Context
import android.view.View

import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.functions.Function1

import org.json.JSONObject

/**
 * Cancel-click handler. It notifies the callback, marks the cancel as manual, dismisses the dialog
 * and cancels the fingerprint verification.
 */
internal class FingerprintCancelClickListener internal constructor(var helper: CJPayFingerprintGuideHelper,
                                                                   var fingerIconUrl: String,
                                                                   var fingerDialogSubTitle: String,
                                                                   callback: IFingerprintGuideCallback?,
                                                                   context: Context?,
                                                                   var fingerprintDialog: CJPayFingerprintDialog,
                                                                   var title: String,
                                                                   var processInfo: JSONObject,
                                                                   var uid: String,
                                                                   var hostInfo: JSONObject,
                                                                   var tradeNo: String) : View.OnClickListener {
    private var onFingerprintGuideCallback = ZeusTransformUtils.wrapperContextForParams(callback, IFingerprintGuideCallback::class.java, "jaldalix.plugin.union") as IFingerprintGuideCallback?
    private var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

    override fun onClick(view: View) {
        // Any Throwable is swallowed, so a step that throws skips those after it. If the callback
        // throws, the flag stays unset and verification is not cancelled.
        try {
            onFingerprintGuideCallback?.onFingerprintDialogCancelClickEvent()
            // Set before cancelFingerprintVerify() so the flag already reads true while that call
            // runs.
            helper.manualCancelFingerprint = true
            // A context that is not an Activity reaches ifAlive as null.
            helper.ifAlive(ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(context, Activity::class.java)) context else null, Activity::class.java, "jaldalix.plugin.union") as Activity?, ZeusTransformUtils.preCheckCast(DismissFingerprintDialogFunction(this), Function1::class.java, "jaldalix.plugin.union") as Function1<*, *>?)
            helper.fingerprintService?.cancelFingerprintVerify()
        } catch (e: Throwable) {
        }
    }

}
