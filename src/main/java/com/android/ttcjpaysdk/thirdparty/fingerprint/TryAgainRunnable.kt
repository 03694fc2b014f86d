package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity

import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import kotlin.jvm.functions.Function1

/**
 * Second half of the retry cycle. It resets the title to the verify tip in cj_pay_color_black_34,
 * replacing the red try-again title.
 */
internal class TryAgainRunnable(private var tryAgainFunction: TryAgainFunction) : Runnable {

    override fun run() {
        val verifyTipsTitleFunction = object : Function1<Activity, Unit> {
            override fun invoke(arg: Activity) {
                val activity = ZeusTransformUtils.wrapperContextForParams(arg, Activity::class.java, "jaldalix.plugin.union") as Activity
                tryAgainFunction.fingerprintDialog.setTitle(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fingerprint_verify_tips, "string", "cj_pay_fingerprint_verify_tips")),
                        ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34")))
            }
        }
        // Uses the activity captured by TryAgainFunction, not one supplied at run time.
        tryAgainFunction.helper.ifAlive(tryAgainFunction.activity, ZeusTransformUtils.preCheckCast(verifyTipsTitleFunction, Function1::class.java, "jaldalix.plugin.union") as Function1<*, *>?)
    }
}
