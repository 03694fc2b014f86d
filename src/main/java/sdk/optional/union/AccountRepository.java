/*
 * Writes stored users on the disk executor, so both methods return before the database changes,
 * and the tasks run in the executor's order.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.List;

/**
 * The login page's repository: the sign-in calls, and the stored users (written off the main thread).
 */
public class AccountRepository extends LoginRepository {
    /** Stores the user as the one logged in now (it becomes the first stored user). */
    public void saveUserInfo(final UserInfoData userInfo) {
        if (userInfo == null) {
            return;
        }
        // The time and flag are set on the caller's thread before the task is queued, so the
        // object the caller holds already shows them.
        userInfo.loginTime = System.currentTimeMillis();
        userInfo.isCurrentLogin = true;
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                UserInfoDao dao = SdkDbManager.getInstance().getDatabase().loadUserInfoDao();
                // Other stored users flagged current are cleared and written back first. The
                // comparison is by userId, so an older row of this same user is left to the insert
                // below.
                for (UserInfoData other : dao.queryAll()) {
                    if (other.userId != userInfo.userId && other.isCurrentLogin) {
                        other.isCurrentLogin = false;
                        dao.insert(other);
                    }
                }
                dao.insert(userInfo);
            }
        });
    }

    public void updateVerifyState(final long userId, final boolean verified, final int ageType) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                UserInfoDao dao = SdkDbManager.getInstance().getDatabase().loadUserInfoDao();
                List<UserInfoData> users = dao.queryAll();
                for (UserInfoData user : users) {
                    // Only rows of this user whose state differs are written, and an unknown
                    // userId changes nothing.
                    if (user.userId == userId && (user.isVerified != verified || user.ageType != ageType)) {
                        user.isVerified = verified;
                        user.ageType = ageType;
                        dao.insert(user);
                    }
                }
            }
        });
    }
}
