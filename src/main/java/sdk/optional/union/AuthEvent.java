package sdk.optional.union;

/**
 * What a login page tells its host: the outcome and where the user goes next ("bind_phone_back": back to the
 * phone page).
 */
public class AuthEvent {
    public final boolean success;
    public final String action;

    private AuthEvent(boolean success, String action) {
        this.success = success;
        this.action = action;
    }

    public static AuthEvent create(boolean success, String action) {
        return new AuthEvent(success, action);
    }
}
