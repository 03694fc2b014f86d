/*
 * Runs a preferred call and, if it throws, runs a fallback call only when AppLog already has an
 * init config; otherwise it just logs an error. A registered patch can replace the whole method
 * through PatchProxy before either call runs. Both lambdas pass through ZeusTransformUtils before
 * they are invoked.
 */
package sdk.optional.union

import com.bytedance.applog.AppLog
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 兼容调用工具，封装 applog 兼容适配逻辑
 */
object CompatInvoker {
    private const val TAG = "AppLogComp"

    /**
     * Handed to PatchProxy.proxy on each call; a non-null proxy result makes the method return at
     * once without running its own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 兼容调用，先尝试调用目标方法，如果调用抛出异常，则执行兼容方法
     *
     * @param targetCall 首选的目标调用方法
     * @param compCall 当前宿主无目标方法、业务包内有打包 applog 时使用的适配方法
     */
    @JvmStatic
    fun invokeWithFallback(targetCall: () -> Unit, compCall: () -> Unit) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    targetCall, compCall
                ), null, changeQuickRedirect, true, "49f8c122ac23212c0fc1f7740460c062"
            ) != null
        ) {
            return
        }
        val targetCall = ZeusTransformUtils.wrapperContextForParams(
            targetCall,
            Function0::class.java,
            "jaldalix.plugin.union"
        ) as Function0<kotlin.Unit>
        val compCall = ZeusTransformUtils.wrapperContextForParams(
            compCall,
            Function0::class.java,
            "jaldalix.plugin.union"
        ) as Function0<kotlin.Unit>
        // Catches Throwable rather than only Exception, so errors such as a NoSuchMethodError from
        // a host that lacks the target method also reach the fallback branch.
        try {
            targetCall.invoke()
        } catch (e: Throwable) {
            // AppLog 已经初始化时执行兼容调用
            if (AppLog.getInitConfig() != null) {
                compCall.invoke()
            } else {
                // AppLog 未初始化时只记录错误日志
                ALogger.e(TAG, "host NoSuchMethodError, and AppLog default not init")
            }
        }
    }
}
