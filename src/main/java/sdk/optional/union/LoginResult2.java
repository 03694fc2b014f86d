package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.annotations.SerializedName;

/**
 * A sign-in server answer (SMS-code login, token login): code 0 with the user, else an error code and message.
 */
public class LoginResult2 {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public UserInfoData userInfo;

    public LoginResult2() {
    }

    public LoginResult2(int code, String message, UserInfoData userInfo) {
        this.code = code;
        this.message = message;
        this.userInfo = userInfo;
    }
}
