/*
 * Runs the account login screen: onCreate picks one start route from the view model's
 * compatibility mode, the intent extras and the cached auto-login flags. Several routes go through
 * observeUserInfos, which reads the saved user rows once and then shows an entry fragment, the
 * login navigation, an auto-login attempt or an auth refresh. Login outcomes come back through the
 * LoginViewModel result event. A success is either posted on EventBus as a LoginStatus before the
 * activity finishes, or sent to a real-name verification fragment through handleLoginResult.
 * handleAutoLoginResult pushes an auto-login result into that same event with loadDone set, and a
 * delayed main-thread Handler message holds its posting back so the AutoLoginFragment stays
 * visible until about three seconds after it was shown. Fragments take part in back handling
 * through the FragmentListener methods, which register back handlers and can block the back key.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import sdk.optional.union.LoginStatus;
import sdk.optional.union.UserInfo2;
import sdk.optional.union.LoginResultInfo;
import sdk.optional.union.UserInfoManager;
import sdk.optional.union.AccountInitializer;
import sdk.optional.union.LoginEntryFragment;
import sdk.optional.union.AutoLoginFragment;
import sdk.optional.union.BackPressHandler;
import sdk.optional.union.LoginViewModelFactory;
import sdk.optional.union.FragmentRegistry;
import sdk.optional.union.RefreshAuthHelper;
import sdk.optional.union.LoginPageState;
import sdk.optional.union.RealNameResultHandler;
import sdk.optional.union.AccountRepository;
import sdk.optional.union.FragmentListener;
import sdk.optional.union.AccountSettings;
import sdk.optional.union.LoginResult2;
import sdk.optional.union.RealNameOpenSyncFragment;
import sdk.optional.union.RealNameVerifyFragment;
import sdk.optional.union.NameVerifyFragment;
import sdk.optional.union.VerifyStatusFragment;
import sdk.optional.union.AccountDataManager;
import sdk.optional.union.UserTypeUtils;
import sdk.optional.union.AutoLoginReporter;
import sdk.optional.union.AuthReporter;
import sdk.optional.union.RealNameResultReporter;
import sdk.optional.union.TouchEventRecorder;
import sdk.optional.union.AppLogHelper;
import sdk.optional.union.UnionCoreData;
import sdk.optional.union.SdkDbManager;
import sdk.optional.union.MigrateManager;
import sdk.optional.union.BaseActivity;
import sdk.optional.union.NavigatorProvider;
import sdk.optional.union.FragmentNavigator;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts every login fragment in one navigation container and acts as their FragmentListener, so
 * fragments can register back-press handlers and switch back blocking on and off.
 */
public class LoginActivity extends BaseActivity implements FragmentListener {

    /**
     * Read once in onCreate; when its compatibility mode is on, every other start route is skipped
     * and LoginEntryFragment is shown directly.
     */
    private DouyinCompatibilityViewModel douyinViewModel;
    private long startTime;
    /**
     * Entry source taken from the "enter_from" extra, defaulting to "other"; it is passed to
     * AuthReporter when a verification page is shown.
     */
    private String enterFrom;

    /**
     * Passed to the PatchProxy.proxy call at the top of most methods here; a non-null proxy result
     * makes that method return at once, with the result's value where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the nav host container in onCreate and released in onDestroy; every fragment change
     * in this class goes through it.
     */
    FragmentNavigator navController;

    /**
     * Assigned after the routing in onCreate. Observers registered below still see it set, because
     * LiveData only calls observers once this activity has started.
     */
    LoginViewModel loginViewModel;

    /**
     * Replaced with the database list on its first delivery, so it may become null; the auto-login
     * path treats element 0 as the account to sign in.
     */
    List<UserInfoData> userInfoList = new ArrayList<>();
    // 是否拦截返回事件
    private boolean backBlocked = false;

    /**
     * Taken from the "popup_window_id" extra, 0 when absent; onDestroy reports only positive ids
     * back to PopupManager.
     */
    private int popupWindowId = 0;
    /**
     * Set when a verification fragment is shown, and posted by flushPendingResult if the user
     * backs out while an auth fragment is on top.
     */
    private LoginStatus pendingLoginStatus = null;

    /**
     * Back-press handlers in registration order with no duplicates; onBackPressed asks them newest
     * first.
     */
    private final List<BackPressHandler> resultListeners = new ArrayList<>(4);

