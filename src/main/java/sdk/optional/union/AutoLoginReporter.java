/*
 * Sends the auto_login_result event through AuthReporter.send, with result 1 plus duration on
 * success, or result 0 plus error_code, error_msg and reason on failure.
 */
package sdk.optional.union;

/**
 * Analytics of the stored-user (auto) login.
 */
public class AutoLoginReporter {
    public static void reportSuccess(long userId, String userType, long duration) {
        AuthReporter.send("auto_login_result", "result", 1, "user_id", userId, "user_type", userType, "duration", duration);
    }

    /**
     * No duration key is sent on failure.
     */
    public static void reportFailure(int code, String message, long userId, String userType, String reason) {
        AuthReporter.send("auto_login_result", "result", 0, "error_code", code, "error_msg", message, "user_id", userId,
                "user_type", userType, "reason", reason);
    }
}
