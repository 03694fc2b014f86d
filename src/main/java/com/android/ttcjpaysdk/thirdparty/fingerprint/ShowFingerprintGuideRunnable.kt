package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import android.content.Context

import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.functions.Function1

import org.json.JSONObject

/**
 * Runnable that passes its context, cast to Activity, and a ShowDialogIfNotCancelledFunction over
 * itself to helper.ifAlive. That function reads helper and fingerprintDialog from here.
 */
internal class ShowFingerprintGuideRunnable(var helper: CJPayFingerprintGuideHelper,
                                            var fingerIconUrl: String,
                                            var fingerDialogSubTitle: String,
                                            callback: IFingerprintGuideCallback?,
                                            context: Context?,
                                            var fingerprintDialog: CJPayFingerprintDialog,
                                            var title: String,
                                            var processInfo: JSONObject,
                                            var uid: String,
                                            var hostInfo: JSONObject,
                                            var tradeNo: String) : Runnable {
    var onFingerprintGuideCallback = ZeusTransformUtils.wrapperContextForParams(callback, IFingerprintGuideCallback::class.java, "jaldalix.plugin.union") as IFingerprintGuideCallback?
    private var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

    override fun run() {
        // A null context throws TypeCastException out of run(). The cancel flag is checked when
        // the function is invoked, not when this runnable is built.
        helper.ifAlive(ZeusTransformUtils.preCheckCast(context ?: throw TypeCastException("null cannot be cast to non-null type android.app.Activity"), Activity::class.java, "jaldalix.plugin.union") as Activity?, ZeusTransformUtils.preCheckCast(ShowDialogIfNotCancelledFunction(this), Function1::class.java, "jaldalix.plugin.union") as Function1<*, *>?) // 引导页如果没有取消就弹出指纹输入dialog
    }

}
