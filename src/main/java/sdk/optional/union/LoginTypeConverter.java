package sdk.optional.union;

/**
 * Login page way (how the user logged in) to the server's login type.
 */
public class LoginTypeConverter {
    public static final int LOGIN_WAY_PHONE = 1;
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_UNKNOWN = 0;

    public static int toLoginType(int loginWay) {
        return loginWay == LOGIN_WAY_PHONE ? LOGIN_TYPE_PHONE : LOGIN_TYPE_UNKNOWN;
    }
}
