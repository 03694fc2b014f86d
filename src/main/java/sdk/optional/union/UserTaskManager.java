package sdk.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;

/**
 * User tasks need a logged-in user; the task page is not part of this plug-in build, so a logged-in caller is told
 * the feature is not supported.
 */
public class UserTaskManager {
    private static final UserTaskManager INSTANCE = new UserTaskManager();

    public static UserTaskManager getInstance() {
        return INSTANCE;
    }

    public void startUserTask(Context context, IAccountCallback<UserTaskResult> callback, boolean onlyEligibility) {
        if (callback == null) {
            return;
        }
        UserTaskResult result = new UserTaskResult();
        if (UserInfoManager.getInstance().getCurrentUser() == null) {
            result.code = AccountErrors.NOT_LOGIN;
            result.message = "not login";
        } else {
            result.code = AccountErrors.NOT_SUPPORTED;
            result.message = "not supported";
        }
        callback.onFailed(result);
    }
}