    private static final String TAG = "LoginActivity";
    /**
     * Main-looper handler for message 1, which delayPostResult sends with a LoginStatus as obj;
     * switchAccount and onDestroy remove pending messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "43b226b2f102c08aead8f14fd47a7937");
            if (proxy != null) {
                return (boolean) proxy.result;
            }
            // The message is acted on only while auto-login is still marked running, so a message
            // left over after switchAccount cleared the flag does nothing.
            if (message != null) {
                if (message.what == 1 && isAutoLoginRunning()) {
                    LoginStatus loginState = (LoginStatus) message.obj;
                    UserInfo2 userInfo2 = UserInfoManager.getInstance().getCurrentUser();

                    // If the activity is already finishing or destroyed, nothing is posted, but
                    // the running flag below is still cleared.
                    if (!isFinishing() && !isDestroyed()) {
                        // No current user, or a verified one, lets the result be posted and the
                        // screen closed; an unverified user goes to verification with type 1
                        // instead.
                        if (userInfo2 == null || userInfo2.isVerified()) {
                            postLoginEvent(loginState);
                            finish();
                        } else {
                            handleLoginResult(1, loginState);
                        }
                    }
                    // Clearing the flag makes any further message 1 a no-op until showUserFragment
                    // sets it again.
                    autoLoginRunning = false;
                }
            }
            // Returns true in every case, so the Handler does not go on to call handleMessage.
            return true;
        }
    });
    /**
     * 是否正在处理自动登录
     */
    boolean autoLoginRunning = false;
    /**
     * Set by handleAutoLoginResult just before it feeds its result into the result event, so
     * onLoginResult knows to take the delayed route; onLoginResult clears it once it has handled a
     * non-null result.
     */
    boolean loadDone = false;
    /**
     * 自动登录发起时的时间
     */
    private long loginStartTime = 0;



