package sdk.optional.union;

/**
 * Posted on EventBus after a user has logged in (the post-login pipeline subscribes to it).
 */
public class LoginEvent {
    private final long userId;

    public LoginEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
