/*
 * Declares the calls a game makes on the union module: login, account switch, logout, real-name
 * verification, payment, game-account login and the cloud session, plus lookups of cloud values,
 * age type and risk-control info. Outcomes of the account and pay calls come back through
 * callbacks carrying UserInfoResult or PayResult, while state queries such as isLogin and isVerify
 * answer directly. The service framework creates the implementation through
 * IUnionService__ServiceConfig, and the ILifecycleService parent marks it as a lifecycle service.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IGameLoginCodeGenDelegate;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

/**
 * The union module's own service; in a cloud-game run it hands each call to the cloud-game adapter.
 */
public interface IUnionService extends ILifecycleService {

    /**
     * The reporter of game events (used by the pay reports).
     */
    IDataReporter getDataReporter();

    <T> T getCloudValueByName(String name, Class<T> clazz);

    boolean isLogin();

    /**
     * Both callback methods receive a UserInfoResult, so the game tells success from failure by
     * which method fires and by the result's code.
     */
    void login(Activity context, IAccountCallback<UserInfoResult> callback);

    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback);

    void logout(Activity context, IAccountCallback<UserInfoResult> callback);

    void setLogoutCallback(ILogoutCallback callback);

    void realNameVerify(Activity context, int realNameType, IAccountCallback<UserInfoResult> callback);

    boolean isVerify();

    int getAgeType();

    void notifyAccountForbidden();

    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);

    void setPaySuccessListener(PaySuccessListener listener);

    /**
     * The outcome arrives only through the callback: the token on success, or an int error code
     * with a message on failure.
     */
    void requestCloudGameToken(ICloudGameTokenCallback callback);

    /**
     * genCodeDelegate supplies the login code for gameLoginInfo's account; its generateCode takes
     * a risk-control string, the same kind getRiskControlInfo returns.
     */
    void loginByGameAccount(Activity context, GameLoginInfo gameLoginInfo, IGameLoginCodeGenDelegate genCodeDelegate,
            IAccountCallback<UserInfoResult> callback);

    void logoutByGameAccount(Activity context, IAccountCallback<UserInfoResult> callback);

    String getRiskControlInfo();

    boolean isRunningCloud();

    void exitCloud();

    String getCpExtra();
}
