package sdk.optional.union;

/**
 * Whether the game changed the user's info through the editor API since login.
 */
public class ApiUpdateChecker {
    public static class ApiUpdateHelper {
        public static boolean isUserInfoUpdateFromApi() {
            return UserInfoHolder.editor.isUpdated();
        }
    }
}
