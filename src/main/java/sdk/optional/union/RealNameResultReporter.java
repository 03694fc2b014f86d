package sdk.optional.union;

/**
 * Analytics of the real-name verification outcome (-1 cancelled, -2 level too low, else the server code).
 */
public class RealNameResultReporter {
    public static void report(int code, String message) {
        report(code, message, -1);
    }

    public static void report(int code, String message, int ageType) {
        AuthReporter.send("realname_auth_status_all", "error_code", code, "error_msg", message, "age_type", ageType);
    }
}
