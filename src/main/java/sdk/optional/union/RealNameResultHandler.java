/*
 * Shows error messages as toasts with the core data's context and remembers the last error code,
 * which callers can read back or clear.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;

/**
 * Shows login and real-name errors to the user.
 */
public class RealNameResultHandler {
    /**
     * Volatile, so a code written on one thread is read on another; 0 after reset, -3000 after a
     * failure without answer.
     */
    private static volatile int lastCode;

    public static void handleError(int code, String message) {
        showError(code, message);
    }

    public static void showError(int code, String message) {
        lastCode = code;
        if (message != null && !message.isEmpty()) {
            CustomToast.showToast(UnionCoreData.getInstance().getContext(), message);
        }
    }

    /** The request failed without an answer. */
    public static void handleFailure() {
        // Records the failure code only; no toast is shown.
        lastCode = -3000;
    }

    public static int getLastCode() {
        return lastCode;
    }

    public static void reset() {
        lastCode = 0;
    }
}
