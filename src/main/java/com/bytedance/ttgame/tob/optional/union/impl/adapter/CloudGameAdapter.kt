/*
 * Maps the union account and pay calls onto the cloud game service, which ServiceManager looks up
 * again on every call. Login, pay, game-account logout and token requests wrap the caller's
 * callback in a converter. The converter turns cloud results into UserInfoResult or PayResult,
 * sends code 0 to onSuccess and sends every other code to onFailed. Game-account login runs in two
 * steps: a lazily built AsyncGameCodeHelper fetches a login code, then GameLoginCodeCallback hands
 * that code to the service. Switch login and plain logout toast and fail with -200002, and several
 * listener hooks only log.
 */
package com.bytedance.ttgame.tob.optional.union.impl.adapter

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback
import com.bytedance.ttgame.tob.optional.union.api.account.IGameLoginCodeGenDelegate
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener

import sdk.optional.union.AccountDataManager
import sdk.optional.union.AsyncGameCodeHelper
import sdk.optional.union.DataReporter
import sdk.optional.union.GameLoginOptions
import sdk.optional.union.UnionCoreData
import sdk.optional.union.UnionMessages
import jaldalix.plugin.union.R

/**
 * Adapter layer for the CloudGame platform.
 *
 * Implements [BaseAdapter] and dispatches calls to [ICloudGameService]
 * for login, pay, and other account-related operations.
 */
object CloudGameAdapter : BaseAdapter() {

    private val TAG = "UnionService#CloudGameAdapter"

    /**
     * lazy calls the factory's invoke once, on first access, so the helper is built only when
     * loginByGameAccount first needs it. Every later game-account login reuses the same helper.
     */
    private val asyncGameCodeHelper: AsyncGameCodeHelper by lazy(AsyncGameCodeHelperFactory())

    /**
     * Both lifecycle hooks only pass through to BaseAdapter.
     */
    override fun onPrepare(context: Context) {
        super.onPrepare(context)
    }

    override fun onInit(context: Context) {
        super.onInit(context)
    }

    /**
     * When either argument is null, this returns null without asking AccountDataManager.
     */
    override fun <T> getCloudValueByName(name: String?, clazz: Class<T>?): T? {
        ALogger.i(TAG, "$TAG.getCloudValueByName $name $clazz")
        if (name != null && clazz != null) {
            return AccountDataManager.getInstance().getCloudValue(name, clazz)
        }
        return null
    }

    override fun isLogin(): Boolean {
        ALogger.i(TAG, "$TAG.isLogin")
        return ServiceManager.getService(ICloudGameService::class.java).isLogin()
    }

    /**
     * Every value copied from loginData has a default for a null loginData or a null field:
     * ageType -1, userId 0, empty strings and false flags. This means failure results built with
     * null loginData still carry a complete ExtraData. For example, genUserInfoResult(-110002,
     * msg, null) gives code -110002, an empty token and ageType -1. The method is internal so
     * GameLoginCodeCallback can build the same shape of result.
     */
    internal fun genUserInfoResult(code: Int, msg: String?, loginData: CloudGameLoginData?): UserInfoResult {
        val cloudGameExtraInfo = ExtraData().apply {
            setAgeType(loginData?.ageType ?: -1)
            setUserId(loginData?.userId ?: 0L)
            setNewUser(loginData?.isNewUser ?: false)
            setNickname(loginData?.nickname ?: "")
            setAvatarUrl(loginData?.avatarUrl ?: "")
            setVerified(loginData?.isVerified ?: false)
            setBound(loginData?.isBound ?: false)
            setLoginTime(loginData?.loginTime ?: 0L)
            setDevice(false)
            setUserType(2)
            setIdentityType(3)
            setChannel("bsdk")
            setChannelId("bsdk")
            setAnti_addiction_tips("")
            setToken("")
            setHasPwd(false)
            setMobile("")
            setTtUserId(0L)
            setDeviceEntrance(false)
        }
        // Only accessToken becomes the UserInfo token. The token inside ExtraData stays "".
        val loginInfo = UserInfo().apply {
            setToken(loginData?.accessToken ?: "")
            setExtraData(cloudGameExtraInfo)
        }
        return UserInfoResult().apply {
            this.code = code
            this.message = msg
            this.data = loginInfo
        }
    }

    /**
     * Both branches pass the same converted result, so a failure still carries whatever loginData
     * the service supplied. Any nonzero code, including a positive one, goes to onFailed.
     */
    internal class LoginCallbackWrapper(private val callback: IAccountCallback<UserInfoResult>) :
        CloudGameLoginCallback {
        override fun onResult(code: Int, msg: String?, loginData: CloudGameLoginData?) {
            val result = genUserInfoResult(code, msg, loginData)
            if (code == 0) {
                callback.onSuccess(result)
            } else {
                callback.onFailed(result)
            }
        }
    }

