/*
 * Implements the account service by adapting each call's Context, Activity and callback arguments
 * with the plugin wrapper and handing the work to singleton managers for login, logout, real-name
 * checks, user info, devices and user tasks. onInit registers the instance with the default
 * EventBus, which is how onEvent later receives LoginEvent posts. onEvent runs the post-login
 * pipeline: it waits until a live LoginActivity is destroyed, then may show a health warning,
 * syncs, refreshes account data (with a delay on a user's first login), shows the floating sphere,
 * notifies core data, runs post-login tasks and checks for an update. The stand-alone login entry
 * points are not supported: they report failure or return empty strings.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import static com.volcengine.zeus.transform.ZeusTransformUtils.mapRes;
import static com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast;
import static com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext;
import static com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.device.DeviceApi;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Lifecycle;
import jaldalix.android.arch.lifecycle.LifecycleObserver;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.OnLifecycleEvent;
import sdk.optional.union.UserInfoEditor;
import sdk.optional.union.AuthProxy;
import sdk.optional.union.AccountErrors;
import sdk.optional.union.LoginManager;
import sdk.optional.union.AccountInitState;
import sdk.optional.union.HealthWarningHelper;
import sdk.optional.union.ApiUpdateChecker;
import sdk.optional.union.UserInfoHolder;
import sdk.optional.union.UserInfo2;
import sdk.optional.union.ThreeElementInfo;
import sdk.optional.union.UserTaskResult;
import sdk.optional.union.GameLoginParams;
import sdk.optional.union.GameLoginOptions;
import sdk.optional.union.RealNameInfo;
import sdk.optional.union.LoginEvent;
import sdk.optional.union.LoginDeviceList;
import sdk.optional.union.AccountSync;
import sdk.optional.union.GameLoginDelegate;
import sdk.optional.union.AccountBridgeModuleImpl;
import sdk.optional.union.UserInfoManager;
import sdk.optional.union.AccountInitializer;
import sdk.optional.union.AccountSettings;
import sdk.optional.union.UserTaskManager;
import sdk.optional.union.PostLoginTask;
import sdk.optional.union.RealNameManager;
import sdk.optional.union.AccountDataManager;
import sdk.optional.union.VipInfoRefresher;
import sdk.optional.union.AccountBridgeModule;
import sdk.optional.union.UnionCoreData;
import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Account service for the union plugin. Each entry point passes its Context, Activity and callback
 * arguments through the plugin wrapper for "jaldalix.plugin.union" and uses the returned value in
 * place of the argument before delegating to the singleton managers.
 */
public class AccountService extends AbsLifecycleService implements IAccountService {
    /**
     * Prefix for the per-user first-login flag in CachedDataUtils. The user id is appended, so
     * user 42 gets the key "is_first_login_42". onEvent reads it with a default of true and then
     * sets it to false, so only a user's first handled login counts as first.
     */
    public static final String IS_FIRST_LOGIN_CACHE_KEY = "is_first_login_";
    private static final String TAG = "AccountService";

    /**
     * Must run before any login events are expected, because this is where the instance subscribes
     * to EventBus.
     */
    @Override
    public void onInit(Context context) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // EventBus throws if the same subscriber is registered twice, so this check keeps repeated
        // onInit calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Auth configuration values
        ((AuthProxy.AuthConfig) null).primaryAppId = "YOUR_APP_ID_1";
        ((AuthProxy.AuthConfig) null).secondaryAppId = "YOUR_APP_ID_2";
        ((AuthProxy.AuthConfig) null).primaryClientKey = "YOUR_CLIENT_KEY_1";
        ((AuthProxy.AuthConfig) null).secondaryClientKey = "YOUR_CLIENT_KEY_2";

        // The initializer gets the application context wrapped for the plugin, not the Context
        // passed in.
        AccountInitializer.getInstance().init((Context) preCheckCast(wrapperContext(UnionCoreData.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));

        // Only the first call that finds the state uninitialized marks it initialized and copies
        // the data from AccountDataManager. Later calls leave the existing state and data
        // untouched.
        if (!AccountInitState.getInstance().isInitialized()) {
            AccountInitState.getInstance().setInitialized(true);
            AccountInitState.getInstance().setData(AccountDataManager.getInstance().getData());
        }

        AccountInitState.getInstance();
    }

