package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity

import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import kotlin.jvm.functions.Function1

internal class TryAgainFunction(var helper: CJPayFingerprintGuideHelper,
                                var fingerprintDialog: CJPayFingerprintDialog,
                                activity: Activity) : Function1<Activity, Unit> {
    /**
     * Captured here so the delayed TryAgainRunnable can reach an activity later.
     */
    var activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity

    override fun invoke(arg: Activity) {
        val activity = ZeusTransformUtils.wrapperContextForParams(arg, Activity::class.java, "jaldalix.plugin.union") as Activity
        this.fingerprintDialog.setTitle(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_try_again, "string", "cj_pay_fingerprint_try_again")),
                ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_red, "color", "cj_pay_color_red")))
        // With a 1000 ms delay, the red title shows for about one second before TryAgainRunnable
        // resets it.
        helper.handler.postDelayed(ZeusTransformUtils.preCheckCast(TryAgainRunnable(this), Runnable::class.java, "jaldalix.plugin.union") as Runnable, 1000) // 1秒后恢复验证提示
    }
}
