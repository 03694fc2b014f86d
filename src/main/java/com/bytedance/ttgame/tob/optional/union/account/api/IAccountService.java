/*
 * Declares the account operations the union plugin exposes: login state and user data queries,
 * login, logout and account switching, standalone device and phone login, real-name and health
 * checks, and login-device management. Interactive flows report back asynchronously through
 * IAccountCallback, ISwitchCallback or ICallback, while server queries return LiveData of
 * ApiResponse wrapping Response<T> for callers to observe. Extending ILifecycleService matches its
 * place in the register's lifecycle list.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.arch.lifecycle.LiveData;
import sdk.optional.union.AccountBridgeModule;
import sdk.optional.union.GameLoginOptions;
import sdk.optional.union.GameLoginParams;
import sdk.optional.union.LoginDeviceList;
import sdk.optional.union.RealNameInfo;
import sdk.optional.union.ThreeElementInfo;
import sdk.optional.union.UserInfo2;
import sdk.optional.union.UserInfoEditor;
import sdk.optional.union.UserTaskResult;

/**
 * 账号相关外部接口
 */
public interface IAccountService extends ILifecycleService {

    /**
     * 是否已经登陆
     *
     * @return true 已经登陆
     */
    boolean isLogin();

    /**
     * 是否已经完成实名认证
     * @return true: 已经完成实名认证 false 未实名
     */
    boolean isRealNameVerify();

    UserInfo2 getUserInfo();

    int getAgeType();

    boolean isUserInfoUpdateFromApi();

    UserInfoEditor getUserInfoEditor();

    /**
     * 调起登陆
     *
     * @param context
     * @param iAccountCallback
     */
    void login(Context context, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * 调起登出
     *
     * @param context
     * @param callback
     */
    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    AccountBridgeModule getAccountBridgeModule(Context context);

    void loginByGameAccount(Activity activity, GameLoginParams loginParams, GameLoginOptions loginOptions, IAccountCallback<UserInfoResult> callback);

    void logoutByGameAccount(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * Uses ISwitchCallback instead of IAccountCallback, so switch results arrive through a
     * different callback type than plain login does.
     */
    void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback);

    @Deprecated
    String getStandAlonePhoneLoginToken();

    @Deprecated
    String getStandAlonePhoneSdkOpenId();

    void notifyAccountForbidden();

    void refreshVipInfo();

    void healthWarning(Context context, String healthMessage);

    void openDeviceUpgradePanel(Context context, int from, String title, boolean enableGoBindWeb);

    /**
     * This is the only login starter here with no Context or Activity argument.
     */
    void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> iAccountCallback);

    void startStandAlonePhoneLogin(Context context, String token, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * Reports a UserTaskResult rather than a UserInfoResult, unlike the other callback-based calls
     * in this interface.
     */
    void startUserTask(Context context, IAccountCallback<UserTaskResult> iAccountCallback, boolean onlyEligibility);

    void healthRealNameVerify(Context context, String ua, boolean isFcm, boolean enforceMinor, String source, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * 登陆设备列表
     *
     * @return 登陆设备列表
     */
    LiveData<ApiResponse<Response<LoginDeviceList>>> getLoginDevices();

    /**
     * 登出设备
     * @param did 设备 id
     */
    LiveData<ApiResponse<Response<Object>>> logoutDevice(String did);

    /**
     * Like getLoginDevices, this returns LiveData that callers observe for the wrapped
     * RealNameInfo, instead of taking a callback.
     */
    LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo();

    /**
     * Takes exactly the same parameters as realNameVerify below; in this interface the two differ
     * only in name.
     */
    void realNameVerifyCheckLogin(Context context, int growLevel, int acquirePrivilege, IAccountCallback<UserInfoResult> iAccountCallback);

    void realNameVerify(Context context, int growLevel, int acquirePrivilege, IAccountCallback<UserInfoResult> iAccountCallback);

    /**
     * The final modifier on iCallback does not bind implementations, because parameter modifiers
     * on interface methods are not part of the contract.
     */
    void startRealName(Activity activity, String source, String idcard, String name, ThreeElementInfo threeElementInfo,
            String message, final ICallback<Object> iCallback);
}
