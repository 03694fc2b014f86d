/*
 * Routes game-account login and logout requests. Login first checks the SDK type and the account,
 * then resets the stored user info and reports the attempt. It then hands the request to one
 * shared GameLoginExecutor with a chain of callbacks: LoginResultCallback picks the outcome,
 * AccountCallbackWrapper tracks it, and the caller's callback receives it. Logout applies the same
 * SDK type check, clears the aweme service's auth info when that service is present, and passes
 * the work to GameLogoutHelper.
 */
package sdk.optional.union

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 游戏登录 - 路由入口
 * 负责将登录请求委托到 GameLoginExecutor 执行
 */
object GameLoginDelegate {
    private const val TAG = "CustomGameLoginDelegate"

    /**
     * One executor instance serves every login call made through this singleton object.
     */
    private val delegate = GameLoginExecutor()

    fun loginByGameAccount(context: Activity, gameLoginInfo: GameLoginParams, genCodeDelegate: GameLoginOptions, callback: IAccountCallback<UserInfoResult>) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java, "jaldalix.plugin.union") as Activity
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback::class.java, "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>

        // SDK类型检查
        if (UnionCoreData.getInstance().sdkType != 1) {
            wrappedCallback.onFailed(LoginResults.notLoggedIn())
            return
        }

        // 参数校验
        if ((ZeusTransformUtils.preCheckCast(gameLoginInfo.gameAccount, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).isEmpty()) {
            wrappedCallback.onFailed(LoginResults.emptyAccount())
            return
        }

        // 重置用户信息
        UnionCoreData.getInstance().resetUserInfo()
        // User info is cleared only after both checks pass, so a rejected request leaves the
        // previous user state untouched.
        UnionCoreData.getInstance().checkGameFirstLogin()

        // 上报统计
        AuthReporter.report(6)
        AnalyticsReporter.track("login", "login")

        // 委托执行登录
        val sourceId = gameLoginInfo.gameAccount
        // The caller's callback is wrapped twice, so a failure outcome chosen by
        // LoginResultCallback is tracked by AccountCallbackWrapper before the caller sees it.
        delegate.execute(
            ZeusTransformUtils.preCheckCast(wrappedContext, Context::class.java, "jaldalix.plugin.union") as Context,
            gameLoginInfo,
            genCodeDelegate,
            ZeusTransformUtils.preCheckCast(LoginResultCallback(wrappedContext, ZeusTransformUtils.preCheckCast(AccountCallbackWrapper(wrappedCallback), IAccountCallback::class.java, "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>, sourceId), ICallback::class.java, "jaldalix.plugin.union") as ICallback<LoginResult?>
        )

        // 安全服务上报
        (ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService::class.java), ISecureService::class.java, "jaldalix.plugin.union") as ISecureService).reportNow("login")
    }

    // 委托到 GameLogoutHelper
    fun logout(context: Activity, callback: IAccountCallback<UserInfoResult>) {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Activity::class.java, "jaldalix.plugin.union") as Activity
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback::class.java, "jaldalix.plugin.union") as IAccountCallback<UserInfoResult>

        if (UnionCoreData.getInstance().sdkType != 1) {
            wrappedCallback.onFailed(LoginResults.notLoggedIn())
            return
        }
        try {
            (ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAwemeService::class.java), IAwemeService::class.java, "jaldalix.plugin.union") as IAwemeService?)?.clearDouYinAuthInfo()
        } catch (e: Throwable) {
            ALogger.e(TAG, "host NoSuchMethodError, aweme is old")
        }
        GameLogoutHelper().logout(wrappedCallback)
    }
}
