/*
 * Builds UserInfoResult values that carry an error code and message: -200002 with "not supported",
 * -1 with "not login", or any pair passed to result.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

/**
 * Error results of account calls.
 */
public class AccountErrors {
    public static final int NOT_SUPPORTED = -200002;
    public static final int NOT_LOGIN = -1;

    public static UserInfoResult notSupported() {
        return result(NOT_SUPPORTED, "not supported");
    }

    public static UserInfoResult notLogin() {
        return result(NOT_LOGIN, "not login");
    }

    /**
     * Sets only code and message; every other field keeps the value that new UserInfoResult()
     * gives it.
     */
    public static UserInfoResult result(int code, String message) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        return result;
    }
}
