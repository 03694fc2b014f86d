package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity

import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.functions.Function1

/**
 * Invoked with an Activity after a cancel click. It dismisses the dialog held by the listener that
 * created it.
 */
internal class DismissFingerprintDialogFunction(private val listener: FingerprintCancelClickListener) : Function1<Activity, Unit> {

    override fun invoke(p1: Activity) {
        val activity = ZeusTransformUtils.wrapperContextForParams(p1, Activity::class.java, "jaldalix.plugin.union") as Activity
        listener.fingerprintDialog.dismiss() //点击cancel 后dialog消失
    }
}
