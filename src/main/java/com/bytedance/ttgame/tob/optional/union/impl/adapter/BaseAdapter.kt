/*
 * Declares the account, pay, reporting and cloud-session operations that UnionService forwards to
 * while a cloud game is running. Every member except the two lifecycle hooks is abstract, so a
 * subclass must answer each one. onPrepare and onInit are empty open hooks that UnionService calls
 * after running its own base-class hooks.
 */
package com.bytedance.ttgame.tob.optional.union.impl.adapter

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback
import com.bytedance.ttgame.tob.optional.union.api.account.IGameLoginCodeGenDelegate
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener

/**
 * What the union service hands to the platform it runs on (the cloud-game adapter); the lifecycle
 * calls come from the union service.
 */
abstract class BaseAdapter {

    /**
     * Empty by default, so an adapter that needs no setup can leave it alone; UnionService calls
     * it right after its own super.onPrepare.
     */
    open fun onPrepare(context: Context) {
    }

    open fun onInit(context: Context) {
    }

    /**
     * Both the name and the class may be null. UnionService passes the result on unchanged, null
     * included.
     */
    abstract fun <T> getCloudValueByName(name: String?, clazz: Class<T>?): T?

    abstract fun isLogin(): Boolean

    abstract fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?)

    abstract fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?)

    abstract fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult>?)

    abstract fun setLogoutCallback(callback: ILogoutCallback?)

    abstract fun realNameVerify(context: Activity?, realNameType: Int, callback: IAccountCallback<UserInfoResult>?)

    abstract fun isVerify(): Boolean

    abstract fun getAgeType(): Int

    abstract fun notifyAccountForbidden()

    abstract fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?)

    abstract fun setPaySuccessListener(listener: PaySuccessListener?)

    /**
     * The return is non-null: UnionService falls back to DataReporter only when there is no
     * adapter, never because of what this method returns.
     */
    abstract fun getDataReporter(): IDataReporter

    abstract fun requestCloudGameToken(callback: ICloudGameTokenCallback)

    /**
     * Unlike login, this takes only non-null arguments, and UnionService forwards them as they
     * are.
     */
    abstract fun loginByGameAccount(
        context: Activity,
        gameLoginInfo: GameLoginInfo,
        genCodeDelegate: IGameLoginCodeGenDelegate,
        callback: IAccountCallback<UserInfoResult>
    )

    abstract fun logoutByGameAccount(context: Activity, callback: IAccountCallback<UserInfoResult>)

    abstract fun getRiskControlInfo(): String

    /**
     * UnionService reports this unchanged, so the adapter, not the cloud-game flag, decides
     * whether the game counts as running in the cloud.
     */
    abstract fun isRunningCloud(): Boolean

    abstract fun exitCloud()

    abstract fun getCpExtra(): String
}
