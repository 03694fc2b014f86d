/*
 * Completes game-account login once AsyncGameCodeHelper reports the login-code fetch. A usable
 * code is exchanged with the cloud service together with the game user id, and the service's
 * answer is converted by CloudGameAdapter.genUserInfoResult. A code of 0 counts as success. Every
 * failure before the exchange becomes a fixed code with a localized message from the application
 * context: -110005 for a missing code, -110003 for a timeout and -110004 for any other error.
 * These failure results carry no login data, so their ExtraData holds defaults only.
 */
package com.bytedance.ttgame.tob.optional.union.impl.adapter

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult

import sdk.optional.union.LoginResult
import sdk.optional.union.UnionCoreData
import jaldalix.plugin.union.R

import java.util.concurrent.TimeoutException

internal class GameLoginCodeCallback(
    private val loginInfo: GameLoginInfo,
    private val callback: IAccountCallback<UserInfoResult>
) : ICallback<LoginResult> {

    /**
     * Both entry points only forward to the public handlers, which can also be called directly.
     */
    override fun onSuccess(loginResult: LoginResult?) {
        handleCodeSuccess(loginResult)
    }

    override fun onFailed(loginResult: LoginResult?) {
        handleCodeFailure(loginResult)
    }

    fun handleCodeSuccess(loginResult: LoginResult?) {
        ALogger.i(
            "UnionService#CloudGameAdapter",
            "UnionService#CloudGameAdapter.loginByGameAccount ConLoginCodeGet success# isSuccess=${loginResult?.isSuccess()} code=${loginResult?.getCode()}"
        )

        // All three checks must pass. For example, isSuccess true with an empty code still ends in
        // -110005, just like a null result.
        if (loginResult != null && loginResult.isSuccess() && loginResult.getCode().isNotEmpty()) {
            ServiceManager
                .getService(ICloudGameService::class.java)
                .loginByGameAccountGPTokenAfter(
                    CloudGameLoginInfo(
                        loginInfo.getGameUserId(),
                        loginResult.getCode(),
                    ),
                    object : CloudGameLoginCallback {

                        // The cloud result follows the same mapping as a normal login. Code 0
                        // succeeds and any other code fails with the converted result.
                        override fun onResult(
                            code: Int,
                            msg: String?,
                            loginData: CloudGameLoginData?
                        ) {
                            ALogger.i(
                                "UnionService#CloudGameAdapter",
                                "UnionService#CloudGameAdapter.loginByGameAccount CloudGameLoginCallback.onResult $code $msg $loginData"
                            )
                            val result = CloudGameAdapter.genUserInfoResult(code, msg, loginData)
                            if (code == 0) {
                                callback.onSuccess(result)
                            } else {
                                callback.onFailed(result)
                            }
                        }
                    })
        } else {
            val result = CloudGameAdapter.genUserInfoResult(
                -110005,
                UnionCoreData.getInstance().context.getString(R.string.union_sdk_game_login_game_code_empty),
                null
            )
            callback.onFailed(result)
        }
    }

    fun handleCodeFailure(loginResult: LoginResult?) {
        ALogger.i(
            "UnionService#CloudGameAdapter",
            "UnionService#CloudGameAdapter.loginByGameAccount ConLoginCodeGet fail# exception=${loginResult?.getException()?.message}"
        )
        // An `is` check on null is false, so a null loginResult or a null exception falls to the
        // -110004 branch. Only a TimeoutException yields -110003.
        if (loginResult?.getException() is TimeoutException) {
            val result = CloudGameAdapter.genUserInfoResult(
                -110003,
                UnionCoreData.getInstance().context.getString(R.string.union_sdk_game_login_game_code_timeout),
                null
            )
            callback.onFailed(result)
        } else {
            val result = CloudGameAdapter.genUserInfoResult(
                -110004,
                UnionCoreData.getInstance().context.getString(R.string.union_sdk_game_login_game_code_error),
                null
            )
            callback.onFailed(result)
        }
    }
}