    /**
     * Only the wrapped context and callback reach LoginManager; the login result is delivered
     * through that callback.
     */
    @Override
    public void login(Context context, IAccountCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        LoginManager.getInstance().login(context, callback);
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        // Every logout through this method passes the same fixed arguments, 2 and
        // "cp_quit_interface", along with the caller's context and callback.
        LoginManager.getInstance().logout(context, 2, "cp_quit_interface", callback);
    }

    @Override
    public void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (ISwitchCallback<UserInfoResult>) wrapperContextForParams(callback, ISwitchCallback.class, "jaldalix.plugin.union");
        LoginManager.getInstance().switchLogin(context, callback);
    }

    /**
     * Only the activity and callback are wrapped. The params and options objects go to
     * GameLoginDelegate unchanged.
     */
    @Override
    public void loginByGameAccount(Activity activity, GameLoginParams params,
                                   GameLoginOptions options, IAccountCallback<UserInfoResult> callback) {
        activity = (Activity) wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        GameLoginDelegate.INSTANCE.loginByGameAccount(activity, params, options, callback);
    }

    /**
     * Uses the same GameLoginDelegate singleton as loginByGameAccount, so a game-account session
     * is ended by the object that started it.
     */
    @Override
    public void logoutByGameAccount(Activity activity, IAccountCallback<UserInfoResult> callback) {
        activity = (Activity) wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        GameLoginDelegate.INSTANCE.logout(activity, callback);
    }

    /**
     * realNameType and auth are forwarded unchanged; LoginManager decides what they select.
     */
    @Override
    public void realNameVerify(Context context, int realNameType, int auth, IAccountCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        LoginManager.getInstance().realNameVerify(context, realNameType, auth, callback);
    }

    /**
     * Takes the same arguments as realNameVerify but calls LoginManager's login-checking variant.
     */
    @Override
    public void realNameVerifyCheckLogin(Context context, int realNameType, int auth, IAccountCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        LoginManager.getInstance().realNameVerifyCheckLogin(context, realNameType, auth, callback);
    }

    /**
     * uid, the two flags and the ticket are forwarded unchanged; only the context and callback are
     * wrapped.
     */
    @Override
    public void healthRealNameVerify(Context context, String uid, boolean isCurrentLogin, boolean is_anti_addiction, String ticket, IAccountCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        LoginManager.getInstance().healthRealNameVerify(context, uid, isCurrentLogin, is_anti_addiction, ticket, callback);
    }

    @Override
    public void healthWarning(Context context, String hint) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The bundle always carries warning=true, together with the caller's hint, which may be
        // null. HealthWarningHelper receives it along with the wrapped context.
        Bundle bundle = new Bundle();
        bundle.putBoolean("warning", true);
        bundle.putString("hint", hint);
        HealthWarningHelper.show(context, bundle);
    }

    /**
     * The source, pageStyle and showStandAloneTerminalLogin arguments are ignored. The method only
     * logs and shows a toast with the device_login_deprecated string.
     */
    @Override
    public void openDeviceUpgradePanel(Context context, int source, String pageStyle, boolean showStandAloneTerminalLogin) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Context service = (Context) preCheckCast(wrapperContext(UnionCoreData.getInstance().getAppContext(), "jaldalix.plugin.union"),
                Context.class, "jaldalix.plugin.union");
        // The text is looked up through the plugin-wrapped application context, with mapRes
        // mapping the resource id for the plugin. The toast itself is shown on the caller's
        // context.
        String text = service.getString(mapRes(R.string.device_login_deprecated, "string", "device_login_deprecated"));
        ALogger.i(TAG, "openDeviceUpgradePanel call : " + text);
        CustomToast.showToast(context, text);
    }

    /**
     * Always reports notSupported. With a null callback the call does nothing.
     */
    @Override
    public void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> callback) {
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        if (callback != null) {
            callback.onFailed(AccountErrors.notSupported());
        }
    }

    /**
     * The context is wrapped but unused. As with startStandAloneDeviceLogin, the result is always
     * a notSupported failure, and nothing happens if the callback is null.
     */
    @Override
    public void startStandAlonePhoneLogin(Context context, String source, IAccountCallback<UserInfoResult> callback) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserInfoResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        if (callback != null) {
            callback.onFailed(AccountErrors.notSupported());
        }
    }

    @Override
    public boolean isRealNameVerify() {
        return LoginManager.getInstance().isRealNameVerify();
    }

    /**
     * Login state rests only on the stored token. A null or empty token means logged out, whatever
     * user info is cached.
     */
    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(UnionCoreData.getInstance().getToken());
    }

    @Override
    public UserInfo2 getUserInfo() {
        return UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * Returns -1 when no user info is loaded. onEvent accepts only age types from 0 to 99, so -1
     * always suppresses the health warning.
     */
    @Override
    public int getAgeType() {
        UserInfo2 userInfo2 = UserInfoManager.getInstance().getUserInfo();
        if (userInfo2 == null) {
            return -1;
        }
        return userInfo2.getAgeType();
    }

    /**
     * Always returns an empty string and leaves a log line.
     */
    @Override
    public String getStandAlonePhoneSdkOpenId() {
        ALogger.i(TAG, "getStandAlonePhoneSdkOpenId call");
        return "";
    }

    /**
     * Always returns an empty string, like getStandAlonePhoneSdkOpenId.
     */
    @Override
    public String getStandAlonePhoneLoginToken() {
        ALogger.i(TAG, "getStandAlonePhoneLoginToken call");
        return "";
    }

    @Override
    public void startRealName(Activity activity, String cert_id, String mobile, String name, ThreeElementInfo threeElementInfo, String threeElementInfoSign, ICallback<Object> callback) {
        activity = (Activity) wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (ICallback<Object>) wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        String userId = null;
        if (getUserInfo() != null) {
            userId = String.valueOf(getUserInfo().userId);
        }
        // The second argument is always "direct_name". The other inputs and the wrapped activity
        // and callback pass through to RealNameManager.
        RealNameManager.getInstance().startRealName(activity, cert_id, "direct_name", mobile, name, threeElementInfo, threeElementInfoSign, callback);
    }

    @Override
    public void notifyAccountForbidden() {
        // Switches to the main thread, since the popup queue and the activity start run from
        // there.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Queues popup type 7 with PopupManager instead of opening the screen at once.
                // onShow runs when the manager gives it a turn and receives the id that the
                // activity gets as "popup_window_id".
                PopupManager.INSTANCE.addPopupWindow(7, new PopupManager.IPopupWindow() {
                    @Override
                    public void onShow(int popupWindowId) {
                        Intent intent = new Intent((Context) preCheckCast(wrapperContext(UnionCoreData.getInstance().getAppContext(),
                                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), AccountForbiddenActivity.class);
                        // The activity is started from the application context, not an Activity,
                        // so Android requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("popup_window_id", popupWindowId);
                        ZeusTransformUtils.startActivity((Context) preCheckCast(wrapperContext(UnionCoreData.getInstance().getAppContext(),
                                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), intent, "jaldalix.plugin.union");
                    }
                });
            }
        });
    }

    /**
     * Returns the shared static editor held by UserInfoHolder, so every caller gets the same
     * instance.
     */
    @Override
    public UserInfoEditor getUserInfoEditor() {
        return UserInfoHolder.editor;
    }

    @Override
    public boolean isUserInfoUpdateFromApi() {
        return ApiUpdateChecker.ApiUpdateHelper.isUserInfoUpdateFromApi();
    }

    @Override
    public void refreshVipInfo() {
        VipInfoRefresher.VipInfoHelper.refreshVipInfo();
    }

    /**
     * Returns LiveData at once; the device list arrives when the caller observes it.
     */
    @Override
    public LiveData<ApiResponse<Response<LoginDeviceList>>> getLoginDevices() {
        return DeviceApi.Companion.getLoginDevices();
    }

    /**
     * deviceId is passed through as given; the result comes back through the returned LiveData.
     */
    @Override
    public LiveData<ApiResponse<Response<Object>>> logoutDevice(String deviceId) {
        return DeviceApi.Companion.logoutDevice(deviceId);
    }

    @Override
    public LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo() {
        return RealNameManager.getInstance().requestRealNameInfo();
    }

    /**
     * Each call builds a new bridge module around the wrapped context; nothing is cached.
     */
    @Override
    public AccountBridgeModule getAccountBridgeModule(Context context) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        return new AccountBridgeModuleImpl(context);
    }

    /**
     * showDayTaskDialog goes to UserTaskManager unchanged; the task result reaches the wrapped
     * callback.
     */
    @Override
    public void startUserTask(Context context, IAccountCallback<UserTaskResult> callback, boolean showDayTaskDialog) {
        context = (Context) wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        callback = (IAccountCallback<UserTaskResult>) wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
        UserTaskManager.getInstance().startUserTask(context, callback, showDayTaskDialog);
    }

    /**
     * EventBus subscriber for LoginEvent. It only receives events after onInit has registered the
     * instance. With the default thread mode it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(final LoginEvent loginEvent) {
        // A null event stops the pipeline before anything runs.
        if (loginEvent == null) {
            return;
        }
        // The login page posts the event just before it finishes: the pipeline runs once it has gone, on the page
        // then on top (the game's).
        Activity loginPage = UnionCoreData.getInstance().getCurrentActivity();
        // If the current activity is a LoginActivity that is still alive, the pipeline waits. An
        // observer re-posts this same event to the main looper when that page is destroyed. The
        // re-run checks again, so it waits once more if another live login page is on top, and
        // otherwise runs the pipeline on the activity now in front.
        if (loginPage instanceof LoginActivity && !loginPage.isDestroyed()) {
            ((LoginActivity) loginPage).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onLoginPageGone() {
                    // Posting instead of calling onEvent directly lets the destroy callback finish
                    // first, so the re-run happens later on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onEvent(loginEvent);
                        }
                    });
                }
            });
            // The deferred path skips the rest now; all of it runs in the re-posted call.
            return;
        }

        AccountSettings config = AccountSettings.getInstance();

        // The warning needs three things: the switch set to exactly 1, an age type from 0 to 99
        // (so -1 for no user is excluded), and HealthService approving the current user info.
        if (config.healthWarningSwitch == 1 //开关是否打开
                && getAgeType() >= 0 && getAgeType() < 100
                && HealthService.shouldShowHealthWarning(UserInfoManager.getInstance().getUserInfo())) {
            // The warning is shown through the plugin-wrapped application context, not the current
            // activity, with the hint taken from settings.
            healthWarning((Context) preCheckCast(wrapperContext(UnionCoreData.getInstance().getAppContext(), "jaldalix.plugin.union"),
                    Context.class, "jaldalix.plugin.union"), config.healthWarningHint);
        }

        // Sync runs on every handled login, before the account data refresh.
        AccountSync.AccountSyncHelper.sync();


        // The refresh is delayed only when loginDataDelay is positive and this is the user's first
        // login. With 3000 on a first login, refresh runs after 3000 ms. On a later login, or with
        // 0, it runs at once. new Handler() binds to the calling thread's Looper, so this path
        // needs a thread that has one.
        int delayTime = config.loginDataDelay;
        boolean isFirstLogin = CachedDataUtils.getBoolean(IS_FIRST_LOGIN_CACHE_KEY + loginEvent.getUserId(), true);
        if (delayTime > 0 && isFirstLogin) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountDataManager.getInstance().refresh();
                }
            }, delayTime);
        } else {
            AccountDataManager.getInstance().refresh();
        }
        // The flag is cleared right after the refresh is scheduled, not when it runs. A second
        // login by the same user within the delay already counts as not first.
        CachedDataUtils.putBoolean(IS_FIRST_LOGIN_CACHE_KEY + loginEvent.getUserId(), false);

        // The current activity is read again here. On the deferred path it is whatever followed
        // the login page. When there is none, the floating sphere is skipped.
        Activity activity = (Activity) preCheckCast(wrapperContext(UnionCoreData.getInstance().getCurrentActivity(), "jaldalix.plugin.union"),
                Activity.class, "jaldalix.plugin.union");
        if (activity != null) {
            ((IFloatingService) preCheckCast(ServiceManager.getService(IFloatingService.class),
                    IFloatingService.class, "jaldalix.plugin.union")).showFloatingSphere(activity);
        }

        // Core data hears of the successful login only after the sync, the refresh scheduling and
        // the sphere.
        UnionCoreData.getInstance().onLoginSuccess();

        // Post-login tasks run next. The official-type update check is requested last, through the
        // update service fetched from ServiceManager.
        PostLoginTask.run();

        // 检查更新
        ((IUpdateService) preCheckCast(ServiceManager.getService(IUpdateService.class),
                IUpdateService.class, "jaldalix.plugin.union"))
                .update(ApkUpdateType.UPDATE_TYPE_OFFICIAL);
    }
}
