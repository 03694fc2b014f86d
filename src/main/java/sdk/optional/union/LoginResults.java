/*
 * Each factory wraps AccountErrors.result with a fixed code and message, except fromCode, which
 * passes the caller's pair through unchanged; notLoggedIn takes its code from
 * AccountErrors.NOT_LOGIN rather than from a literal.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

/**
 * Results of game-account login calls.
 */
public class LoginResults {
    public static UserInfoResult notLoggedIn() {
        return AccountErrors.result(AccountErrors.NOT_LOGIN, "not login");
    }

    public static UserInfoResult emptyAccount() {
        return AccountErrors.result(-110002, "game account is empty");
    }

    public static UserInfoResult sessionExpired() {
        return AccountErrors.result(-100030, "login session expired");
    }

    public static UserInfoResult fromCode(int code, String message) {
        return AccountErrors.result(code, message);
    }

    public static UserInfoResult unknownError() {
        return AccountErrors.result(-1000, "unknown error");
    }
}
