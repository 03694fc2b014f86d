package sdk.optional.union;

/**
 * The account calls' view of the logged-in user (its token signs device and account requests).
 */
public class AccountResponseManager {
    private static final AccountResponseManager INSTANCE = new AccountResponseManager();

    public static AccountResponseManager getInstance() {
        return INSTANCE;
    }

    public UserInfo2 getUserInfo() {
        return UserInfoManager.getInstance().getCurrentUser();
    }

    public void updateUserInfo(UserInfo2 user) {
        UserInfoManager.getInstance().setCurrentUser(user);
    }
}
