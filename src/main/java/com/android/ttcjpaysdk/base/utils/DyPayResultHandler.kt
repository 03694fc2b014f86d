/*
 * Acts as a reflective InvocationHandler that turns a payment result map into a numeric code and a
 * message for an IH5PayCallback. The callback is wrapped once when the handler is built. Each
 * later call on the proxy reads resultCode and errorMsg from args[0] and forwards them.
 */
package com.android.ttcjpaysdk.base.utils

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * @Description：InvocationHandler实现类。其invoke方法=处理支付返回结果并回调给callback
 */
class DyPayResultHandler(callback: IH5PayCallback?) : InvocationHandler {
    val callback: IH5PayCallback? ;

    init {
        this.callback = ZeusTransformUtils.wrapperContextForParams(callback, IH5PayCallback::class.java,"jaldalix.plugin.union") as IH5PayCallback?
    }

    override fun invoke(proxy: Any, method: Method, args: Array<Any>): Any? {
        try {
            val resultMap = ZeusTransformUtils.preCheckCast(args[0], MutableMap::class.java,"jaldalix.plugin.union") as MutableMap<String, String>
            val resultCode = ZeusTransformUtils.preCheckCast(resultMap["resultCode"], String::class.java,"jaldalix.plugin.union") as String?
            // 将resultCode映射为回调结果码
            var code = 2
            // resultCode "0" maps to 0 and "1" maps to 4. Any other value, including a missing key
            // or null, keeps the default of 2.
            when (resultCode) {
                "0" -> {
                    code = 0
                }
                "1" -> {
                    code = 4
                }
            }

            val errorMsg = ZeusTransformUtils.preCheckCast(resultMap["errorMsg"], String::class.java,"jaldalix.plugin.union") as String?
            callback?.onResult(code, errorMsg?:"")
        } catch (exception: Exception) {}
        // Null is returned whichever proxied method was called. If anything throws before
        // onResult, the exception is caught here and the callback receives nothing.
        return null
    }
}
