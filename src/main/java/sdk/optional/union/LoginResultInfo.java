package sdk.optional.union;

import java.io.Serializable;

/**
 * The outcome of a login page: code 0 and the user, or an error code and message.
 */
public class LoginResultInfo implements Serializable {
    public int code;
    public String message;
    public UserInfo2 userInfo;
}
