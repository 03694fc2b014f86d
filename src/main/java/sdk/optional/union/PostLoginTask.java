package sdk.optional.union;

/**
 * Last step of the post-login pipeline: the analytics header gets the new user and pending events are sent.
 */
public class PostLoginTask {
    public static void run() {
        AppLogHelper.refreshHeaderInfo();
        AppLogHelper.flushAppLogAsync();
    }
}
