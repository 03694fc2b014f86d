package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

/**
 * Holds the logged-in user. Setting a user also sets the session identity in UnionCoreData; clearing it leaves
 * UnionCoreData to its own reset.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private volatile UserInfo2 currentUser;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** A login answer counts as a success when it carries a user with a token, whatever its code. */
    public static boolean isLoginSuccess(LoginResult2 result) {
        return result != null && result.userInfo != null && result.userInfo.token != null && !result.userInfo.token.isEmpty();
    }

    public UserInfo2 getUserInfo() {
        return currentUser;
    }

    public UserInfo2 getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo2 user) {
        currentUser = user;
        if (user != null) {
            UnionCoreData.getInstance().setOpenId(user.sdkOpenId);
            UnionCoreData.getInstance().setUserId(user.userId);
            UnionCoreData.getInstance().setLoginType(String.valueOf(user.loginType));
            UnionCoreData.getInstance().setIdVerifyFlag(user.isVerified());
        }
    }

    public UserInfo2 convertUserInfo(UserInfoData data) {
        UserInfo2 user = new UserInfo2();
        user.userId = data.userId;
        user.ttUserId = data.ttUserId;
        user.token = data.token;
        user.nickname = data.nickname;
        user.avatarUrl = data.avatarUrl;
        user.sdkOpenId = data.sdkOpenId;
        user.mobile = data.mobile;
        user.userType = data.userType;
        user.loginType = data.loginType;
        user.loginWay = data.loginWay;
        user.loginTime = data.loginTime;
        user.isNewUser = data.isNewUser;
        user.isBound = data.isBound;
        user.hasPwd = data.hasPwd;
        user.openAuthInfo = data.openAuthInfo;
        user.setAgeType(data.ageType);
        user.setVerified(data.isVerified);
        return user;
    }

    /** Keeps what the server answer lacks from the stored user (the fresh answer wins where it has a value). */
    public void mergeUserInfo(UserInfoData stored, UserInfoData fresh) {
        if (fresh.mobile == null || fresh.mobile.isEmpty()) {
            fresh.mobile = stored.mobile;
        }
        if (fresh.nickname == null || fresh.nickname.isEmpty()) {
            fresh.nickname = stored.nickname;
        }
        if (fresh.avatarUrl == null || fresh.avatarUrl.isEmpty()) {
            fresh.avatarUrl = stored.avatarUrl;
        }
        if (fresh.openAuthInfo == null) {
            fresh.openAuthInfo = stored.openAuthInfo;
        }
        if (fresh.loginType == 0) {
            fresh.loginType = stored.loginType;
        }
    }
}
