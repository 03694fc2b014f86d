package sdk.optional.union;

import java.util.Map;

/**
 * The sign-in client: phone number and SMS code give a login ticket.
 */
public interface LoginApi {
    void loginWithSmsCode(String mobile, String code, String profileKey, int scene, String infoType, Map<String, String> extra,
                          ApiCallback callback);
}
