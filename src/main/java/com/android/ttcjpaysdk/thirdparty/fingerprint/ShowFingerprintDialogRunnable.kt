package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import android.content.Context

import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.functions.Function1

import org.json.JSONObject

/**
 * Runnable that passes its context, cast to Activity, and a ShowFingerprintDialogFunction built
 * over itself to helper.ifAlive. That function reads this runnable's fields.
 */
internal class ShowFingerprintDialogRunnable(var helper: CJPayFingerprintGuideHelper,
                                             callback: IFingerprintGuideCallback?,
                                             context: Context?,
                                             var fingerprintDialog: CJPayFingerprintDialog,
                                             var key: String,
                                             var uid: String,
                                             var hostInfo: JSONObject,
                                             var memberBizOrderNo: String) : Runnable {
    var onFingerprintGuideCallback = ZeusTransformUtils.wrapperContextForParams(callback, IFingerprintGuideCallback::class.java, "jaldalix.plugin.union") as IFingerprintGuideCallback?
    private var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?

    override fun run() {
        // A null context throws TypeCastException out of run() before ifAlive is reached. A
        // non-null one is still passed on as an Activity, so callers should supply one.
        helper.ifAlive(ZeusTransformUtils.preCheckCast(context ?: throw TypeCastException("null cannot be cast to non-null type android.app.Activity"), Activity::class.java, "jaldalix.plugin.union") as Activity?, ZeusTransformUtils.preCheckCast(ShowFingerprintDialogFunction(this), Function1::class.java, "jaldalix.plugin.union") as Function1<*, *>?)
    }

}
