/*
 * Turns the executor's LoginResult into what the caller's account callback receives. Successes go,
 * together with the activity and the callback, to GameLogoutHelper.processResult. Failures are
 * sorted in order: code -100030 becomes the session-expired result, codes listed in
 * AccountSettings errorCodes keep their code and message, and anything else, including a null
 * result, is reported to AuthReporter and becomes the unknown-error result. The first two branches
 * call showLoginError and return early, while the generic branch may show a toast instead.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi
import com.volcengine.zeus.transform.ZeusTransformUtils

class LoginResultCallback(activity: Activity, callback: IAccountCallback<UserInfoResult>, source: String?) : ICallback<LoginResult> {
    private val contextActivity: Activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity
    private val delegateCallback: IAccountCallback<UserInfoResult> = ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback::class.java, "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>
    /**
     * This is the account string from GameLoginDelegate, and it is used only in the generic
     * failure report.
     */
    private val loginSource: String? = source

    override fun onFailed(data: LoginResult?) {
        handleFailure(ZeusTransformUtils.preCheckCast(data, LoginResult::class.java, "jaldalix.plugin.union") as LoginResult?)
    }

    override fun onSuccess(data: LoginResult?) {
        handleSuccess(ZeusTransformUtils.preCheckCast(data, LoginResult::class.java, "jaldalix.plugin.union") as LoginResult?)
    }

    fun handleSuccess(result: LoginResult?) {
        if (result != null) {
            GameLogoutHelper().processResult(ZeusTransformUtils.preCheckCast(contextActivity, Context::class.java, "jaldalix.plugin.union") as Context, result, delegateCallback)
        }
    }

    fun handleFailure(result: LoginResult?) {
        if (result != null) {
            // This code is checked before the configurable list, so -100030 maps to the
            // session-expired result even if errorCodes also contains it.
            if (result.code == -100030) {
                val failResult = LoginResults.sessionExpired()
                // The caller is notified before the error UI is shown.
                delegateCallback.onFailed(failResult)
                FragmentRegistry.showLoginError(ZeusTransformUtils.preCheckCast(contextActivity, Context::class.java, "jaldalix.plugin.union") as Context, failResult)
                return
            }
            if (AccountSettings.getInstance().errorCodes.contains(result.code)) {
                // The original code and message are kept, so a listed code 1234 with message m
                // yields fromCode(1234, m).
                val failResult = LoginResults.fromCode(result.code, result.message)
                delegateCallback.onFailed(failResult)
                FragmentRegistry.showLoginError(ZeusTransformUtils.preCheckCast(contextActivity, Context::class.java, "jaldalix.plugin.union") as Context, failResult)
                return
            }
        }

        // 通用错误处理
        val sourceId = java.lang.String.valueOf(6)
        val ts = 0L
        AuthReporter.report(false, false, sourceId, false, ts, loginSource, UnionCoreData.getInstance().openId, result?.code ?: -1, result?.message ?: "")
        val failResult = LoginResults.unknownError()

        // The toast is shown by default when the delegate service or its feature config is absent.
        val shouldShowToast = ((ZeusTransformUtils.preCheckCast(ServiceManager.getService(UnionDelegateApi::class.java), UnionDelegateApi::class.java, "jaldalix.plugin.union") as UnionDelegateApi?)?.featureControlConfig())?.enableLoginFailToast ?: true
        if (shouldShowToast) {
            FragmentRegistry.showLoginToast(ZeusTransformUtils.preCheckCast(contextActivity, Context::class.java, "jaldalix.plugin.union") as Context, failResult)
        }
        // In the generic branch the caller is notified last, after the report and any toast.
        delegateCallback.onFailed(failResult)
    }
}
