/*
 * Implements IUnionService by forwarding every call to an adapter that exists only while
 * UnionCoreData reports a cloud game. The adapter getter re-reads that flag on each access, so
 * nothing is cached. The onPrepare and onInit hooks run the base class first and then the adapter.
 * With no adapter, calls that return nothing do nothing and invoke no callback. Queries then
 * answer false, -1, null or an empty string, and getDataReporter falls back to DataReporter.
 */
package com.bytedance.ttgame.tob.optional.union.impl

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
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
import com.bytedance.ttgame.tob.optional.union.impl.adapter.BaseAdapter
import com.bytedance.ttgame.tob.optional.union.impl.adapter.CloudGameAdapter
import sdk.optional.union.DataReporter
import sdk.optional.union.UnionCoreData

/**
 * Runs the cloud-game adapter's lifecycle and hands it each call when the game runs in a cloud
 * session; otherwise the game uses the account and pay services, and these calls do nothing and
 * answer as outside the cloud.
 */
class UnionService : AbsLifecycleService(), IUnionService {

    /**
     * Either the CloudGameAdapter object or null, evaluated afresh in every method, so two calls
     * can see different answers if the flag changes between them.
     */
    private val adapter: BaseAdapter?
        get() = if (UnionCoreData.getInstance().isCloudGame) CloudGameAdapter else null

    override fun onPrepare(context: Context) {
        super.onPrepare(context)
        adapter?.onPrepare(context)
    }

    override fun onInit(context: Context) {
        super.onInit(context)
        adapter?.onInit(context)
    }

    override fun getDataReporter(): IDataReporter {
        // This is the only call with a non-null fallback: outside the cloud, reporting goes to
        // DataReporter instead of being dropped.
        return adapter?.getDataReporter() ?: DataReporter
    }

    override fun <T> getCloudValueByName(name: String?, clazz: Class<T>?): T? = adapter?.getCloudValueByName(name, clazz)

    override fun isLogin(): Boolean = adapter?.isLogin() ?: false

    /**
     * Without an adapter the callback is never called, so a caller waiting on it gets no answer;
     * the same holds for the other forwarding calls that take a callback.
     */
    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        adapter?.login(context, callback)
    }

    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        adapter?.switchLogin(context, callback)
    }

    override fun logout(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        adapter?.logout(context, callback)
    }

    override fun setLogoutCallback(callback: ILogoutCallback?) {
        adapter?.setLogoutCallback(callback)
    }

    override fun realNameVerify(context: Activity?, realNameType: Int, callback: IAccountCallback<UserInfoResult>?) {
        adapter?.realNameVerify(context, realNameType, callback)
    }

    override fun isVerify(): Boolean = adapter?.isVerify() ?: false

    /**
     * Outside the cloud the answer is -1 rather than a value from the adapter.
     */
    override fun getAgeType(): Int = adapter?.getAgeType() ?: -1

    override fun notifyAccountForbidden() {
        adapter?.notifyAccountForbidden()
    }

    override fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?) {
        adapter?.pay(activity, payInfo, callback)
    }

    override fun setPaySuccessListener(listener: PaySuccessListener?) {
        adapter?.setPaySuccessListener(listener)
    }

    /**
     * The callback is non-null in the signature, yet outside the cloud it is still never called.
     */
    override fun requestCloudGameToken(callback: ICloudGameTokenCallback) {
        adapter?.requestCloudGameToken(callback)
    }

    override fun loginByGameAccount(
        context: Activity,
        gameLoginInfo: GameLoginInfo,
        genCodeDelegate: IGameLoginCodeGenDelegate,
        callback: IAccountCallback<UserInfoResult>
    ) {
        adapter?.loginByGameAccount(context, gameLoginInfo, genCodeDelegate, callback)
    }

    override fun logoutByGameAccount(context: Activity, callback: IAccountCallback<UserInfoResult>) {
        adapter?.logoutByGameAccount(context, callback)
    }

    /**
     * An empty string outside the cloud; PayService answers the same query through its PayManager.
     */
    override fun getRiskControlInfo(): String = adapter?.getRiskControlInfo() ?: ""

    /**
     * Inside the cloud the adapter decides, so the cloud-game flag alone does not make this return
     * true.
     */
    override fun isRunningCloud(): Boolean = adapter?.isRunningCloud() ?: false

    override fun exitCloud() {
        adapter?.exitCloud()
    }

    override fun getCpExtra(): String = adapter?.getCpExtra() ?: ""
}