    /**
     * Start routes, in priority order: compatibility mode, then account switch, then name
     * verification, then auto-login or auth refresh, then a plain check of the saved users.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3ef7073e08454880b0deccb169bf475d") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The navigator must exist before any route below calls navigate on it.
        navController = NavigatorProvider.obtain(R.id.my_nav_host_fragment, getSupportFragmentManager());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        douyinViewModel = ViewModelProviders.of(this).get(DouyinCompatibilityViewModel.class);
        // Read before routing, so onDestroy can report the popup even if routing finishes the
        // activity early.
        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);

        enterFrom = getIntent().getStringExtra("enter_from");
        if (enterFrom == null) {
            enterFrom = "other";
        }
        if (douyinViewModel.isCompatibilityMode()) {
            // The entry source is "cp_change_account" when the intent asked for a switch and
            // "direct_join" otherwise.
            LoginEntryFragment verifyFragment = LoginEntryFragment.newInstance(false, isSwitch() ? "cp_change_account" : "direct_join");
            navController.navigate(verifyFragment);
        } else {
            if (isSwitch()) {
                switchAccount();
            } else {
                if (isVerifyName()) {
                    // A "verify_type" of 0, the default, makes handleLoginResult look up the
                    // identify id from AccountDataManager instead.
                    handleLoginResult(getIntent().getIntExtra("verify_type", 0), (LoginStatus) getIntent().getSerializableExtra("login_status"));
                } else {
                    // Auto-login needs both cached flags: "is_auto_login" (default false) and
                    // "is_auto_login_enable" (default true).
                    if (isAutoLogin() && isAutoLoginEnabled()) {
                        if (isLoginRefreshAuth()) {
                            refreshAuth();
                        } else {
                            autoLogin();
                        }
                    } else {
                        // Plain login: the saved user rows decide between the entry fragment and
                        // the full login navigation.
                        observeUserInfos("is_login", this);
                    }
                }
            }
        }
        // The factory gives the view model an AccountRepository; later lookups of LoginViewModel
        // on this activity get this same instance.
        loginViewModel = ViewModelProviders
                .of(this, new LoginViewModelFactory(new AccountRepository()))
                .get(LoginViewModel.class);
        loginViewModel.getResultEvent().observe(this, new Observer<LoginResult2>() {
            @Override
            public void onChanged(LoginResult2 result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "d435f25d39b8dfde31aaef27943be597") != null) {
                    return;
                }
                onLoginResult(result);
            }

            public void onLoginResult(LoginResult2 result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "5d0a80540109627555fe451632c312eb") != null) {
                    return;
                }
                // Loading is hidden before anything else, so even a null result ends the spinner.
                hideLoading();
                if (result == null) {
                    return;
                }
                // A result code of -100030 ends the flow at once: a LoginStatus carrying only code
                // and message, with no user, is posted and the activity finishes without the error
                // handler.
                if (result.code == -100030) {
                    LoginResultInfo loginResultInfo = new LoginResultInfo();
                    loginResultInfo.code = result.code;
                    loginResultInfo.message = result.message;
                    postLoginEvent(new LoginStatus(loginResultInfo, getType()));
                    finish();
                    return;
                }

                // Success means code 0 or UserInfoManager.isLoginSuccess, and also a non-null
                // user; without a user the result falls through to the failure branch.
                if ((result.code == 0 || UserInfoManager.isLoginSuccess(result)) && result.userInfo != null) {
                    UserInfoData userInfoData = result.userInfo;
                    UserInfo2 userInfo2 = UserInfoManager.getInstance().convertUserInfo(userInfoData);
                    // The log user and the current user are set before the status is built, so
                    // listeners of the posted event can read the new user.
                    AppLogHelper.setUserInfo(userInfoData.userId, String.valueOf(userInfoData.loginType));
                    UserInfoManager.getInstance().setCurrentUser(userInfo2);
                    LoginResultInfo loginResultInfo = new LoginResultInfo();
                    loginResultInfo.userInfo = userInfo2;
                    loginResultInfo.code = result.code;
                    loginResultInfo.message = result.message;
                    LoginStatus loginStatus = new LoginStatus(loginResultInfo, getType());
                    // A result fed in by handleAutoLoginResult goes through delayPostResult, which
                    // schedules it only while auto-login is still marked running; otherwise
                    // verified users finish here and unverified ones go to verification.
                    if (loadDone) {
                        delayPostResult(userInfoData.userType, loginStatus);
                    } else if (userInfoData.isVerified) {
                        postLoginEvent(loginStatus);
                        finish();
                    } else {
                        handleLoginResult(1, loginStatus);
                    }
                } else {
                    // When the intent asked for an auth refresh on an auto-login, or the code is
                    // in the ignored list, the activity finishes with the error, and the error UI
                    // is shown only for codes that are not ignored.
                    if ((isAutoLogin() && isAutoLoginEnabled() && isLoginRefreshAuth()) || isIgnoredCode(result.code)) {
                        if (!isIgnoredCode(result.code)) {
                            RealNameResultHandler.handleError(result.code, result.message);
                        }
                        finishWithError(result.code, result.message);
                    } else {
                        // Any other failure keeps the screen open, clears the stored core user and
                        // the log user, and shows the error.
                        UnionCoreData.getInstance().resetUserInfo();
                        AppLogHelper.setUserInfo(0, "");
                        RealNameResultHandler.handleError(result.code, result.message);
                    }
                }
                // Reset so that a later login made by hand on this screen is posted directly
                // instead of through the auto-login delay.
                if (loadDone) {
                    loadDone = false;
                }
            }
        });
    }

    /**
     * Delivers a status to EventBus subscribers; a null status is dropped, so callers can pass one
     * straight through.
     */
    private void postLoginEvent(LoginStatus loginStatus) {
        if (PatchProxy.proxy(new Object[]{loginStatus}, this, changeQuickRedirect, false, "b21c178c48eccaf8430fd91914561514") != null) {
            return;
        }
        if (loginStatus != null) {
            EventBus.getDefault().post(loginStatus);
        }
    }

