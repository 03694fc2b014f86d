package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity

import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.functions.Function1

internal class ShowDialogIfNotCancelledFunction(var runnable: ShowFingerprintGuideRunnable) : Function1<Activity, Unit> {
    override fun invoke(arg: Activity) {
        val activity = ZeusTransformUtils.wrapperContextForParams(arg, Activity::class.java, "jaldalix.plugin.union") as Activity
        // A system-side cancel that happens before this runs keeps the dialog from being shown.
        if (!runnable.helper.systemCancelFingerprint) {
            runnable.fingerprintDialog.show()  //指纹的dialog弹出
        }
    }
}