    private fun toastNotSupportCloudGame() {
        CustomToast.showToast(
            UnionCoreData.getInstance().context,
            UnionMessages.CLOUD_GAME_NOT_SUPPORT_MESSAGE
        )
    }

    /**
     * The apply lambda is inline, so `return this` returns from getRealNameResult itself with the
     * not-logged-in result (-1, no data). Once logged in, the result is always -1202. isVerify is
     * true whenever the user is logged in, so that branch always reports verified as true.
     */
    private fun getRealNameResult(): UserInfoResult {
        return UserInfoResult().apply {
            if (!isLogin()) {
                code = -1
                message = UnionMessages.NOT_LOGIN_MESSAGE
                data = null
                return this
            }
            code = -1202
            message = UnionMessages.NEED_REAL_NAME_MESSAGE
            data = UserInfo().apply {
                setExtraData(ExtraData().apply {
                    // The qualifier makes the call reach the adapter's getAgeType, which asks the
                    // cloud service, rather than any getAgeType on the ExtraData receiver.
                    setAgeType(this@CloudGameAdapter.getAgeType())
                    setVerified(isVerify())
                    setIdentityType(3)
                })
            }
        }
    }

    /**
     * This is the shared failure result for switchLogin and logout: code -200002 with no data.
     */
    private fun getNotSupportUserInfoResult(): UserInfoResult {
        return UserInfoResult().apply {
            code = -200002
            message = UnionMessages.NOT_SUPPORT_MESSAGE
            data = null
        }
    }

