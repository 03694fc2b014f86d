package sdk.optional.union;

/**
 * The partner open-platform apps the login may authorise with: their app ids and client keys, set by the account
 * service at start.
 */
public class AuthProxy {
    public static class AuthConfig {
        public static String primaryAppId;
        public static String secondaryAppId;
        public static String primaryClientKey;
        public static String secondaryClientKey;
    }
}
