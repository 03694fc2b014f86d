package sdk.optional.union;

import java.io.Serializable;

/**
 * Posted on EventBus when the login page ends. type: 1 login, 2 switch account, 4 real-name verification.
 */
public class LoginStatus implements Serializable {
    private final LoginResultInfo result;
    private final int type;

    public LoginStatus(LoginResultInfo result, int type) {
        this.result = result;
        this.type = type;
    }

    public LoginResultInfo getResult() {
        return result;
    }

    public LoginResultInfo getLoginData() {
        return result;
    }

    public LoginResultInfo getData() {
        return result;
    }

    public int getType() {
        return type;
    }
}