    /**
     * Shows the matching verification fragment for a logged-in user; type 0 means the identify id
     * comes from AccountDataManager, while 1 is what login results pass.
     */
    private void handleLoginResult(int type, final LoginStatus loginStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), loginStatus}, this, changeQuickRedirect, false, "c3b7b20f735f6794807b9dd4540abd90") != null) {
            return;
        }
        // With type 0 and an identify id of 1, no page is shown: a -2 result is reported and the
        // activity closes.
        if (type == 0 && AccountDataManager.getInstance().getIdentifyId() == 1) {
            RealNameResultReporter.report(-2, getString(R.string.gsdk_account_real_name_authentication_low));
            finish();
            return;
        }

        // Without a result carrying a user nothing is shown and the activity stays as it is.
        if (loginStatus != null && loginStatus.getResult() != null && loginStatus.getResult().userInfo != null) {
            UserInfo2 userInfo2 = loginStatus.getResult().userInfo;

            // Kept so that backing out of the verification page can still deliver the login
            // result.
            pendingLoginStatus = loginStatus;

            AuthReporter.reportVerifyShow(enterFrom, 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean("allow_back", false);
            // The page can be closed unless the intent set "force_not_close"; backing out of it is
            // never allowed.
            bundle.putBoolean("allow_close", !getIntent().getBooleanExtra("force_not_close", false));
            // With type 1 the fragment gets 1; with type 0 it gets the AccountDataManager identify
            // id.
            bundle.putInt("identify_Id", type == 0 ? AccountDataManager.getInstance().getIdentifyId() : type);
            bundle.putSerializable("login_status", loginStatus);

            Fragment fragment;
            // Order matters: an account with a verify type above 0, or a migrated one, sees its
            // status unless the age is from 1 to 13. For example, verify type 2 with age 20 gives
            // VerifyStatusFragment, while verify type 2 with age 10 falls through to the checks
            // below.
            if ((userInfo2.getVerifyType() > 0 || userInfo2.isMigratedAccount())
                    && (userInfo2.getAge() <= 0 || userInfo2.getAge() >= 14)) {
                fragment = new VerifyStatusFragment();
            } else if (userInfo2.openAuthInfo != null && !TextUtils.isEmpty(userInfo2.openAuthInfo.awemeAccessToken)) {
                // A user with the partner app's auth data is offered its real-name sync first; the sync falls back to
                // RealNameVerifyFragment.
                bundle.putString("verify_previous_source", "direct_name");
                fragment = new RealNameOpenSyncFragment();
            } else if (userInfo2.getAge() > 0 && userInfo2.getAge() < 14) {
                // An age from 1 to 13 with no partner token gets the full real-name page; age 0 or
                // less counts as unknown and is not treated as a minor.
                bundle.putString("verify_previous_source", "direct_name");
                fragment = new RealNameVerifyFragment();
            } else {
                // Everything else, such as verify type 0 and age 30 with no partner token, gets
                // the plain name verification page.
                bundle.putString("verify_previous_source", "direct_name");
                fragment = new NameVerifyFragment();
            }

            fragment.setArguments(bundle);
            navController.navigate(fragment);
            // The window behind the verification page is dimmed to 0.7; showUserFragment sets it
            // back to 0.
            dimWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6454f750847bcbdbbc25cf677365fafb") != null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to AccountInitializer after the default handling.
        AccountInitializer.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cached flag, false when unset; handleAutoLoginResult sets it true after a successful
     * auto-login, while switchAccount and a failed auto-login set it false.
     */
    final boolean isAutoLogin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2a055307615ab987c3f0da6ec22850b8");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return CachedDataUtils.getBoolean("is_auto_login", false);
    }

    /**
     * Cached switch that can turn auto-login off; true when unset.
     */
    final boolean isAutoLoginEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "024c54973696d0daf0b558d706f7264e");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return CachedDataUtils.getBoolean("is_auto_login_enable", true);
    }

    /**
     * Intent extra, false when absent; it also decides the entry-fragment source strings and
     * getType.
     */
    final boolean isSwitch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cca279f84b62c214b157a94c1bf1c52f");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return getIntent().getBooleanExtra("is_switch", false);
    }

    /**
     * Intent extra asking for an auth refresh instead of a full auto-login; it also makes failed
     * results finish the activity in onLoginResult.
     */
    final boolean isLoginRefreshAuth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f3961fce1ad2845f851ea5a7b6904762");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return getIntent().getBooleanExtra("is_login_refresh_auth", false);
    }

    /**
     * Ends the flow with a failure: posts a status with a null user and the given code and
     * message, then finishes.
     */
    private void finishWithError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "3b8d295b2477e586685f534988d1dee3") != null) {
            return;
        }
        LoginResultInfo loginResultInfo = new LoginResultInfo();
        loginResultInfo.userInfo = null;
        loginResultInfo.code = code;
        loginResultInfo.message = msg;
        postLoginEvent(new LoginStatus(loginResultInfo, getType()));
        finish();
    }

    private boolean isIgnoredCode(int code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "49360d27aad101bad7350cfb5ed0f976");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // The int is boxed before the lookup, so the list is searched by value.
        return AccountSettings.getInstance().ignoredCodes.contains(code);
    }

    /**
     * Intent extra that sends onCreate straight to handleLoginResult and makes getType return 4.
     */
    private boolean isVerifyName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "795ee89f604f567dc40a21b4bf36a508");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return getIntent().getBooleanExtra("verify_name", false);
    }

    private boolean isOpenUserCenter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "587e79e2fdab585641851001d6141b9b");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        return getIntent().getBooleanExtra("is_open_user_center", false);
    }

    private void autoLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "86230d686807a3711f46b6b06dd866bb") != null) {
            return;
        }
        // The spinner stays up until the user rows arrive and the auto-login branch hides it.
        showLoading();
        observeUserInfos("is_auto_login", this);
    }

    private void refreshAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a52713e2b05d6a95d4340840d946a041") != null) {
            return;
        }
        // Same loading sequence as autoLogin, but the user rows lead to RefreshAuthHelper instead.
        showLoading();
        observeUserInfos("is_login_refresh_auth", this);
    }

    private void showUserFragment(UserInfoData userInfoData) {
        if (PatchProxy.proxy(new Object[]{userInfoData}, this, changeQuickRedirect, false, "9730070703504fd914b14adf037cb476") != null) {
            return;
        }
        // A null row leaves the running flag unset, so any later delayed result would be dropped.
        if (userInfoData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userInfoData);
        Fragment fragment = new AutoLoginFragment();
        fragment.setArguments(bundle);
        navController.navigate(fragment);

        // The running flag and start time set here are what delayPostResult uses to work out the
        // remaining display time.
        autoLoginRunning = true;
        loginStartTime = System.currentTimeMillis();
        undimWindow();
    }

    final boolean isAutoLoginRunning() {
        return autoLoginRunning;
    }

    /**
     * 从小于3s时加载延时，多余3s则直接返回，通过Handler消息轮询小于3s时处理
     * @param userType
     * @param loginStatus
     */
    final void delayPostResult(int userType, final LoginStatus loginStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(userType), loginStatus}, this, changeQuickRedirect, false, "13a5c6dd6aec8d2400f54393a0d83992") != null) {
            return;
        }
        if (isAutoLoginRunning()) {
            long currentTime = System.currentTimeMillis();
            final long showDelay = 3000;
            // Example: a result 1200 ms after the fragment appeared gives a 1800 ms delay; after
            // 5000 ms it is capped to 3000 and the delay is 0; a clock that went backwards gives
            // the full 3000 ms.
            long loadingTime = currentTime - loginStartTime;

            if (loadingTime > showDelay) {
                loadingTime = showDelay;
            } else if (loadingTime < 0) {
                loadingTime = 0;
            }

            final long delayTotal = showDelay - loadingTime;
            // Message.obtain sets this handler as target and 1 as what; arg1 carries the user type
            // along with the status.
            Message message = Message.obtain(handler, 1);
            message.arg1 = userType;
            message.obj = loginStatus;
            handler.sendMessageDelayed(message, delayTotal);
        }
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2980cd96132c75e13b8a5f76a181d4b9") != null) {
            return;
        }
        /**
         * 将自动登录设置为false，不走自动登录流程
         */
        CachedDataUtils.putBoolean("is_auto_login", false);
        // Clearing the flag and removing message 1 stops a delayed auto-login result from posting
        // and finishing the activity after the switch.
        autoLoginRunning = false;
        handler.removeMessages(1);
        // Shows the entry fragment from the saved rows, or the full login navigation when none are
        // stored.
        observeUserInfos("is_switch", this);
    }

    private void showFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, "13528064c56f7ceb4c6647e658286ece") != null) {
            return;
        }
        // Hides the spinner after navigating, so callers that showed one need not hide it
        // themselves.
        navController.navigate(fragment);
        hideLoading();
    }

    private void observeUserInfos(final String from, Activity activity) {
        if (PatchProxy.proxy(new Object[]{from, activity}, this, changeQuickRedirect, false, "70cf36b711b9ef0e22221d351c920fca") != null) {
            return;
        }
        // Saved user rows come as LiveData from the local database.
        final LiveData<List<UserInfoData>> userInfoDataList = SdkDbManager.getInstance().getDatabase().loadUserInfoDao().loadAll();

        userInfoDataList.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfos) {
                if (PatchProxy.proxy(new Object[]{userInfos}, this, changeQuickRedirect, false, "96b845b2fbad1404bf2586693b8729fb") != null) {
                    return;
                }
                handleUserInfos(userInfos);
            }

            public void handleUserInfos(List<UserInfoData> userInfos) {
                if (PatchProxy.proxy(new Object[]{userInfos}, this, changeQuickRedirect, false, "da9675f58157989008d41db19b54ab00") != null) {
                    return;
                }
                List<UserInfoData> list = userInfos;
                LoginActivity.this.userInfoList = list;
                // The observer removes itself on the first delivery, so only one snapshot of the
                // rows drives routing; later database changes are ignored here.
                userInfoDataList.removeObserver(this);
                // With no saved rows every route, auto-login included, falls back to the full
                // login navigation.
                if (LoginActivity.this.userInfoList == null || LoginActivity.this.userInfoList.size() <= 0) {
                    LoginActivity.this.startNavigation();
                } else {
                    switch (from) {
                        case "is_login": {
                            if (list == null || list.isEmpty()) {
                                LoginActivity.this.startNavigation();
                            } else {
                                LoginActivity.this.navController.navigate(LoginEntryFragment
                                        .newInstance(false, isSwitch() ? "cp_change_account" : "direct_join"));
                            }
                            break;
                        }
                        case "is_switch":
                            LoginActivity.this.showFragment(LoginEntryFragment
                                    .newInstance(false, isSwitch() ? "cp_change_account" : "sdk_change_account"));
                            break;
                        case "is_auto_login": {
                            LoginActivity.this.hideLoading();
                            // The first saved row is taken as the account to sign in
                            // automatically.
                            final UserInfoData data = LoginActivity.this.userInfoList.get(0);
                            AuthReporter.reportLoginStart(false, 0, data.ttUserId, UnionCoreData.getInstance().getOpenId(), "auto_login");
                            LoginActivity.this.showUserFragment(data);
                            // Each run of this branch registers a fresh observer on the verify
                            // result, tied to this activity's lifecycle.
                            LoginActivity.this.loginViewModel.getVerifyResult().observe(LoginActivity.this, new Observer<Resource<LoginResult2>>() {
                                @Override
                                public void onChanged(Resource<LoginResult2> res) {
                                    if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, "d31f389edacb8506d9abed243f5926d4") != null) {
                                        return;
                                    }
                                    onResource(res);
                                }

                                public void onResource(Resource<LoginResult2> resource) {
                                    if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, "05b513f5e8b95ff2d28c647ed62425b5") != null) {
                                        return;
                                    }
                                    handleAutoLoginResult(data, resource);
                                }
                            });
                            // Request inputs come from the saved row plus a fixed "bsdk" channel,
                            // the APK attribution values from the core data service and the
                            // migration flag.
                            HashMap<String, Object> inputs = new HashMap<>();
                            inputs.put("user_id", data.userId);
                            inputs.put("token", data.token);
                            inputs.put("user_type", data.userType);
                            inputs.put("channel_id", "bsdk");
                            inputs.put("attribution", ((ICoreDataService) ServiceManager.getService(ICoreDataService.class)).getApkAttribution());
                            inputs.put("attribution_ex", ((ICoreDataService) ServiceManager.getService(ICoreDataService.class)).getApkAttributionEx());
                            inputs.put("migrate_from", MigrateManager.INSTANCE.getConfigMigrateFlag());

                            LoginActivity.this.loginViewModel.setVerifyInputs(inputs);
                            break;
                        }
                        // No row data is used here; the refresh runs through RefreshAuthHelper.
                        case "is_login_refresh_auth": {
                            LoginActivity.this.refreshLoginState();
                            break;
                        }
                    }
                }
            }
        });
    }

    final void refreshLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5dc244a2cac08a2c451dbf7a62ba1913") != null) {
            return;
        }
        RefreshAuthHelper.start(this);
    }

    /**
     * Turns the verify response into login state, reports it, and feeds every non-loading result
     * into the shared result event for onLoginResult.
     */
    private void handleAutoLoginResult(UserInfoData userInfoData, Resource<LoginResult2> resource) {
        if (PatchProxy.proxy(new Object[]{userInfoData, resource}, this, changeQuickRedirect, false, "7b2fb51ac025fa165bf6139ac9541811") != null) {
            return;
        }
        if (resource != null) {
            switch (resource.status) {
                case SUCCESS:
                    // Taken before any work, so the reported duration covers only the span from
                    // showUserFragment until the response arrived.
                    long endTime = System.currentTimeMillis();
                    hideLoading();

                    LoginResult2 loginResult = resource.data;
                    // Same success rule as onLoginResult: code 0 or isLoginSuccess, plus a
                    // non-null user.
                    if (loginResult != null && (loginResult.code == 0 || UserInfoManager.isLoginSuccess(resource.data)) && loginResult.userInfo != null) {
                        if (LoginActivity.this.userInfoList.get(0) != null) {
                            // The stored first row is merged with the fresh user data before the
                            // update is saved with login way 0.
                            UserInfoManager.getInstance().mergeUserInfo(LoginActivity.this.userInfoList.get(0), loginResult.userInfo);
                        }
                        loginResult.userInfo.loginWay = 0;
                        new AccountRepository().saveUserInfo(loginResult.userInfo);
                        // Auto-login stays on for next time only after a success.
                        CachedDataUtils.putBoolean("is_auto_login", true);
                        if (loginResult.userInfo != null) {
                            AutoLoginReporter.reportSuccess(
                                    loginResult.userInfo.userId,
                                    UserTypeUtils.getTypeName(loginResult.userInfo.userType),
                                    endTime - loginStartTime
                            );
                        }
                    } else {
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        if (loginResult != null) {
                            // An ignored code finishes at once and returns, so loadDone is not set
                            // and the result event gets nothing.
                            if (isIgnoredCode(loginResult.code)) {
                                finishWithError(loginResult.code, loginResult.message);
                                return;
                            }
                            final int resultCode = loginResult.code;
                            final String resultMsg = loginResult.message;
                            // When the row is null the reports use -1 for the user type and id and
                            // an empty type name.
                            AuthReporter.reportLoginFail(userInfoData != null ? userInfoData.userType : -1, resultCode, resultMsg, null);
                            AutoLoginReporter.reportFailure(
                                    resultCode,
                                    resultMsg,
                                    userInfoData != null ? userInfoData.userId : -1,
                                    userInfoData != null ? UserTypeUtils.getTypeName(userInfoData.userType) : "",
                                    "bsdk_fail"
                            );
                        } else {
                            // A success status with no data shows a generic failure toast.
                            CustomToast.showToast(getApplicationContext(), getString(R.string.union_sdk_auto_login_fail));
                        }
                        if (LoginActivity.this.userInfoList.size() > 0) {
                            showFragment(LoginEntryFragment.newInstance(false, "auto_login_fail"));
                        } else {
                            showFragment(LoginEntryFragment.newInstance(false, "auto_login_fail"));
                        }
                    }
                    break;
                // Network-level failure: the entry page is shown, and the failure is reported with
                // the response code, or -3000 when there is no data, before the real-name failure
                // handler runs.
                case ERROR:
                    hideLoading();
                    showFragment(LoginEntryFragment.newInstance(false, "auto_login_fail"));
                    if (userInfoData != null) {
                        if (resource.data != null) {
                            AuthReporter.reportLoginResult(false, 0, false, 0L, "", resource.data.code, resource.data.message);
                        } else {
                            AuthReporter.reportLoginResult(false, 0, false, 0L, "", -3000, resource.message);
                        }
                        AutoLoginReporter.reportFailure(
                                -3000,
                                resource.message,
                                userInfoData.userId,
                                UserTypeUtils.getTypeName(userInfoData.userType),
                                "bsdk_fail"
                        );
                    }
                    RealNameResultHandler.handleFailure();
                    break;
                case LOADING:
                default:
            }
            // Loading updates are skipped; any other status sets loadDone and pushes the data into
            // the same LoginViewModel instance, so onLoginResult posts a success through
            // delayPostResult.
            if (Resource.Status.LOADING != resource.status) {
                loadDone = true;
                ViewModelProviders
                        .of(this)
                        .get(LoginViewModel.class)
                        .getResultEvent()
                        .setValue(resource.data);
            }
        }
    }

    @Override
    public void addBackPressHandler(BackPressHandler resultHandler) {
        if (PatchProxy.proxy(new Object[]{resultHandler}, this, changeQuickRedirect, false, "76a4c6a5e5e81c59074b01b8e57ec235") != null) {
            return;
        }
        final BackPressHandler wrapperBackPressHandler = resultHandler;
        // Null handlers are ignored, and a handler already present is not added twice.
        if (wrapperBackPressHandler != null) {
            if (!resultListeners.contains(wrapperBackPressHandler)) {
                resultListeners.add(wrapperBackPressHandler);
            }
        }
    }

    @Override
    public void removeBackPressHandler(BackPressHandler resultHandler) {
        if (PatchProxy.proxy(new Object[]{resultHandler}, this, changeQuickRedirect, false, "4294b88c83225cdfcee7ded49edb4cc9") != null) {
            return;
        }
        final BackPressHandler wrapperBackPressHandler = resultHandler;
        if (wrapperBackPressHandler != null) {
            // Removing a handler that was never added does nothing.
            resultListeners.remove(wrapperBackPressHandler);
        }
    }

    @Override
    public void blockBackPress() {
        backBlocked = true;
    }

    @Override
    public void unblockBackPress() {
        backBlocked = false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dfa38284bdcf1839fd364c36c65fe579") != null) {
            return;
        }
        // While blocked, back does nothing at all: no report, no flush and no handler calls.
        if (backBlocked) {
            return;
        }
        // A name-verification launch (type 4) reports a -1 cancel result; other types first
        // deliver any held login status.
        if (getType() == 4) {
            RealNameResultReporter.report(-1, getString(R.string.gsdk_account_real_name_authentication_cancel));
        } else {
            flushPendingResult();
        }

        // Handlers are asked newest first, and the first one returning true consumes the press; if
        // none does, the default back handling runs.
        for (int i = resultListeners.size() - 1; i >= 0; i--) {
            if (resultListeners.get(i).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    private void flushPendingResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5525478658705266c8889c5edc179486") != null) {
            return;
        }
        // The held status is posted only when a RealNameVerifyFragment or VerifyStatusFragment is
        // on top, then cleared so a second press cannot post it again.
        if (pendingLoginStatus != null && isAuthFragmentShowing()) {
            postLoginEvent(pendingLoginStatus);
            pendingLoginStatus = null;
        }
    }

    private boolean isAuthFragmentShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0f6b292d8f7d61dec7b995fcefc1f093");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // The top fragment is looked up in the nav host container only when the navigator reports
        // it holds one.
        if (navController.hasFragment()) {
            Fragment topFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.my_nav_host_fragment);
            return topFragment instanceof RealNameVerifyFragment || topFragment instanceof VerifyStatusFragment;
        }
        return false;
    }

    final int getType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7cc9bc931c21385232da01b68695f3f1");
        if (proxy != null) {
            return (int) proxy.result;
        }
        // Name verification wins over a switch: with both extras set the type is 4; a switch alone
        // gives 2 and anything else 1.
        if (isVerifyName()) {
            return 4;
        }
        return isSwitch() ? 2 : 1;
    }

    final void startNavigation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ceb9e72681ee2adc16a3de665a3d9a6f") != null) {
            return;
        }
        // Hides any spinner before handing navigation to FragmentRegistry, which is told whether
        // this is a switch.
        hideLoading();
        FragmentRegistry.navigateToLogin(this, navController, isSwitch());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, "c319a601ca5fb599b5ee4bc4c749cde1");
        if (proxy != null) {
            return (boolean) proxy.result;
        }
        // Every touch is recorded before normal dispatch, and dispatch is not changed.
        TouchEventRecorder.record(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e7cfb1d21a9b7dfaad4bd32fdae0adf7") != null) {
            return;
        }
        super.onDestroy();
        // Login page state is reset whatever way the activity ends.
        LoginPageState.reset();

        // Removing all messages stops a delayed auto-login result from running after the activity
        // is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        if (popupWindowId > 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }
        // Releases the navigator bound to the nav host container in onCreate.
        NavigatorProvider.release(R.id.my_nav_host_fragment, getSupportFragmentManager());
    }

    private void dimWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c1ecf0af1f050b0f5aead9fe4cfdf23c") != null) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // A dim amount of 0.7 darkens the area behind the window while a verification page
            // shows.
            window.setDimAmount(0.7F);
        }
    }

    private void undimWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d75674df2c2beecc524dbfc556938759") != null) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // A dim amount of 0 removes the darkening while the auto-login fragment shows.
            window.setDimAmount(0);
        }
    }
}
