/*
 * Starts a Douyin payment for a game: an instance holds the host Activity, and each pay overload
 * either reports empty input to the caller's callback as a failure map or hands activity,
 * parameters and callback to PayLauncher. The companion object stores process-wide setup (app id,
 * event callback, animation resources) in PayCallbackHolder and PayAnimations, and its setters
 * return the companion so calls can be chained. Most methods first call PatchProxy.proxy with
 * changeQuickRedirect and return early on a non-null result, and arguments pass through
 * ZeusTransformUtils before use.
 */
package com.ss.android.dypay.api

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import sdk.optional.union.AwemeAppChecker
import sdk.optional.union.JsonUtils
import sdk.optional.union.PayAnimations
import sdk.optional.union.PayCallbackHolder
import sdk.optional.union.PayLauncher
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

/**
 * 游戏创建实例,object包含静态方法，内部调用
 */
class DyPay(activity: Activity) {

    /**
     * PayLauncher receives whatever this property holds when pay runs, so reassigning it changes
     * the Activity used by later payments.
     */
    var activity: Activity = ZeusTransformUtils.wrapperContext2Activity(
        ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity,
        "jaldalix.plugin.union"
    )
        set(value) {
            // On a non-null PatchProxy result the backing field keeps its old value.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this,
                    changeQuickRedirect, false, "7e187153abe607a813fcb1ba89552265") != null) return
            field = ZeusTransformUtils.wrapperContextForParams(value, Activity::class.java, "jaldalix.plugin.union") as Activity
        }

    /**
     * 游戏内部调用拉起抖音支付
     *
     * @param payInfo 支付参数，非空校验
     * @param callback 开发者的回调
     */
    @Synchronized
    fun pay(payInfo: String?, callback: IDyPayResultCallback?, isShowLoading: Boolean = true) {
        // The Boolean goes to PatchProxy as a Byte, 1 for true and 0 for false; if a result comes
        // back, nothing is validated or launched and the callback is not invoked.
        if (PatchProxy.proxy(arrayOf<Any?>(payInfo, callback, (if (isShowLoading) 1 else 0).toByte()), this, changeQuickRedirect, false, "bf55738714984f0c52b4840a1d8c0a15") != null)
            return
        // Both pay overloads are @Synchronized on this instance, so a second call waits until the
        // first has built and launched its PayLauncher.
        val callback_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(callback, IDyPayResultCallback::class.java, "jaldalix.plugin.union") as IDyPayResultCallback?
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(payInfo, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            // Input that fails the empty check gets resultCode "2" with this message; with a null
            // callback nothing is reported.
            callback_zeus?.onResult(DyPayConstant.getErrorResult("payInfo is null or empty"))
        } else {
            // Only input that passed the empty check is parsed, through stringToJson and then
            // jsonToMap, into the map PayLauncher takes; isOuterBDPay keeps PayLauncher's default
            // here.
            PayLauncher(
                activity = activity,
                payInfo = JsonUtils.jsonToMap(JsonUtils.stringToJson(payInfo!!)),
                callback = callback_zeus,
                isShowLoading = isShowLoading
            ).launch()
        }
    }

    /**
     * 以Map形式传入支付参数拉起抖音支付
     *
     * @param payInfo 支付参数，非空校验
     * @param callback 开发者的回调
     */
    @Synchronized
    fun pay(
        payInfo: Map<String, String>?,
        callback: IDyPayResultCallback?,
        isShowLoading: Boolean = true
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(payInfo, callback, (if (isShowLoading) 1 else 0).toByte()), this, changeQuickRedirect, false, "9c801bbec220f544a8cbd7245592126a") != null) return
        // The isNullOrEmpty test below runs on the wrapped map, so an empty map fails the same way
        // as null.
        val payInfo_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(payInfo, Map::class.java, "jaldalix.plugin.union") as Map<String,String>?
        val callback_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(callback, IDyPayResultCallback::class.java, "jaldalix.plugin.union") as IDyPayResultCallback?

        if (payInfo_zeus.isNullOrEmpty()) {
            callback_zeus?.onResult(DyPayConstant.getErrorResult("payInfo is null or empty"))
        } else {
            // Differs from the string overload only in using the map as given, with no JSON
            // parsing, and in passing isOuterBDPay = true.
            PayLauncher(
                activity = activity,
                payInfo = payInfo_zeus,
                callback = callback_zeus,
                isOuterBDPay = true,
                isShowLoading = isShowLoading,
            ).launch()
        }
    }

    /**
     * Setters here write to PayCallbackHolder and PayAnimations rather than to a DyPay instance;
     * changeQuickRedirect is read by the patch checks of both instance and companion methods.
     */
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 设置应用ID
         */
        @JvmStatic
        fun setAppId(appId: String): DyPay.Companion {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(appId), this, changeQuickRedirect, false, "dc977fbb2daac174ae7da18ff041f858")
            // A patched call returns the patch's result, and appId is not stored.
            if (result != null) return result.result as DyPay.Companion
            PayCallbackHolder.setMessage(appId)
            // Returning the companion allows chaining, e.g.
            // DyPay.setAppId(id).setDyPayCallback(cb).
            return ZeusTransformUtils.preCheckCast(this, DyPay.Companion::class.java, "jaldalix.plugin.union") as DyPay.Companion
        }

        /**
         * 设置支付事件回调
         */
        @JvmStatic
        fun setDyPayCallback(eventCallback: IDyPayEventCallback): DyPay.Companion {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(eventCallback), this, changeQuickRedirect, false, "adc069a80bd8af51ec5dda4d990af1c1")
            if (result != null) return result.result as DyPay.Companion
            val eventCallback_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(eventCallback, IDyPayEventCallback::class.java, "jaldalix.plugin.union") as IDyPayEventCallback
            // Each call replaces the callback held by PayCallbackHolder with the wrapped one.
            PayCallbackHolder.setEventCallback(eventCallback_zeus)
            return ZeusTransformUtils.preCheckCast(this, DyPay.Companion::class.java, "jaldalix.plugin.union") as DyPay.Companion
        }

        /**
         * 游戏启动是否支持抖音支付
         */
        @Deprecated(
            "此方法已弃用,推荐使用isDypayAppUsable方法来判断抖音支付是否可用",
            ReplaceWith("DyPay.isDypayAppUsable(context)", "com.ss.android.dypay.api.DyPay")
        )
        @JvmStatic
        fun isDyInstalled(context: Context): Boolean {
            val context_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
            return AwemeAppChecker.canOpenAweme(context_zeus)
        }

        /**
         * 判断抖音/抖音极速版App是否拉起可用
         */
        @JvmStatic
        fun isDypayAppUsable(context: Context?): Boolean {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "69a56c2acf26ac0b000053cab44e3842")
            if (result != null) return result.result as Boolean
            val context_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
            return context_zeus?.let {
                // True if either check passes; a null context skips both and the elvis operator
                // yields false.
                AwemeAppChecker.canOpenAweme(it, "dypay://aweme") || AwemeAppChecker.canOpenAwemeLite(it)
            } ?: false
        }

        /**
         * sdk版本号
         */
        @JvmStatic
        fun getSdkVersion(): String {
            return "1"
        }

        /**
         * 设置跳转动画资源
         */
        fun setAnimationResourceMap(animationResourceMap: Map<String, Int>): DyPay.Companion {
            // Not @JvmStatic, so Java callers reach it through DyPay.Companion.
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(animationResourceMap), this, changeQuickRedirect, false, "9517c0f51fa1d292f4686cd456eb114e")
            if (result != null) return result.result as DyPay.Companion
            val animationResourceMap_zeus = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(animationResourceMap, Map::class.java, "jaldalix.plugin.union") as Map<String,Int>
            // The whole map replaces PayAnimations.animationMap, and entries from an earlier call
            // are not merged in.
            PayAnimations.animationMap = animationResourceMap_zeus
            return ZeusTransformUtils.preCheckCast(this, DyPay.Companion::class.java, "jaldalix.plugin.union") as DyPay.Companion
        }
    }

}
