/*
 * A singleton keeps one pending callback for each kind of request (login, switch, verification)
 * plus a list of partner-auth listeners. Each request stores its callback, subscribes this
 * instance to EventBus and starts the login activity by class name. onLoginStatus picks the stored
 * callback by status type, clears it and reports success or failure. After a successful login or
 * switch, but not a verification, it tells the auth listeners the current auth token and posts a
 * LoginEvent. Calls that need a user answer at once when none is logged in.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthResult;
import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the account calls. Login, switch and real-name verification open the login page (LoginActivity); the
 * page ends by posting a LoginStatus, which this class turns into the game's callback and, for a login, a
 * LoginEvent that starts the post-login pipeline. Logout clears the current user at once.
 */
public class LoginManager {
    /**
     * The activity is started by class name, so renaming or moving it breaks openLoginPage at run
     * time, not at compile time.
     */
    private static final String LOGIN_ACTIVITY =
            "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity";
    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * There is only one pending callback of each kind: a second login before the page answers
     * replaces the first, and the first never hears back.
     */
    private IAccountCallback<UserInfoResult> loginCallback;
    private ISwitchCallback<UserInfoResult> switchCallback;
    private IAccountCallback<UserInfoResult> verifyCallback;
    /**
     * A copy-on-write list lets onLoginStatus loop over the listeners while others register or
     * unregister them.
     */
    private final List<IThirdPartyAuthCallback> authCallbacks = new CopyOnWriteArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Context context, IAccountCallback<UserInfoResult> callback) {
        loginCallback = callback;
        openLoginPage(context, new Intent());
    }

    /** Logs in again to refresh the partner-app authorisation of the stored user. */
    public void loginForAuthUpdate(Context context, IAccountCallback<UserInfoResult> callback) {
        loginCallback = callback;
        openLoginPage(context, new Intent().putExtra("is_login_refresh_auth", true));
    }

    public void switchLogin(Context context, ISwitchCallback<UserInfoResult> callback) {
        switchCallback = callback;
        openLoginPage(context, new Intent().putExtra("is_switch", true));
    }

    public void logout(Context context, int type, String source, IAccountCallback<UserInfoResult> callback) {
        if (UserInfoManager.getInstance().getCurrentUser() == null) {
            if (callback != null) {
                callback.onFailed(AccountErrors.notLogin());
            }
            return;
        }
        // Logout works locally: the current user is cleared, the cached auto-login flag is turned
        // off and the analytics user is reset to id 0 with no name.
        UnionCoreData.getInstance().clearCurrentUser();
        CachedDataUtils.putBoolean("is_auto_login", false);
        AppLogHelper.setUserInfo(0, "");
        if (callback != null) {
            callback.onSuccess(AccountErrors.result(0, "logout success"));
        }
    }

    public boolean isRealNameVerify() {
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        return user != null && user.isVerified();
    }

    public void realNameVerify(Context context, int realNameType, int auth, IAccountCallback<UserInfoResult> callback) {
        verify(context, realNameType, callback);
    }

    public void realNameVerifyCheckLogin(Context context, int realNameType, int auth, IAccountCallback<UserInfoResult> callback) {
        verify(context, realNameType, callback);
    }

    public void healthRealNameVerify(Context context, String uid, boolean isCurrentLogin, boolean antiAddiction, String ticket,
                                     IAccountCallback<UserInfoResult> callback) {
        // All three verification entry points go through verify; this one always passes verify
        // type 0.
        verify(context, 0, callback);
    }

    /** The partner-app authorisation of the current user, null when it has none. */
    public String getAuthData() {
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        if (user == null || user.openAuthInfo == null || user.openAuthInfo.awemeAccessToken == null) {
            return null;
        }
        return user.openAuthInfo.awemeAccessToken;
    }

    public void registerThirdPartyAuthCallback(IThirdPartyAuthCallback callback) {
        // Null and duplicate listeners are dropped; the duplicate check relies on the listener's
        // equals.
        if (callback != null && !authCallbacks.contains(callback)) {
            authCallbacks.add(callback);
        }
    }

    public void unRegisterThirdPartyAuthCallback(IThirdPartyAuthCallback callback) {
        authCallbacks.remove(callback);
    }

    /**
     * With no user, the caller gets a not-logged-in failure; an already verified user gets success
     * at once without a page. Otherwise the page opens with the user wrapped in a type-4
     * LoginStatus, the same type onLoginStatus uses to route the answer back to verifyCallback.
     */
    private void verify(Context context, int verifyType, IAccountCallback<UserInfoResult> callback) {
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        if (user == null) {
            if (callback != null) {
                callback.onFailed(AccountErrors.notLogin());
            }
            return;
        }
        if (user.isVerified()) {
            if (callback != null) {
                callback.onSuccess(toResult(0, "success", user));
            }
            return;
        }
        verifyCallback = callback;
        // The verify page verifies the current user, handed over as the page's login status.
        LoginResultInfo info = new LoginResultInfo();
        info.userInfo = user;
        openLoginPage(context, new Intent().putExtra("verify_name", true).putExtra("verify_type", verifyType)
                .putExtra("login_status", new LoginStatus(info, 4)));
    }

    private void openLoginPage(Context context, Intent intent) {
        // EventBus rejects registering the same subscriber twice, hence the check. The
        // registration is never undone, so the singleton keeps receiving every later LoginStatus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intent.setClassName(context, LOGIN_ACTIVITY);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Subscribe
    public void onLoginStatus(LoginStatus status) {
        LoginResultInfo info = status.getResult();
        // Success needs all three conditions: code 0 with a null user still goes to onFailed with
        // code 0.
        boolean success = info != null && info.code == 0 && info.userInfo != null;
        // A status without a result is reported as code -1, "no result".
        UserInfoResult result = info == null ? AccountErrors.result(-1, "no result")
                : toResult(info.code, info.message, info.userInfo);
        // Type 2 goes to the switch callback, type 4 to the verify callback, and any other type,
        // including 1, to the login callback.
        if (status.getType() == 2) {
            ISwitchCallback<UserInfoResult> callback = switchCallback;
            // The field is cleared before the callback runs, so a request made inside the callback
            // keeps its new callback, and a second status for the same page finds nothing to call.
            switchCallback = null;
            if (callback != null) {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }
        } else {
            IAccountCallback<UserInfoResult> callback;
            if (status.getType() == 4) {
                callback = verifyCallback;
                verifyCallback = null;
            } else {
                callback = loginCallback;
                loginCallback = null;
            }
            if (callback != null) {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }
        }
        // Listeners get code 0 and the token when the user has one, else -1111 with "get failed";
        // info.userInfo is non-null here because success required it.
        if (success && status.getType() != 4) {
            String authData = getAuthData();
            for (IThirdPartyAuthCallback callback : authCallbacks) {
                callback.onResult(new ThirdPartyAuthResult(authData == null ? -1111 : 0, authData == null ? "get failed" : "", authData));
            }
            EventBus.getDefault().post(new LoginEvent(info.userInfo.userId));
        }
    }

    /**
     * A null user leaves only code and message; otherwise the user's fields are copied into
     * ExtraData, with channel and channel id set to fixed strings.
     */
    static UserInfoResult toResult(int code, String message, UserInfo2 user) {
        UserInfoResult result = AccountErrors.result(code, message);
        if (user != null) {
            ExtraData extra = new ExtraData();
            extra.setUserId(user.userId);
            extra.setSdkOpenId(user.sdkOpenId);
            extra.setNickname(user.nickname);
            extra.setAvatarUrl(user.avatarUrl);
            extra.setMobile(user.mobile);
            extra.setAgeType(user.getAgeType());
            extra.setVerified(user.isVerified());
            extra.setNewUser(user.isNewUser);
            extra.setBound(user.isBound);
            extra.setHasPwd(user.hasPwd);
            extra.setLoginTime(user.loginTime);
            extra.setUserType(user.userType);
            extra.setTtUserId(user.ttUserId);
            extra.setToken(user.token);
            extra.setChannel("bsdk");
            extra.setChannelId("bsdk");
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(user.token);
            userInfo.setExtraData(extra);
            result.data = userInfo;
        }
        return result;
    }
}
