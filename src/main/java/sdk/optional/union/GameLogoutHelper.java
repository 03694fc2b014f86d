/*
 * Turns a login result into the current session, and ends that session on logout. processResult
 * copies the returned account into a UserInfo2, makes it the current user and records the game
 * user id. It then queues a write of the account to the database on the disk-IO executor and
 * reports success without waiting for that write. logout fails when there is no current user, and
 * otherwise clears it.
 */
package sdk.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.GameLoginAccountData;

/**
 * Game-account session: a successful game_mode login becomes the current user (and is stored); logout ends it.
 */
public class GameLogoutHelper {
    public void processResult(Context context, LoginResult result, IAccountCallback<UserInfoResult> callback) {
        final GameLoginAccountData account = result.data;
        // A result with no account data fails using the result's own code and message.
        if (account == null) {
            callback.onFailed(LoginResults.fromCode(result.code, result.message));
            return;
        }
        // The login time is stamped before copying, so the stored account and the user share one
        // login time.
        account.loginTime = System.currentTimeMillis();
        UserInfo2 user = new UserInfo2();
        user.sdkOpenId = account.sdkOpenId;
        user.token = account.accessToken;
        user.nickname = account.nickname;
        user.avatarUrl = account.avatarUrl;
        user.userType = account.userType;
        user.isNewUser = account.isNewUser;
        user.loginTime = account.loginTime;
        user.setAgeType(account.ageType);
        user.setVerified(account.isVerified);
        UserInfoManager.getInstance().setCurrentUser(user);
        UnionCoreData.getInstance().setGameUserId(account.gameUserId);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                SdkDbManager.getInstance().getDatabase().loadGameLoginAccountDao().insert(account);
            }
        });
        // Success is reported right after the database insert is queued, so the row may not exist
        // yet when the callback runs.
        callback.onSuccess(LoginManager.toResult(0, "success", user));
    }

    public void logout(IAccountCallback<UserInfoResult> callback) {
        if (UserInfoManager.getInstance().getCurrentUser() == null) {
            callback.onFailed(LoginResults.notLoggedIn());
            return;
        }
        UnionCoreData.getInstance().clearCurrentUser();
        callback.onSuccess(AccountErrors.result(0, "logout success"));
    }
}
