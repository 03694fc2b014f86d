package sdk.optional.union;

/**
 * State of the open login page shared with its pages: whether the page must not be closed. Reset when it closes.
 */
public class LoginPageState {
    private static volatile boolean forced;

    public static boolean isForced() {
        return forced;
    }

    public static void setForced(boolean value) {
        forced = value;
    }

    public static void reset() {
        forced = false;
    }
}
