package sdk.optional.union;

/**
 * Account settings shared by the login pages.
 */
public class AccountConstants {
    public static class AuthConfig {
        /** The game's key on the partner app's open platform: its client key, which the account service sets at start. */
        public static String sAwemePlatformKey = AuthProxy.AuthConfig.primaryClientKey;
    }
}
