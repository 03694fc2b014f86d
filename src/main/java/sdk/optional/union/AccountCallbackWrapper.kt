/*
 * Sits between login execution and the caller's account callback. Each onSuccess or onFailed casts
 * its data, records a login analytics event with the outcome, and then forwards the same result to
 * the wrapped caller callback. Success logs before forwarding, and failure logs after forwarding.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.volcengine.zeus.transform.ZeusTransformUtils

// 回调包装器 - 处理登录结果通知
internal class AccountCallbackWrapper(callback: IAccountCallback<out Any?>) : IAccountCallback<UserInfoResult> {
    /**
     * The incoming callback has a wildcard type, so it is cast to a UserInfoResult callback here,
     * and every forwarded result goes through this field.
     */
    private val delegateCallback: IAccountCallback<UserInfoResult> = ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback::class.java, "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>

    override fun onFailed(data: UserInfoResult?) {
        notifyFailure(ZeusTransformUtils.preCheckCast(data, UserInfoResult::class.java, "jaldalix.plugin.union") as UserInfoResult?)
    }

    override fun onSuccess(data: UserInfoResult?) {
        notifySuccess(ZeusTransformUtils.preCheckCast(data, UserInfoResult::class.java, "jaldalix.plugin.union") as UserInfoResult?)
    }

    fun notifySuccess(result: UserInfoResult?) {
        ALogger.i("CustomGameLoginDelegate", "loginByGameAccount success")
        // A null result is still tracked, with code 0 and a fallback message, and is then
        // forwarded as null.
        AnalyticsReporter.track("login", "login", true, result?.code ?: 0, result?.message ?: "success and result is null")
        delegateCallback.onSuccess(result)
    }

    fun notifyFailure(result: UserInfoResult?) {
        AnalyticsReporter.track("login", "login", false, result?.code ?: 0, result?.message ?: "fail but exception is null")
        delegateCallback.onFailed(result)
        ALogger.i("CustomGameLoginDelegate", "login failed, code=" + result?.code + " , message=" + result?.message)
    }
}
