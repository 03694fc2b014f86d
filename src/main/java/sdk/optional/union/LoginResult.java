package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.GameLoginAccountData;
import com.google.gson.annotations.SerializedName;

/**
 * A game-account login result. From the server (game_mode login): code 0 and the game-mode account, or an error
 * code and message. From the game's code signer: whether a login code was made, the code, or the failure.
 */
public class LoginResult {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public GameLoginAccountData data;

    private transient boolean success;
    private transient String loginCode;
    private transient Exception exception;

    public LoginResult() {
    }

    public LoginResult(boolean success, String loginCode, Exception exception) {
        this.success = success;
        this.loginCode = loginCode;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null && (success || (code == 0 && data != null));
    }

    /** The login code the game made ("" when none). */
    public String getCode() {
        return loginCode == null ? "" : loginCode;
    }

    public Exception getException() {
        return exception;
    }
}
