package sdk.optional.union;

/**
 * After a login, stores the logged-in user's fresh state (verification, age type) back into the stored users.
 */
public class AccountSync {
    public static class AccountSyncHelper {
        public static void sync() {
            UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
            if (user != null) {
                new AccountRepository().updateVerifyState(user.userId, user.isVerified(), user.getAgeType());
            }
        }
    }
}
