package sdk.optional.union;

/**
 * The one user-info editor handed to the game.
 */
public class UserInfoHolder {
    public static final UserInfoEditor editor = new UserInfoEditor();
}