    /**
     * When context or callback is null, nothing happens and no callback fires. The Activity is not
     * passed on to the service.
     */
    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "$TAG.login $context $callback")
        if (context != null && callback != null) {
            ServiceManager.getService(ICloudGameService::class.java).login(LoginCallbackWrapper(callback))
        }
    }

    /**
     * This never tries the service. It always toasts and then fails with -200002.
     */
    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        ALogger.i(TAG, "$TAG.switchLogin $context $callback")
        toastNotSupportCloudGame()
        callback?.onFailed(getNotSupportUserInfoResult())
    }

    override fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "$TAG.logout $context $callback")
        toastNotSupportCloudGame()
        callback?.onFailed(getNotSupportUserInfoResult())
    }

    /**
     * The callback is not kept, so nothing here ever reaches it.
     */
    override fun setLogoutCallback(callback: ILogoutCallback?) {
        ALogger.i(TAG, "$TAG.setLogoutCallback $callback")
    }

    override fun realNameVerify(
        context: Activity?,
        realNameType: Int,
        callback: IAccountCallback<UserInfoResult>?,
    ) {
        ALogger.i(TAG, "$TAG.realNameVerify $context $realNameType $callback")
        // This always reports through onFailed, even when logged in, using the -1 or -1202 result
        // from getRealNameResult.
        callback?.onFailed(getRealNameResult())
    }

    /**
     * This equals isLogin. No separate verification state is consulted.
     */
    override fun isVerify(): Boolean {
        ALogger.i(TAG, "$TAG.isVerify")
        if (!isLogin()) {
            return false
        }
        return true
    }

    override fun getAgeType(): Int {
        ALogger.i(TAG, "$TAG.getAgeType")
        return ServiceManager.getService(ICloudGameService::class.java).getAgeType()
    }

    override fun notifyAccountForbidden() {
        ALogger.i(TAG, "$TAG.notifyAccountForbidden")
    }

    /**
     * The wrapped callback may be null, in which case the result is built and then dropped. The
     * channel code and message are set only for sdkCode >= 0. For example, sdkCode 0 gives
     * channelCode "0", while -1 leaves both channel fields unset. A positive code such as 1 fills
     * the channel fields but still goes to onFailed.
     */
    private class PayCallbackWrapper(private val callback: IPayCallback<PayResult>?) :
        CloudGamePayCallback {
        override fun onResult(cloudGamePayResult: CloudGamePayResult) {
            val payResult = PayResult().apply {
                setSdkCode(cloudGamePayResult.getSdkCode())
                setSdkMessage(cloudGamePayResult.getSdkMessage())
                setGameOrderId(cloudGamePayResult.getGameOrderId())
                setGameProductId(cloudGamePayResult.getGameProductId())

                if (cloudGamePayResult.getSdkCode() >= 0) {
                    setChannelCode(cloudGamePayResult.getSdkCode().toString())
                    setChannelMsg(cloudGamePayResult.getSdkMessage())
                }
            }

            if (cloudGamePayResult.getSdkCode() == 0) {
                callback?.onSuccess(payResult)
            } else {
                callback?.onFailed(payResult)
            }
        }
    }

    /**
     * When activity or payInfo is null, the call is silently skipped and the callback is never
     * invoked. Otherwise eleven PayInfo fields are copied one by one into the cloud pay request,
     * and the Activity itself is not passed.
     */
    override fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?) {
        ALogger.i(TAG, "$TAG.pay $activity $payInfo $callback")
        if (activity != null && payInfo != null) {
            val cloudGamePayInfo = CloudGamePayInfo().apply {
                setCpOrderId(payInfo.getCpOrderId())
                setSdkOpenId(payInfo.getSdkOpenId())
                setAmountInCent(payInfo.getAmountInCent())
                setProductId(payInfo.getProductId())
                setProductName(payInfo.getProductName())
                setProductDesc(payInfo.getProductDesc())
                setCallbackUrl(payInfo.getCallbackUrl())
                setProductType(payInfo.getProductType())
                setProductNumber(payInfo.getProductNumber())
                setExtraInfo(payInfo.getExtraInfo())
                setSdkParam(payInfo.getSdkParam())
            }
            ServiceManager.getService(ICloudGameService::class.java)
                .pay(cloudGamePayInfo, PayCallbackWrapper(callback))
        }
    }

    override fun setPaySuccessListener(listener: PaySuccessListener?) {
        ALogger.i(TAG, "$TAG.setPaySuccessListener $listener")
    }

    override fun getDataReporter(): IDataReporter {
        ALogger.i(TAG, "$TAG.getDataReporter")
        return DataReporter
    }

    /**
     * This is the first half of the token exchange. The wrapper forwards only the token string, or
     * the error code and message.
     */
    override fun requestCloudGameToken(callback: ICloudGameTokenCallback) {
        ALogger.i(TAG, "$TAG.requestCloudGameToken $callback")
        ServiceManager.getService(ICloudGameService::class.java)
            .loginByGameAccountGPTokenBefore(GPTokenCallbackWrapper(callback))
    }

    /**
     * An empty game user id fails at once with -110002 and skips the code fetch. Otherwise the
     * code is fetched through the caller's delegate, and GameLoginCodeCallback finishes the login
     * against the service.
     */
    override fun loginByGameAccount(
        context: Activity,
        gameLoginInfo: GameLoginInfo,
        genCodeDelegate: IGameLoginCodeGenDelegate,
        callback: IAccountCallback<UserInfoResult>
    ) {
        ALogger.i(TAG, "$TAG.loginByGameAccount $context ${gameLoginInfo.getGameUserId()} $genCodeDelegate $callback")
        if (gameLoginInfo.getGameUserId().isEmpty()) {
            callback.onFailed(genUserInfoResult(
                -110002,
                UnionCoreData.getInstance().context.getString(R.string.union_sdk_game_login_game_user_id_empty),
                null
            ))
            return
        }
        asyncGameCodeHelper.fetchLoginCode(
            GameLoginOptions(genCodeDelegate),
            GameLoginCodeCallback(gameLoginInfo, callback)
        )
    }

    /**
     * The logout reply arrives as a CloudGameLoginCallback. LogoutCallbackWrapper ignores its
     * login data and reports success or failure only.
     */
    override fun logoutByGameAccount(
        context: Activity,
        callback: IAccountCallback<UserInfoResult>
    ) {
        ALogger.i(TAG, "$TAG.logoutByGameAccount $context $callback")
        ServiceManager.getService(ICloudGameService::class.java)
            .logoutByGameAccount(LogoutCallbackWrapper(callback))
    }

    /**
     * This and the three methods after it forward straight to the service and return its answer
     * unchanged.
     */
    override fun getRiskControlInfo(): String {
        ALogger.i(TAG, "$TAG.getRiskControlInfo")
        return ServiceManager.getService(ICloudGameService::class.java).getRiskControlInfo()
    }

    override fun isRunningCloud(): Boolean {
        ALogger.i(TAG, "$TAG.isRunningCloud")
        return ServiceManager.getService(ICloudGameService::class.java).isRunningCloud()
    }

    override fun exitCloud() {
        ALogger.i(TAG, "$TAG.exitCloud")
        ServiceManager.getService(ICloudGameService::class.java).exitCloud()
    }

    override fun getCpExtra(): String {
        ALogger.i(TAG, "$TAG.getCpExtra")
        return ServiceManager.getService(ICloudGameService::class.java).getCpExtra()
    }
}
