package sdk.optional.union;

/**
 * Error events of the account pages.
 */
public class ErrorMonitor {
    public static void report(int code, String codeText, String message, String scene) {
        AuthReporter.send("account_error", "error_code", code, "error_code_text", codeText, "error_msg", message, "scene", scene);
    }
}
