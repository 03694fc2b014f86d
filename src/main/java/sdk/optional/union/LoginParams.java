package sdk.optional.union;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields of an SDK login request.
 */
public class LoginParams {
    public final int loginType;
    public final Map<String, Object> fields = new HashMap<>();

    LoginParams(int loginType) {
        this.loginType = loginType;
    }
}
